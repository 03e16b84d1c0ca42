/*
 * For each library song whose album id equals the "albumId" extra (0 when absent), copies its
 * title, artist, duration and path into the static lists in library order. It also adds one copy
 * of the id per song, so all five lists stay index-aligned, then shows them through
 * CustomListViewSongsAlbum. lv and the lists belong to the instance created last.
 */
package tech.obmetia.music.player;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The songs of one album of the library. The lists are static and shared with the row adapter,
 * whose menu reads and prunes them.
 */
public class SearchAlbum extends ActionBarActivity {

    static ListView lv;
    static ArrayList<String> songs = new ArrayList<String>();
    static ArrayList<String> artist = new ArrayList<String>();
    static ArrayList<String> duration = new ArrayList<String>();
    static ArrayList<String> path = new ArrayList<String>();
    static ArrayList<Long> albumIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_list);
        setTitle(getIntent().getStringExtra("albumName"));
        lv = (ListView) findViewById(R.id.listView);

        long id = getIntent().getLongExtra("albumId", 0);
        // Fresh lists are made instead of clearing the old ones, so an adapter of an earlier
        // instance keeps its own lists.
        songs = new ArrayList<String>();
        artist = new ArrayList<String>();
        duration = new ArrayList<String>();
        path = new ArrayList<String>();
        albumIds = new ArrayList<Long>();
        for (int i = 0; i < MainActivity.albumId.size(); i++) {
            // The list's boxed value is unboxed and compared numerically with the primitive id.
            if (MainActivity.albumId.get(i) == id) {
                songs.add(MainActivity.title.get(i));
                artist.add(MainActivity.artist.get(i));
                duration.add(MainActivity.songsDuration.get(i));
                path.add(MainActivity.songsPath.get(i));
                albumIds.add(id);
            }
        }
        lv.setAdapter(new CustomListViewSongsAlbum(this, songs, artist, duration, path, albumIds));
    }
}
