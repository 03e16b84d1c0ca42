/*
 * Saves choices straight into the "setPrefernces" preferences: a tapped row writes the themeColors
 * entry at the same index, and the checkbox writes its state. themeNames and themeColors must stay
 * in the same order, with at least as many colours as names.
 */
package tech.obmetia.music.player;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

/**
 * Chooses the theme colour ("color", six hex digits) and the inverted look ("inverted") that the
 * other screens read.
 */
public class Themes extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        final SharedPreferences sp = getSharedPreferences("setPrefernces", MODE_PRIVATE);
        final String[] colors = getResources().getStringArray(R.array.themeColors);

        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.themeNames)));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, so a screen that reads the key when it shows again
                // sees the new colour.
                sp.edit().putString("color", colors[position]).commit();
            }
        });

        CheckBox inverted = (CheckBox) findViewById(R.id.inverted);
        // The state is set before the listener is attached, so restoring the saved value does not
        // write it back.
        inverted.setChecked(sp.getBoolean("inverted", false));
        inverted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("inverted", isChecked).commit();
            }
        });
    }
}
