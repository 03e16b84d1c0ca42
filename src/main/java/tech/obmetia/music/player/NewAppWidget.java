/*
 * Provides a home-screen widget whose buttons are wired to three nested broadcast receivers.
 * onUpdate opens the "setPrefernces" preferences, and updateAppWidget stores each widget id,
 * attaches broadcast PendingIntents for next, play and the image view, then pushes the layout.
 * Each receiver builds fresh RemoteViews, rereads the stored widget id, and drives the player held
 * in EgineBackground's static mp through the shared eb instance. Title, artist and album art come
 * from MainActivity lists indexed by the "songId" preference. The static fields are shared by
 * every method here and overwritten on each call.
 */
package tech.obmetia.music.player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {
    /**
     * Holds the RemoteViews built by the latest call of any method here; each call replaces it.
     */
    public static RemoteViews views;
    /**
     * After onUpdate's loop this holds only the last id; the receivers use it as the default when
     * no id is stored.
     */
    public static int widgetId;
    public static AppWidgetManager appWidgetManager;
    /**
     * mp is read both as EgineBackground.mp and eb.mp, which name the same static field;
     * remoteViews, notification and notificationManager are read from this instance.
     */
    public static EgineBackground eb = new EgineBackground();
    public static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    /**
     * Created with new rather than launched by the system; only its fullTitleList, fullArtistList
     * and fullalbumIdList are read.
     */
    private  static MainActivity mainActivity= new MainActivity();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        sp = context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
        // updateAppWidget commits through editor, so it must be assigned before the loop below.
        editor = sp.edit();

        // With ids {4, 7}, both widgets are built in turn and "appWidgetId" ends as 7.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Needs editor to have been set by onUpdate first. It also records the id in preferences under
     * "appWidgetId" and in widgetId.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        NewAppWidget.appWidgetManager = appWidgetManager;
        widgetId = appWidgetId;
        // Click broadcast pending intents for the widget buttons

        editor.putInt("appWidgetId",widgetId);
        // commit writes synchronously, so the id is stored before this method returns.
        editor.commit();
            views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            Intent nextNotify = new Intent(context, NextButtonListenerNotification.class);
            // All three use request code 0, but each intent names a different receiver class, so
            // each button keeps its own PendingIntent.
            PendingIntent nextNotification = PendingIntent.getBroadcast(context, 0, nextNotify, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playNotify = new Intent(context, PlayButtonListenerNotification.class);
            PendingIntent playNotification = PendingIntent.getBroadcast(context, 0, playNotify, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent goToApp = new Intent(context, GoToApp.class);
            PendingIntent goToAppPend = PendingIntent.getBroadcast(context, 0, goToApp, PendingIntent.FLAG_UPDATE_CURRENT);


            // imageButton28 sends next, imageButton29 sends play/pause, and imageView6 sends
            // GoToApp.
            views.setOnClickPendingIntent(R.id.imageButton28, nextNotification);
            views.setOnClickPendingIntent(R.id.imageButton29, playNotification);
            views.setOnClickPendingIntent(R.id.imageView6, goToAppPend);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    public static class NextButtonListenerNotification extends BroadcastReceiver{
        @Override
        public void onReceive(final Context context, Intent intent) {
            appWidgetManager = AppWidgetManager.getInstance(context);
            views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            // Receivers can run in a fresh process, so the preferences, manager and widget id are
            // fetched again here rather than relying on onUpdate.
            sp= context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
            editor=sp.edit();
            // Falls back to the in-memory widgetId when nothing is stored.
            widgetId = sp.getInt("appWidgetId", widgetId);

            // Only with a player: pause it, call nextSong, show the pause icon and restart
            // playback at the end of this branch.
            if(EgineBackground.mp!=null){
                EgineBackground.mp.pause();
                eb.nextSong("player");
                views.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);


                // A fixed resource image is loaded first, then the album art for the stored song
                // into the same view; each Picasso request also reposts the notification passed
                // with id 1.
                Uri uri1= Uri.parse("android.resource://beat.box.music.player/2130837728");
                Picasso.with(context).load(uri1).into(views,R.id.imageView11,1,eb.notification);
                Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sp.getInt("songId",0)))).into(views,R.id.imageView11,1,eb.notification);
                // "songId" defaults to 0; an index past a list's end throws
                // IndexOutOfBoundsException.
                views.setTextViewText(R.id.textView22, "" + mainActivity.fullTitleList.get(sp.getInt("songId",0)));
                views.setTextViewText(R.id.textView67, "" + mainActivity.fullArtistList.get(sp.getInt("songId",0)));
                // A partial update merges these changes, so the click intents set in
                // updateAppWidget stay attached.
                appWidgetManager.partiallyUpdateAppWidget(widgetId, views);

                // Playback resumes after nextSong, and the notification's button switches to the
                // pause icon before it is reposted under id 1.
                eb.mp.start();
                eb.remoteViews.setImageViewResource(R.id.notPlay, android.R.drawable.ic_media_pause);
                eb.notificationManager.notify(1, eb.notification);
            }else {
                // NEW_TASK is required to start an activity from a receiver's context.
                Intent goToApp = new Intent(context,MainActivity.class);
                goToApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToApp);
                views.setImageViewResource(R.id.imageButton29, R.drawable.widgetplay);
                // Unlike the other branch, the title comes from EgineBackground.mainActivity at
                // localPosition.
                views.setTextViewText(R.id.textView22,""+EgineBackground.mainActivity.fullTitleList.get(EgineBackground.localPosition));
                Uri uri1= Uri.parse("android.resource://beat.box.music.player/2130837728");
                // Picasso's RemoteViews target needs the notification, which exists only once
                // the service has played.
                if(eb.notification!=null){
                Picasso.with(context).load(uri1).into(views,R.id.imageView11,1,eb.notification);
                Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sp.getInt("songId",0)))).into(views,R.id.imageView11,1,eb.notification);
                }
                appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
            }

        }//onReceive method body
        private Uri getBitMapUri(Long albumId) {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri,albumId);
            return uri;
        }
    }
    public static class PlayButtonListenerNotification extends BroadcastReceiver{
        @Override
        public void onReceive(final Context context, Intent intent){
            appWidgetManager = AppWidgetManager.getInstance(context);
            Intent a = new Intent(context,EgineBackground.class);
            a.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            MainActivity mainActivity= new MainActivity();
            views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            sp = context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
            editor = sp.edit();
            widgetId = sp.getInt("appWidgetId", widgetId);
            // With no player, opening MainActivity is the only action and the widget is not
            // updated.
            if(EgineBackground.mp ==null){
                Intent goToApp = new Intent(context,MainActivity.class);
                goToApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToApp);
            }else{
                // Toggles playback, updating the notification icon and the widget's play button to
                // match the new state.
                if(EgineBackground.mp.isPlaying()){
                    eb.mp.pause();
                    eb.remoteViews.setImageViewResource(R.id.notPlay, android.R.drawable.ic_media_play);
                    eb.notificationManager.notify(1, eb.notification);
                    views.setImageViewResource(R.id.imageButton29, R.drawable.widgetplay);

                    Uri uri1= Uri.parse("android.resource://beat.box.music.player/2130837728");
                    Picasso.with(context).load(uri1).into(views,R.id.imageView11,1,eb.notification);
                    Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sp.getInt("songId",0)))).into(views,R.id.imageView11,1,eb.notification);
                    eb.notificationManager.notify(1, eb.notification);
                    eb.setNotificationPlayerIcon();
                }else{
                    eb.mp.start();
                    eb.remoteViews.setImageViewResource(R.id.notPlay, android.R.drawable.ic_media_pause);
                    eb.notificationManager.notify(1, eb.notification);
                    views.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);
                    // Title and artist are refreshed only when playback starts.
                    views.setTextViewText(R.id.textView22,""+mainActivity.fullTitleList.get(sp.getInt("songId",0)));
                    views.setTextViewText(R.id.textView67,""+mainActivity.fullArtistList.get(sp.getInt("songId",0)));

                    Uri uri1= Uri.parse("android.resource://beat.box.music.player/2130837728");
                    Picasso.with(context).load(uri1).into(views,R.id.imageView11,1,eb.notification);
                    Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(sp.getInt("songId",0)))).into(views,R.id.imageView11,1,eb.notification);
                }
                // This runs after either branch, so the widget always receives the rebuilt views
                // once a player exists; a partial update keeps the buttons' click intents.
                appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
            }
        }
        /**
         * Same album-art URI construction as in NextButtonListenerNotification.
         */
        private Uri getBitMapUri(Long albumId) {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri,albumId);
            return uri;
        }
    }
    public static class GoToApp extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // With no player MainActivity opens; otherwise Player opens with "canStart" matching
            // whether mp is currently playing.
            if(eb.mp==null){
                Intent goToApp = new Intent(context,MainActivity.class);
                goToApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToApp);
            }else{
                if(eb.mp.isPlaying()){
                    Intent goToPlayer = new Intent(context,Player.class);
                    goToPlayer.putExtra("canStart",true);
                    goToPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToPlayer);
                }else {
                    Intent goToPlayer = new Intent(context,Player.class);
                    goToPlayer.putExtra("canStart",false);
                    goToPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToPlayer);
                }
            }
        }
    }
}
