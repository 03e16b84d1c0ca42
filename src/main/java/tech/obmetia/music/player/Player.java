/*
 * Runs the now-playing screen as an activity that drives the shared EgineBackground engine and its
 * MediaPlayer field mp, and keeps the settings "setPrefernces" holds (repeat, shuffle, songId,
 * saved position) in step with the buttons. onCreate binds the views and click handlers and starts
 * a one-second Handler loop. The loop calls update(), which reloads the song details once whenever
 * "update2Check" is true and otherwise moves the seek bar and adds to a play-time counter. The
 * play, next and previous handlers also rebuild the home-screen widget so it shows the same track
 * and play state. The "songId" index ties everything together: it selects entries from
 * MainActivity's full* lists for titles, artists, album art, sharing and favourites.
 */
package tech.obmetia.music.player;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen for the current track. The GestureDetector callbacks at the end do nothing: each one
 * returns false or has an empty body, so no gesture is consumed.
 */
public class Player extends ActionBarActivity implements GestureDetector.OnGestureListener {


    /**
     * The views are static so that the static engine fields and the update loop reach the widgets
     * of the current instance. onCreate assigns them again each time.
     */
    static ImageView base,actionBarAlbumArt;
    static TextView timer, duration ,songInfo,actionBarTitle;
    static SeekBar seekbar;

    static ImageButton play, next, previous , repeat ,suffel;

    public static ImageButton stat;
    public static ImageButton listViewSearch;
    static ViewSwitcher viewSwitcher;
    public static RelativeLayout controlBase;

    /**
     * Set to this activity in onCreate, then used for widget, Picasso and file calls inside the
     * listeners.
     */
    private static Context context ;
    private ArrayList fullSongList ;
    public static ActionBar actionBar ;

    /**
     * Its lists (fullTitleList, fullArtistList, fullalbumIdList, fullPathList and others) are read
     * by the "songId" index across this class.
     */
    private  static MainActivity mainActivity =  new MainActivity() ;
    private static SharedPreferences sharedPreferences ;
     private static SharedPreferences.Editor  editor ;
    static boolean nextFlag = false ;
    static boolean previousFlag = false ;
    boolean suffelChk ;

    /**
     * Shared playback engine. Its mp, localPosition and notification fields are read directly, and
     * the same class is started as a service through the ebs intent.
     */
    static EgineBackground engineBackground = new EgineBackground();
    /**
     * The handler, its task and the flag form one repeating loop for the whole process. The flag
     * keeps a second Player from starting a second loop.
     */
    private static Handler handler ;
    private static Runnable updateTask;
    private static boolean handlerCheck= false;

