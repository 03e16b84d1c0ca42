/*
 * Shows library songs as rows and starts playback from them. A tap maps the row's path back to its
 * library index and calls play with the whole library as the queue. play rebuilds MainActivity's
 * queue lists from the library by path and saves them. It then stores the chosen song's path and
 * index in the preferences that EgineBackground reads, opens the player screen and updates the
 * home-screen widget. The static mainActivity and engineBackground instances are used only to
 * reach those classes' static state.
 */
package tech.obmetia.music.player;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Row adapter for library songs (the Songs tab and the search results); the four lists are
 * parallel. Tapping a row plays it with the whole library as the queue.
 */
public class CustomListViewSongs extends BaseAdapter {

    private Context context;
    private ArrayList title;
    private ArrayList artist;
    private ArrayList songsDuration;
    private ArrayList songsPath;
    private static MainActivity mainActivity = new MainActivity();
    private static EgineBackground engineBackground = new EgineBackground();

    public CustomListViewSongs(Context context, ArrayList title, ArrayList artist, ArrayList songsDuration,
            ArrayList songsPath) {
        this.context = context;
        this.title = title;
        this.artist = artist;
        this.songsDuration = songsDuration;
        this.songsPath = songsPath;
    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent. The menu button is hidden only here, and a
            // recycled row keeps it hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.customlistviewsongssinglerow, null);
            convertView.findViewById(R.id.menu).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.songTitle)).setText(title.get(position) + "");
        ((TextView) convertView.findViewById(R.id.songTitleArtist)).setText(artist.get(position) + "");

        // Milliseconds as m:ss, e.g. 185000 gives "3:05".
        long seconds = Long.parseLong(songsDuration.get(position) + "") / 1000;
        ((TextView) convertView.findViewById(R.id.songDuration)).setText(seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60);

        // In search results the rows are filtered, so position is not a library index. indexOf on
        // this row's path finds the library index instead, so the second match of a search might
        // be library song 40.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(context, mainActivity.songsPath, mainActivity.songsPath.indexOf(songsPath.get(position)), "no");
            }
        });
        return convertView;
    }

    /**
     * Makes the library songs with these paths the queue, stores the song at songId as the one
     * to play, opens the player on it and shows it on the widget.
     */
    static void play(Context context, ArrayList<String> queuePaths, int songId, String fromFolder) {
        // New lists replace the old queue instead of clearing it, so a caller can pass the current
        // queue as queuePaths without emptying it during the loop below.
        mainActivity.fullTitleList = new ArrayList<String>();
        mainActivity.fullArtistList = new ArrayList<String>();
        mainActivity.fullPathList = new ArrayList<String>();
        mainActivity.fullSongDurationList = new ArrayList<String>();
        mainActivity.fullalbumIdList = new ArrayList<Long>();
        for (String path : queuePaths) {
            // Each path must be in the library. If the same path appears twice, indexOf takes the
            // first; if a path is missing, indexOf gives -1 and the get calls throw.
            int i = mainActivity.songsPath.indexOf(path);
            mainActivity.fullTitleList.add(mainActivity.title.get(i));
            mainActivity.fullArtistList.add(mainActivity.artist.get(i));
            mainActivity.fullPathList.add(path);
            mainActivity.fullSongDurationList.add(mainActivity.songsDuration.get(i));
            mainActivity.fullalbumIdList.add(mainActivity.albumId.get(i));
        }
        // The queue is saved before songId is stored, so the saved queue and the saved index
        // match.
        mainActivity.saveSongForWidget();

        // commit writes synchronously, so the uri and songId are in place before the player screen
        // and the service read them.
        SharedPreferences.Editor editor = context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE).edit();
        editor.putString("uri", mainActivity.fullPathList.get(songId));
        editor.putString("from folder to player", fromFolder);
        editor.putInt("songId", songId);
        editor.commit();

        Intent player = new Intent(context, Player.class);
        // Brings an existing player screen to the front instead of stacking a second one.
        player.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        player.putExtra("canStart", true);
        context.startActivity(player);

        // for widget
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        // Shows the pause icon because the song is about to play.
        rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);
        rv.setTextViewText(R.id.textView22, mainActivity.fullTitleList.get(songId));
        rv.setTextViewText(R.id.textView67, mainActivity.fullArtistList.get(songId));
        // The notification exists only once EgineBackground.onStartCommand has run. Picasso then
        // also refreshes notification 1, the id the service passes to startForeground.
        if (engineBackground.notification != null) {
            Picasso.with(context).load(Player.getBitMapUri(mainActivity.fullalbumIdList.get(songId)))
                    .into(rv, R.id.imageView11, 1, engineBackground.notification);
        }
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // Updates only the changed views, on every placed instance of the widget.
        awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(new ComponentName(context, NewAppWidget.class)), rv);
    }
}
