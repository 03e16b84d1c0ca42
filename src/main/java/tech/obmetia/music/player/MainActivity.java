/*
 * Loads the device's music from MediaStore into static parallel lists and shows it in a three-page
 * ViewPager of songs, artists and folders. Adapters, other screens and the playback service read
 * these lists, and the full* play queue, through static access. onCreate reloads the library,
 * fills the queue with the whole library when it is empty, and builds the pages. saveSongForWidget
 * relies on appContext, which only loadSongsForWidget sets.
 */
package tech.obmetia.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * The main screen: the device's music library in three tabs (songs, artists, folders). The lists
 * are static, so every screen reads them through its own MainActivity instance.
 */
public class MainActivity extends ActionBarActivity {

    // The library: parallel lists, one entry per song, ordered by title.
    public static ArrayList<String> title = new ArrayList<String>();
    /**
     * The display name of each song file, from MediaStore's DISPLAY_NAME column.
     */
    public static ArrayList<String> songs = new ArrayList<String>();
    public static ArrayList<String> artist = new ArrayList<String>();
    public static ArrayList<String> albumName = new ArrayList<String>();
    /**
     * The album id of each song; play copies these into the queue for loading album art.
     */
    public static ArrayList<Long> albumId = new ArrayList<Long>();
    public static ArrayList<String> songsPath = new ArrayList<String>();
    public static ArrayList<String> songsDuration = new ArrayList<String>();
    public static ArrayList<String> year = new ArrayList<String>();
    public static ArrayList<String> composer = new ArrayList<String>();

    // Each album once, sorted by name, with its id and its number of songs at the same index.
    public static ArrayList<String> albumNameSorted = new ArrayList<String>();
    /**
     * For each name, the album id of the first song in title order that has that album name.
     */
    public static ArrayList<Long> albumNamesotedId = new ArrayList<Long>();
    public static ArrayList<Integer> albumNameTotalItem = new ArrayList<Integer>();

    // The play queue that the stored "songId" indexes.
    public static ArrayList<String> fullTitleList = new ArrayList<String>();
    public static ArrayList<String> fullArtistList = new ArrayList<String>();
    public static ArrayList<String> fullPathList = new ArrayList<String>();
    public static ArrayList<String> fullSongDurationList = new ArrayList<String>();
    public static ArrayList<Long> fullalbumIdList = new ArrayList<Long>();

    public static CheckBox cb;
    /**
     * Static so that other classes, such as the test host, can find the pages by their tags.
     */
    public static ViewPager pager;
    /**
     * Set only by loadSongsForWidget; saveSongForWidget and EgineBackground use it to reach the
     * preferences.
     */
    static Context appContext;