    private boolean update2Check= true ;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_second);

        // Reports a screen view named "Player" on the application's app tracker each time the
        // activity is created.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("Player");
        t.send(new HitBuilders.AppViewBuilder().build());
        controlBase = (RelativeLayout) findViewById(R.id.controlBase) ;
        // The launching intent's extras. Only "canStart" is read from them, later on, to decide
        // whether playback begins at once.
        Bundle bundle = this.getIntent().getExtras();

        actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        // The custom bar is inflated with no parent. Its views are looked up with findViewById
        // only after setCustomView, because until then they are not in the window's view tree.
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.customactionbarforplayer, null);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.ic_launcher);

        actionBar.setCustomView(v);
        actionBarTitle = (TextView) findViewById(R.id.text_left) ;
        stat = (ImageButton) findViewById(R.id.stat);
        listViewSearch =  (ImageButton) findViewById(R.id.listViewSearch) ;
        actionBarAlbumArt = (ImageView) findViewById(R.id.imageView2);



        listViewSearch.setBackgroundResource(R.drawable.notstatt);

        // The search button opens the DataBase activity as a new screen.
        listViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Player.this,DataBase.class);
                startActivity(intent);
            }
        });


        stat.setBackgroundResource(R.drawable.customactionbarequicon);


        // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running EqualizerLocal to the top instead of
        // stacking a second copy.
        stat.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        Intent intent2 = new Intent(Player.this, EqualizerLocal.class);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(intent2);
                                    }
                                });

        context = this;
        timer = (TextView) findViewById(R.id.timer);
        duration = (TextView) findViewById(R.id.duration);
        songInfo = (TextView) findViewById(R.id.songInfo);
        // The text view is marked selected so that a marquee set in the layout keeps scrolling.
        // onStart selects it again because focus and selection can be lost while the activity is
        // hidden.
        songInfo.setSelected(true);
        songInfo.setMovementMethod(new ScrollingMovementMethod());

        base = (ImageView) findViewById(R.id.base);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int heightPixels = displaymetrics.heightPixels;
        int widthPixels = displaymetrics.widthPixels;

        // The background is made one and a half screens wide so the slide below has room. For
        // example, a 1080 px screen gives 540 + 1080 = 1620 px, and the shift of −540 px reaches
        // the right edge exactly.
        base.getLayoutParams().width = widthPixels / 2 + widthPixels;


        // Moves the image horizontally from 0 to minus half the screen width. The vertical offsets
        // are both 0.
        TranslateAnimation move =
                new TranslateAnimation(
                        0, -widthPixels / 2,
                        0, 0
                );
        // Each sweep takes 6 seconds. REVERSE makes the image slide left and then back again
        // instead of jumping. The high repeat count keeps it running for the whole session.
        move.setDuration(1000 * 6);
        move.setRepeatCount(100000);
        move.setRepeatMode(Animation.REVERSE);
        // Keeps the last transformed position when the animation stops, so the image does not snap
        // back to x = 0.
        move.setFillAfter(true);
        base.startAnimation(move);



        // Every setting on this screen lives in this private file. editor commits are synchronous,
        // so each value is on disk before the next step reads it.
        sharedPreferences = this.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();





        //EgineBackground
        engineBackground.setUri(sharedPreferences.getString("uri", "nai"), sharedPreferences.getInt("songId", 0));
        // Before the intent is built, the engine receives the stored "uri" (default "nai") and
        // "songId" (default 0). The service started with ebs then sees the last chosen track.
        final Intent ebs = new Intent(this, EgineBackground.class);
        ebs.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // A "canStart" launch clears "loadLastPositionChk", the flag the pause handler sets
        // together with "loadLastPosition". It then starts the service and switches the
        // notification to its player icon.
        if (bundle.getBoolean("canStart")) {
            editor.putBoolean("loadLastPositionChk" ,false );
            editor.commit();
            startService(ebs);
            engineBackground.setNotificationPlayerIcon();

        }




        repeat = (ImageButton) findViewById(R.id.repeat);


        // Repeat modes are 0 = off, 1 = repeat one and 2 = repeat all. Any other stored value
        // leaves the background the layout gave the button.
        final int repeatChk = sharedPreferences.getInt("repeat", 0);
        if (repeatChk == 0)
            repeat.setBackgroundResource(R.drawable.repeat);
        else if (repeatChk == 1)
            repeat.setBackgroundResource(R.drawable.repeatactivatedone);
        else if (repeatChk == 2)
            repeat.setBackgroundResource(R.drawable.repeatactivatedall);
        repeat.setOnClickListener(new View.OnClickListener()


        {

            @Override
            public void onClick(View v) {


                // The mode is read again from preferences on every click, not taken from the final
                // repeatChk captured at creation. The capture would be stale after the first
                // click. Each click moves 0 → 1 → 2 → 0.
                int repeatChk = sharedPreferences.getInt("repeat", 0);

                if (repeatChk == 0) {
                    editor.putInt("repeat", 1);
                    editor.commit();
                    // The icon id comes from the "repeatOne" preference, presumably set by the
                    // theme screen, with the built-in drawable as the fallback. Repeat-all at the
                    // next step works the same way with "repeatAll".
                    repeat.setBackgroundResource(sharedPreferences.getInt("repeatOne", R.drawable.repeatactivatedone));
                    Toast.makeText(Player.this, "Will be repeating this song", Toast.LENGTH_SHORT).show();
                } else if (repeatChk == 1) {

                    editor.putInt("repeat", 2);
                    editor.commit();
                    repeat.setBackgroundResource(sharedPreferences.getInt("repeatAll", R.drawable.repeatactivatedall));
                    Toast.makeText(Player.this, "Will be repeating all song", Toast.LENGTH_SHORT).show();
                }

                else if(repeatChk == 2){

                    editor.putInt("repeat", 0);
                    editor.commit();
                    repeat.setBackgroundResource(R.drawable.repeat);
                    Toast.makeText(Player.this, "Repeat mode off", Toast.LENGTH_SHORT).show();
                }


            }
        }

        );


        suffel = (ImageButton) findViewById(R.id.suffle);

        // The field is read only once here. onStart's inverted-theme branch uses this field, while
        // the click handler below reads the preference again on every tap.
        suffelChk = sharedPreferences.getBoolean("suffel", false);
        if (suffelChk == true)
            suffel.setBackgroundResource(R.drawable.suffleactivated);
        else
            suffel.setBackgroundResource(R.drawable.suffle);
        suffel.setOnClickListener(new View.OnClickListener()


        {

            @Override
            public void onClick(View v) {


                // This local shadows the field, so a toggle changes the preference and the icon
                // but not suffelChk.
                boolean suffelChk = sharedPreferences.getBoolean("suffel", false);


                if (suffelChk == true) {
                    suffel.setBackgroundResource(R.drawable.suffle);

                    editor.putBoolean("suffel", false);
                    editor.commit();
                    Toast.makeText(Player.this, "Suffel off", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning shuffle on uses the themed "suffelActivated" icon id when one is
                    // stored. Turning it off always uses the plain drawable.
                    suffel.setBackgroundResource(sharedPreferences.getInt("suffelActivated", R.drawable.suffleactivated));

                    editor.putBoolean("suffel", true);
                    editor.commit();
                    Toast.makeText(Player.this, "Suffel on", Toast.LENGTH_SHORT).show();

                }


            }
        }

        );










        play = (ImageButton) findViewById(R.id.play);
        // The button starts with the pause icon, which assumes a track is playing when the screen
        // opens.
        play.setBackgroundResource(R.drawable.pause);
        play.setOnClickListener(new View.OnClickListener()

                                {

                                    @Override
                                    public void onClick(View v) {

                                        // There are three cases. A playing player is paused, its
                                        // position saved and the service stopped. A paused player
                                        // is resumed through the service. If mp is still null, the
                                        // service is only started and the icon is left as it is.
                                        if (engineBackground.mp != null && engineBackground.mp.isPlaying()) {
                                            engineBackground.mp.pause();
                                            play.setBackgroundResource(sharedPreferences.getInt("play", R.drawable.play));

                                            // The position in milliseconds, the resume flag and
                                            // the track index are committed together, so a later
                                            // start can resume from this exact point.
                                            editor.putInt("loadLastPosition", engineBackground.mp.getCurrentPosition());
                                            editor.putBoolean("loadLastPositionChk", true);
                                            editor.putInt("songId" , engineBackground.localPosition) ;
                                            editor.commit();

                                            //widget

                                            AppWidgetManager awm = AppWidgetManager.getInstance(context);
                                            // A fresh RemoteViews carries only the values set
                                            // here. The widget's play button gets the play image
                                            // because playback has just paused.
                                            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                                            ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
                                            rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetplay);


                                            // The title is looked up by localPosition and the
                                            // artist by "songId", which was just committed with
                                            // that same value, so both describe one track.
                                            rv.setTextViewText(R.id.textView22, "" + engineBackground.mainActivity.fullTitleList.get(engineBackground.localPosition));


                                            rv.setTextViewText(R.id.textView67, "" + engineBackground.mainActivity.fullArtistList.get(sharedPreferences.getInt("songId" , 0)));


                                            Uri path2 = Uri.parse("android.resource://prime.beatbox/2130837728");

                                            // Picasso's notification target loads into the widget
                                            // RemoteViews through notification id 1 and the
                                            // engine's notification. A packaged image is loaded
                                            // first, then the album art for the current song into
                                            // the same image view.
                                            Picasso.with(context).load(path2).into(rv, R.id.imageView11, 1, engineBackground.notification);

                                            Picasso.with(context).load(getBitMapUri(engineBackground.mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId" , 0))))
                                                    .into(rv, R.id.imageView11, 1, engineBackground.notification);


                                            // Merges the rebuilt RemoteViews into every instance of
                                            // NewAppWidget, keeping its buttons' click intents.
                                            awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(thisWidget), rv);


                                            // widget

                                            stopService(ebs);
                                            releaseAllMediaStuff();

                                        } else if (engineBackground.mp != null) {
                                            // The player exists but is paused. Storing "songId"
                                            // first makes the widget lookups below use the track
                                            // about to resume.
                                            editor.putInt("songId" , engineBackground.localPosition) ;
                                            editor.commit();
                                            play.setBackgroundResource(sharedPreferences.getInt("pause", R.drawable.pause));
                                            // Restarting the service resumes playback, and the
                                            // notification switches to its pause icon to match the
                                            // button.
                                            startService(ebs);
                                            engineBackground.setNotificationPauseIcon();



                                            //widget

                                            AppWidgetManager awm = AppWidgetManager.getInstance(context);
                                            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                                            ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
                                            rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);


                                            rv.setTextViewText(R.id.textView22, "" + engineBackground.mainActivity.fullTitleList.get(engineBackground.localPosition));


                                            rv.setTextViewText(R.id.textView67, "" + engineBackground.mainActivity.fullArtistList.get(sharedPreferences.getInt("songId" , 0)));


                                            Uri path2 = Uri.parse("android.resource://prime.beatbox/2130837728");

                                            Picasso.with(context).load(path2).into(rv, R.id.imageView11, 1, engineBackground.notification);

                                            Picasso.with(context).load(getBitMapUri(engineBackground.mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId" , 0))))
                                                    .into(rv, R.id.imageView11, 1, engineBackground.notification);


                                            awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(thisWidget), rv);


                                            // widget


                                        } else {
                                            // No player exists yet, so starting the service is the
                                            // only action, and the button keeps its pause icon.
                                            startService(ebs);
                                        }
                                    }
                                }
        );


        next = (ImageButton) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {

                                        // Resets the bar, pauses, and moves to the next track. It
                                        // then clears the resume flag so the new track starts at
                                        // zero, restarts the service and redraws the labels.
                                        // updateSongInfo reads the new "songId", so nextSong must
                                        // have stored it already.
                                        seekbar.setProgress(0);
                                        // mp must already be non-null here. The next button is
                                        // reachable only after a player has been created.
                                        engineBackground.mp.pause();
                                        engineBackground.nextSong("player");
                                        editor.putBoolean("loadLastPositionChk" ,false );
                                        editor.commit() ;
                                        startService(ebs);
                                        updateSongInfo();

                                        //widget

                                        AppWidgetManager awm = AppWidgetManager.getInstance(context);
                                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                                        ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
                                        rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);


                                        // The widget shows the pause image because the new track
                                        // starts playing at once.
                                        rv.setTextViewText(R.id.textView22, "" + engineBackground.mainActivity.fullTitleList.get(engineBackground.localPosition));


                                        rv.setTextViewText(R.id.textView67, "" + engineBackground.mainActivity.fullArtistList.get(sharedPreferences.getInt("songId" , 0)));


                                        Uri path2 = Uri.parse("android.resource://prime.beatbox/2130837728");

                                        Picasso.with(context).load(path2).into(rv, R.id.imageView11, 1, engineBackground.notification);

                                        Picasso.with(context).load(getBitMapUri(engineBackground.mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId" , 0))))
                                                .into(rv, R.id.imageView11, 1, engineBackground.notification);


                                        awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(thisWidget), rv);


                                        // widget


                                    }
                                }
        );


        previous = (ImageButton) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View v) {
                                            // Mirrors the next handler in the same order: reset
                                            // the bar, pause, step back through previousSong,
                                            // clear the resume flag, restart the service, then
                                            // refresh the labels and the widget.
                                            seekbar.setProgress(0);
                                            engineBackground.mp.pause();
                                            engineBackground.previousSong("player");
                                            editor.putBoolean("loadLastPositionChk" ,false );
                                            editor.commit() ;
                                            startService(ebs);
                                            updateSongInfo();



                                            //widget

                                            AppWidgetManager awm = AppWidgetManager.getInstance(context);
                                            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                                            ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
                                            rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);


                                            rv.setTextViewText(R.id.textView22, "" + engineBackground.mainActivity.fullTitleList.get(engineBackground.localPosition));


                                            rv.setTextViewText(R.id.textView67, "" + engineBackground.mainActivity.fullArtistList.get(sharedPreferences.getInt("songId" , 0)));


                                            Uri path2 = Uri.parse("android.resource://prime.beatbox/2130837728");

                                            Picasso.with(context).load(path2).into(rv, R.id.imageView11, 1, engineBackground.notification);

                                            Picasso.with(context).load(getBitMapUri(engineBackground.mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId" , 0))))
                                                    .into(rv, R.id.imageView11, 1, engineBackground.notification);


                                            awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(thisWidget), rv);


                                            // widget


                                        }
                                    }
        );


        seekbar = (SeekBar) findViewById(R.id.seekBar);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Seeking happens only when the finger lifts, so dragging just previews the target
            // time in onProgressChanged.
            public void onStopTrackingTouch(SeekBar seekBar) {

                engineBackground.mp.seekTo(seekBar.getProgress());


            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changed by the update loop shows the player's current position. For
                // example, 125000 ms gives 125 % 60 = 5 seconds, and (125000 − 5) / 1000 / 60 = 2
                // minutes, so the label reads "2:05".
                if (fromUser == false) {
                    int min, seconds;
                    seconds = (((engineBackground.mp.getCurrentPosition()) / 1000) % 60);
                    min = (int) ((((engineBackground.mp.getCurrentPosition()) - seconds) / 1000) / 60);
                    if (seconds < 10) {
                        timer.setText(min + ":0" + seconds);

                    } else {
                        timer.setText(min + ":" + seconds);

                    }
                } else if (fromUser == true) {

                    String time, dur;
                    int min, seconds;
                    seconds = (((engineBackground.mp.getCurrentPosition()) / 1000) % 60);
                    min = (int) ((((engineBackground.mp.getCurrentPosition()) - seconds) / 1000) / 60);
                    if (seconds < 10)
                        time = min + ":0" + seconds;

                    else
                        time = min + ":" + seconds;

                    seconds = (((progress) / 1000) % 60);
                    min = (int) ((((progress) - seconds) / 1000) / 60);
                    if (seconds < 10)
                        dur = min + ":0" + seconds;

                    else
                        dur = min + ":" + seconds;


                    timer.setText(time + " / " + dur);

                }

            }
        });

        // The Handler is created on the main thread, so update() and its view changes run on the
        // UI thread. Each run schedules the next one 1000 ms later.
        handler = new Handler();
        updateTask = new Runnable() {
            public void run() {

                update();
                handler.postDelayed(this, 1000);

            }
        };

        // The flag is static, so only the first Player instance in the process starts the
        // one-second update loop. Later instances reuse it; onDestroy stops it and resets the flag.
        if (!handlerCheck) {
            // A delay of 0 runs the first update as soon as the main queue is free, which fills in
            // the labels without waiting a second.
            handler.postDelayed(updateTask, 0);
            handlerCheck = true;
        }


    }


    private void releaseAllMediaStuff() {

    }

    @Override

    protected void onStart() {
        // The preference writes made here are committed together at the end of the method.
        // "update2Check" = true makes the next loop tick reload the song details.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        songInfo.setSelected(true);
        songInfo.requestFocus();
        editor.putBoolean("update2Check", true);
        editor.putBoolean("isForegroud", true);

        // The inverted theme colours the text with the theme colour, puts a dark translucent bar
        // behind the controls, and takes the control icons from the drawable ids stored by the
        // theme settings.
        if (sharedPreferences.getBoolean("inverted", false) == true) {


            //set the color and drawables

            int repeatChk = sharedPreferences.getInt("repeat", 0);
            if (repeatChk == 0)
                repeat.setBackgroundResource(R.drawable.repeat);
            else if (repeatChk == 1)
                repeat.setBackgroundResource(sharedPreferences.getInt("repeatOne", R.drawable.repeatactivatedone));
            else if (repeatChk == 2)
                repeat.setBackgroundResource(sharedPreferences.getInt("repeatAll", R.drawable.repeatactivatedall));


            // The colour is stored as six hex digits without '#' (default "f34335"). The '#' is
            // added here because Color.parseColor requires it.
            songInfo.setTextColor(Color.parseColor("#" + sharedPreferences.getString("color", "f34335")));
            timer.setTextColor(Color.parseColor("#" + sharedPreferences.getString("color", "f34335")));
            duration.setTextColor(Color.parseColor("#" + sharedPreferences.getString("color", "f34335")));
            // The "99" prefix is the alpha byte, making the control bar about 60% opaque black in
            // the inverted theme. The other branch uses the same alpha with the theme color.
            controlBase.setBackgroundColor(Color.parseColor("#" + "99" + "000000"));
            // The current bounds are captured before the progress drawable is replaced and then
            // set on the new one, so it draws at the same size without waiting for another layout
            // pass.
            Rect r = seekbar.getProgressDrawable().getBounds();
            seekbar.setProgressDrawable(this.getResources().getDrawable(sharedPreferences.getInt("skPrgressDrable", R.drawable.red_scrubber_progress)));
            seekbar.setThumb(this.getResources().getDrawable(sharedPreferences.getInt("skThumb", R.drawable.red_scrubber_progress)));
            seekbar.getProgressDrawable().setBounds(r);

            //set the drawables
            previous.setBackgroundResource(sharedPreferences.getInt("previous", R.drawable.previous));
            play.setBackgroundResource(sharedPreferences.getInt("pause", R.drawable.pause));
            next.setBackgroundResource(sharedPreferences.getInt("next", R.drawable.next));
            suffel.setBackgroundResource(sharedPreferences.getInt("suffelActivated", R.drawable.suffleactivated));
            if (suffelChk == true)
                suffel.setBackgroundResource(sharedPreferences.getInt("suffelActivated", R.drawable.suffleactivated));
            else
                suffel.setBackgroundResource(R.drawable.suffle);


        } else{

            // The normal theme shows the control bar in the theme colour at the same 0x99 alpha.
            controlBase.setBackgroundColor(Color.parseColor("#" + "99" + sharedPreferences.getString("color", "f34335")));
        }
        editor.commit();

        // The action bar takes the solid theme colour in both themes.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + sharedPreferences.getString("color", "f34335"))));
        super.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }



    @Override
    protected void onPause() {
        // The foreground flag is cleared and committed before pausing. onStart sets it back to
        // true.
        editor.putBoolean("isForegroud", false);

        editor.commit();
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // These fields are static, so they are cleared here to stop them holding views of the
        // destroyed activity. The update loop is stopped next.
        base = null ;
        play = null ;
        handler.removeCallbacks(updateTask);
        handlerCheck = false;
        super.onDestroy();
    }


    /**
     * Reads the track index from the "songId" preference, not from the engine's localPosition. It
     * fills the title, the artist and album line, both album images and the duration label.
     */
    public void updateSongInfo() {

        songInfo.setText("" + mainActivity.fullTitleList.get(sharedPreferences.getInt("songId",0)));

        // The seek bar range is the track length in milliseconds, matching getCurrentPosition in
        // update(). updateSongInfo requires engineBackground.mp to be non-null.
        seekbar.setMax(engineBackground.mp.getDuration());

        if(sharedPreferences.getString("from folder to player" , "no").equals("yes")){


            // The queue is the folder's songs, so songId also indexes the folder's album list.
            actionBarTitle.setText(String.valueOf(mainActivity.fullArtistList.get(sharedPreferences.getInt("songId", 0))) + "    " + MyFolders.album.get(sharedPreferences.getInt("songId", 0)));
            // Selecting the title lets a marquee scroll it, in the same way as songInfo.
            actionBarTitle.setSelected(true);

            // The same album art is loaded twice: once into the small action bar image, and once
            // into the wide background, which shows an animated placeholder while the art loads.
            Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId", 0)))).
                    into(actionBarAlbumArt);
            Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId", 0)))).
                    placeholder(R.drawable.progress_animation).into(base);


        }

        else {


            // The album is looked up in the library lists at the index of the song's path.
            actionBarTitle.setText(String.valueOf(mainActivity.fullArtistList.get(sharedPreferences.getInt("songId", 0))) + "    " + mainActivity.albumName.get(mainActivity.songsPath.indexOf(mainActivity.fullPathList.get(sharedPreferences.getInt("songId", 0)))));
            actionBarTitle.setSelected(true);

            Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId", 0)))).
                    into(actionBarAlbumArt);
            Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sharedPreferences.getInt("songId", 0)))).
                    placeholder(R.drawable.progress_animation).into(base);

        }



        int seconds , min;
        String dur ;
        // Formats the track length as m:ss. For example, 245000 ms gives 245 % 60 = 5 seconds and
        // (245000 − 5) / 1000 / 60 = 4 minutes, so the label reads "4:05".
        seconds = (((engineBackground.mp.getDuration()) / 1000) % 60);
        min = (int) (((( engineBackground.mp.getDuration()) - seconds) / 1000) / 60);
        if (seconds < 10 )
            dur = min + ":0"+ seconds;

        else
            dur = min + ":"+ seconds ;
        duration.setText(dur);

    }

    /**
     * Called once per loop tick. The details reload runs only while "update2Check" is true, and
     * clearing the flag makes it a single reload until onStart sets it again.
     */
    private void update( ){
        if(sharedPreferences.getBoolean("update2Check",true)) {
            updateSongInfo();
            editor.putBoolean("update2Check", false);
            editor.commit();

            // The notification is refreshed only while the track is actually playing, so a paused
            // player's notification is left as it is.
            if (engineBackground.mp!=null && engineBackground.mp.isPlaying()) {
                engineBackground.updateNotification();
            }
        }
        if((engineBackground.mp!=null && engineBackground.mp.isPlaying())) {
            // Each tick adds 1 to "totalTime" while playback runs, so the counter roughly tracks
            // seconds played while this loop is running. The seek bar then takes the position in
            // milliseconds.
            editor.putLong("totalTime" , sharedPreferences.getLong("totalTime" ,0 )+1);
            editor.commit();
            seekbar.setProgress(engineBackground.mp.getCurrentPosition());
        }
    }

    static Uri getBitMapUri(Long album_id) {

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);


        return uri;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Any other id goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.addToFavourite) {
            // The private "Favourites" directory holds a single file, "Favourite", that collects
            // one line per added song.
            File folder = context.getDir("Favourites", Context.MODE_PRIVATE);
            if (!folder.exists()) {
                folder.mkdir();
            }
                File favourites = new File(folder, "Favourite");
                FileOutputStream fos = null;
                try {
                    // The file is opened in append mode, so each tap adds a line, and adding the
                    // same song twice gives two lines. I/O errors are only printed, and the item
                    // still returns true.
                    fos = new FileOutputStream(favourites, true);
                    String line =getMusicInformation(sharedPreferences.getInt("songId" ,0)) ;
                    line=line+"\n";
                    fos.write(line.getBytes());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            return true;
        }else if(id== R.id.themes){
            Intent intent = new Intent(Player.this ,Themes.class) ;
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return true;
        }
        else if (id == R.id.equalizer) {

            Intent intent = new Intent(Player.this ,EqualizerLocal.class) ;
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return true;

        }

        else if (id == R.id.share) {


            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String  path = mainActivity.fullPathList.get(sharedPreferences.getInt("songId" ,0))+"";
            Uri bmpUri = Uri.fromFile(new File(path));
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.setType("*/*");
            startActivity(Intent.createChooser(sendIntent, "Share Via"));
            return true;

        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Joins the path, duration, title, artist and album id of one list index, with the separator "
     * _ _ _ _  " after every field, the last one included. A song at index 3 gives "path  _ _ _ _
     * duration  _ _ _ _  title  _ _ _ _  artist  _ _ _ _  albumId  _ _ _ _  ".
     */
    private String getMusicInformation(int chkPosition) {

        String path = String.valueOf(mainActivity.fullPathList.get(chkPosition));
        String duration = String.valueOf(mainActivity.fullSongDurationList.get(chkPosition));
        String title = String.valueOf(mainActivity.fullTitleList.get(chkPosition));
        String artist = String.valueOf(mainActivity.fullArtistList.get(chkPosition));
        String albumId = String.valueOf(mainActivity.fullalbumIdList.get(chkPosition));
        return path + "  _ _ _ _  " + duration + "  _ _ _ _  " + title + "  _ _ _ _  " + artist + "  _ _ _ _  " + albumId + "  _ _ _ _  ";


    }

    @Override
    public boolean onDown(MotionEvent ev) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent ev) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent ev, MotionEvent ev2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent ev) {

    }

    @Override
    public boolean onFling(MotionEvent ev, MotionEvent ev2, float v, float v2) {
        return false;
    }
}
