/*
 * Filters the library by title as the user types. Each change runs show again, which copies the
 * title, artist, duration and path of each matching song from MainActivity's static lists into new
 * parallel lists. It then sets a new CustomListViewSongs adapter on them.
 */
package tech.obmetia.music.player;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Searches the library: the songs whose title holds the typed text, in any case.
 */
public class DataBase extends ActionBarActivity {

    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_base);
        lv = (ListView) findViewById(R.id.listView);
        ((EditText) findViewById(R.id.searchText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        // An empty filter matches every title, because any string contains "", so the screen opens
        // on the whole library.
        show("");
    }

    private void show(String text) {
        ArrayList<String> title = new ArrayList<String>();
        ArrayList<String> artist = new ArrayList<String>();
        ArrayList<String> duration = new ArrayList<String>();
        ArrayList<String> path = new ArrayList<String>();
        for (int i = 0; i < MainActivity.title.size(); i++) {
            // Both sides are lowercased, so "LOVE" finds "Lovesong". Each title must be non-null.
            if (MainActivity.title.get(i).toLowerCase().contains(text.toLowerCase())) {
                title.add(MainActivity.title.get(i));
                artist.add(MainActivity.artist.get(i));
                duration.add(MainActivity.songsDuration.get(i));
                path.add(MainActivity.songsPath.get(i));
            }
        }
        // A new adapter is built on each keystroke; tapping a row still plays with the whole
        // library as the queue.
        lv.setAdapter(new CustomListViewSongs(this, title, artist, duration, path));
    }
}
