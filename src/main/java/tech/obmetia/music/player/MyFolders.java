/*
 * Shows the songs whose file sits directly in the folder named by the "folder" extra, found by
 * scanning MainActivity's index-aligned library lists and keeping each entry whose parent path
 * equals that folder. The kept paths, albums and artists go into local lists in row order, so a
 * row position indexes all three. A tap publishes the album and artist lists to the static fields,
 * then passes the paths and the tapped position to CustomListViewSongs.play.
 */
package tech.obmetia.music.player;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The songs of one folder; tapping one plays the folder. album and artist hold, index-aligned,
 * the album and artist of each song of the folder played last.
 */
public class MyFolders extends ActionBarActivity {

    /**
     * Replaced on each tap rather than filled, and empty until the first tap in this process.
     */
    public static ArrayList<String> album = new ArrayList<String>();
    public static ArrayList<String> artist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_list);
        // A missing extra gives null, and new File(null) throws, so every caller must send it.
        String folder = getIntent().getStringExtra("folder");
        setTitle(new File(folder).getName());

        final ArrayList<String> paths = new ArrayList<String>();
        final ArrayList<String> folderAlbums = new ArrayList<String>();
        final ArrayList<String> folderArtists = new ArrayList<String>();
        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < MainActivity.songsPath.size(); i++) {
            // The match is exact on strings: for /x/Rock/a.mp3 the parent is /x/Rock, so a folder
            // sent as /x/Rock/ matches nothing, and a song in /x/Rock/Live is left out.
            if (folder.equals(new File(MainActivity.songsPath.get(i)).getParent())) {
                paths.add(MainActivity.songsPath.get(i));
                folderAlbums.add(MainActivity.albumName.get(i));
                folderArtists.add(MainActivity.artist.get(i));
                Map<String, String> row = new HashMap<String, String>();
                row.put("title", MainActivity.title.get(i));
                row.put("artist", MainActivity.artist.get(i));
                rows.add(row);
            }
        }
        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "artist"}, new int[]{android.R.id.text1, android.R.id.text2}));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album = folderAlbums;
                artist = folderArtists;
                CustomListViewSongs.play(MyFolders.this, paths, position, "yes");
            }
        });
    }
}
