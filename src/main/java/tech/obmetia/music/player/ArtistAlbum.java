/*
 * Shows a grid of the albums by one artist, whose name arrives in the "artistTitle" intent extra.
 * It walks the parallel artist and albumName lists of a MainActivity instance by index and
 * collects each album whose artist matches. It then sorts the albums case-insensitively and drops
 * repeats. For each unique album it looks up an item count and an id by that album's position in
 * albumNameSorted, and hands four equal-length lists to CustomListViewAlbumFromArtist. It also
 * tints the action bar from the stored "color" preference and reports screen and start/stop events
 * to analytics.
 */
package tech.obmetia.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

public class ArtistAlbum extends ActionBarActivity
{
    private static GridView artistAlbumGridView;
    public static SharedPreferences sp;
    private static MainActivity mainActivity = new MainActivity();
    private static Context context;
    /**
     * Holds the raw matches, which can repeat; the four lists below are filled together, one entry
     * per unique album at the same index.
     */
    private ArrayList artistAlbum = new ArrayList();
    private ArrayList artistAlbumNonDup = new ArrayList();
    private ArrayList artistalTotalItems = new ArrayList();
    private ArrayList artistTitle = new ArrayList();
    private ArrayList artistAlbumId = new ArrayList();

    //Google Analytics
    AdView av;
    Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_album);

        //Google Analytics
        t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);

        t.setScreenName("ArtistAlbum");


        t.send(new HitBuilders.AppViewBuilder().build());


        // The same file name is read by the adapter classes.
        sp = getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
        ActionBar bar = getSupportActionBar();
        // The preference is stored without the '#'. The default gives "#f34335", and an invalid
        // stored value makes Color.parseColor throw IllegalArgumentException.
        String color = "#" + sp.getString("color", "f34335");
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));

        //action bar back button
        bar.setDisplayHomeAsUpEnabled(true);


        artistAlbumGridView = (GridView) findViewById(R.id.artistAlbumGridView);


        Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        context = this;

        Intent i = getIntent();
        Bundle b = i.getExtras();

        // An intent with no extras makes b null, and a missing key makes artistTitle null, so
        // either case throws, here or at the equals below.
        String artistTitle = b.getString("artistTitle");


        // Index t pairs one entry's artist with its album. The match is exact and case-sensitive.
        for (int t = 0; t < mainActivity.artist.size(); t++) {
            String aName = mainActivity.artist.get(t);
            if (artistTitle.equals(aName)) {
                artistAlbum.add(mainActivity.albumName.get(t));
            }


        }


        // Sorting before removing repeats keeps the grid alphabetical regardless of case. Because
        // contains uses equals, "Alpha" and "alpha" remain two entries.
        Collections.sort(artistAlbum, String.CASE_INSENSITIVE_ORDER);
        for (int i1 = 0; i1 < artistAlbum.size(); i1++) {
            if (!(artistAlbumNonDup.contains(artistAlbum.get(i1)))) {
                String temp = "" + artistAlbum.get(i1);
                artistAlbumNonDup.add(temp);
                // indexOf returns the first match. An album missing from albumNameSorted gives -1,
                // and get then throws IndexOutOfBoundsException.
                artistalTotalItems.add(mainActivity.albumNameTotalItem.get(mainActivity.albumNameSorted.indexOf(temp)));
                artistAlbumId.add(mainActivity.albumNamesotedId.get(mainActivity.albumNameSorted.indexOf(temp)));
                // The artist name is repeated once per album so this list stays as long as the
                // others.
                this.artistTitle.add(artistTitle);
            }
        }

        artistAlbumGridView.setAdapter(new CustomListViewAlbumFromArtist(context, artistAlbumNonDup, artistAlbumId, this.artistTitle,artistalTotalItems));
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with reportActivityStart in onStart so analytics can track when this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        //no active network gives null, so check it before isConnected
        if (av != null && (null == networkInfo || !networkInfo.isConnected())) {
            av.setVisibility(View.GONE);
        }

        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }



    //    handles the back button in action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // onBackPressed closes this screen. The call still falls through to super and returns its
        // result.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
