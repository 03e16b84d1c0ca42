/*
 * Collects the parent folders of library songs in first-seen order and skips repeats. It keeps the
 * folders of songs whose path starts with the external storage directory when onPhone returns
 * true, and those of the other songs when an override returns false. Tapping a row opens MyFolders
 * with that folder's path.
 */
package tech.obmetia.music.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists, each once, the folders on the phone's own storage that hold library songs; tapping one
 * opens its songs.
 */
public class PhoneMemory extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_list);
        // The trailing separator keeps a path such as /sdcard2/a.mp3 from counting as under
        // /sdcard.
        String storage = Environment.getExternalStorageDirectory().getPath() + File.separator;
        final ArrayList<String> folders = new ArrayList<String>();
        for (String path : MainActivity.songsPath) {
            String folder = new File(path).getParent();
            if (path.startsWith(storage) == onPhone() && !folders.contains(folder)) {
                folders.add(folder);
            }
        }
        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folders));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PhoneMemory.this, MyFolders.class);
                // The path is the getParent string, which is the same form MyFolders compares
                // against.
                i.putExtra("folder", folders.get(position));
                startActivity(i);
            }
        });
    }

    /**
     * Whether this screen lists the folders on the phone's storage or those elsewhere.
     */
    protected boolean onPhone() {
        return true;
    }
}