    /**
     * The key order must match the list order in saveSongForWidget and loadSongsForWidget, because
     * both index by position.
     */
    private static final String[] QUEUE_KEYS = {"queueTitle", "queueArtist", "queuePath", "queueDuration", "queueAlbumId"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sends a screen-view hit for this screen to the analytics tracker.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("MainActivity");
        t.send(new HitBuilders.AppViewBuilder().build());

        loadLibrary();
        // Until a list is played the queue is the whole library.
        if (fullPathList.isEmpty()) {
            // These are copies, not shared references, because loadLibrary clears the library
            // lists in place on the next onCreate and would otherwise empty the queue too.
            fullTitleList = new ArrayList<String>(title);
            fullArtistList = new ArrayList<String>(artist);
            fullPathList = new ArrayList<String>(songsPath);
            fullSongDurationList = new ArrayList<String>(songsDuration);
            fullalbumIdList = new ArrayList<Long>(albumId);
        }

        cb = (CheckBox) findViewById(R.id.pauseDuringCalls);
        pager = (ViewPager) findViewById(R.id.pager);
        // All three pages stay built, so each can be found by its tag.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListView list = (ListView) getLayoutInflater().inflate(R.layout.tab_list, container, false);
                // The tags "pos0" to "pos2" let code outside the adapter find each page's list
                // through the pager.
                list.setTag("pos" + position);
                if (position == 0) {
                    list.setAdapter(new CustomListViewSongs(MainActivity.this, title, artist, songsDuration, songsPath));
                } else if (position == 1) {
                    // Final, so the click handler maps the tapped position to the same sorted name
                    // that is shown.
                    final ArrayList<String> artists = distinctSorted(artist);
                    list.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, artists));
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent(MainActivity.this, ArtistAlbum.class);
                            i.putExtra("artistTitle", artists.get(position));
                            startActivity(i);
                        }
                    });
                } else {
                    list.setAdapter(new CustomListViewFolders(MainActivity.this,
                            new ArrayList<String>(Arrays.asList("Phone Memory", "Micro SD Card"))));
                }
                container.addView(list);
                // The list itself is the page key, which isViewFromObject compares by identity.
                return list;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return new String[]{"Songs", "Artists", "Folders"}[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Reads the device's music, ordered by title, into the library lists, and builds the album
     * lists from it.
     */
    private void loadLibrary() {
        // The raw type lets one loop clear lists of String, Long and Integer. The lists are
        // cleared in place because the adapters hold these same objects.
        for (ArrayList list : Arrays.asList(title, songs, artist, albumName, albumId, songsPath, songsDuration, year,
                composer, albumNameSorted, albumNamesotedId, albumNameTotalItem)) {
            list.clear();
        }
        // The column order in the projection fixes the indexes 0 to 8 used below. Only rows with a
        // nonzero IS_MUSIC value are kept.
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.COMPOSER},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves the library empty.
        if (c != null) {
            while (c.moveToNext()) {
                title.add(c.getString(0));
                songs.add(c.getString(1));
                artist.add(c.getString(2));
                albumName.add(c.getString(3));
                albumId.add(c.getLong(4));
                songsPath.add(c.getString(5));
                songsDuration.add(c.getString(6));
                year.add(c.getString(7));
                composer.add(c.getString(8));
            }
            c.close();
        }
        // The album lists are built from the name list. For example, names [B, a, B] give [a, B],
        // with the ids of songs 1 and 0 and counts 1 and 2.
        for (String name : distinctSorted(albumName)) {
            albumNameSorted.add(name);
            albumNamesotedId.add(albumId.get(albumName.indexOf(name)));
            albumNameTotalItem.add(Collections.frequency(albumName, name));
        }
    }

    private static ArrayList<String> distinctSorted(ArrayList<String> list) {
        // Only exact, case-sensitive duplicates are removed. The sort is then case-insensitive and
        // stable, so "abc" and "ABC" both stay, in the order first seen.
        ArrayList<String> distinct = new ArrayList<String>(new LinkedHashSet<String>(list));
        Collections.sort(distinct, String.CASE_INSENSITIVE_ORDER);
        return distinct;
    }

    /**
     * Keeps the play queue in the preferences, so that the stored "songId" still indexes it after
     * the process is restarted.
     */
    public void saveSongForWidget() {
        // The same order as QUEUE_KEYS.
        ArrayList[] queue = {fullTitleList, fullArtistList, fullPathList, fullSongDurationList, fullalbumIdList};
        SharedPreferences.Editor editor = appContext.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < QUEUE_KEYS.length; i++) {
            // Each list is saved as one JSON array string, with album ids written as numbers.
            editor.putString(QUEUE_KEYS[i], new JSONArray(queue[i]).toString());
        }
        // commit writes synchronously, before the caller stores the songId.
        editor.commit();
    }

    /**
     * Called when the app's process starts: the queue kept by saveSongForWidget, or an empty one
     * that onCreate fills with the library.
     */
    static void loadSongsForWidget(Context context) {
        appContext = context;
        SharedPreferences sp = context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
        try {
            // A missing key reads as "[]", which gives an empty list that onCreate then replaces
            // with the library.
            fullTitleList = restore(sp, QUEUE_KEYS[0]);
            fullArtistList = restore(sp, QUEUE_KEYS[1]);
            fullPathList = restore(sp, QUEUE_KEYS[2]);
            fullSongDurationList = restore(sp, QUEUE_KEYS[3]);
            fullalbumIdList = new ArrayList<Long>();
            for (String id : restore(sp, QUEUE_KEYS[4])) {
                fullalbumIdList.add(Long.valueOf(id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<String> restore(SharedPreferences sp, String key) throws JSONException {
        // getString turns a stored number into its text, for example 42 into "42", which is the
        // form Long.valueOf needs for the album ids.
        JSONArray json = new JSONArray(sp.getString(key, "[]"));
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < json.length(); i++) {
            list.add(json.getString(i));
        }
        return list;
    }
}
