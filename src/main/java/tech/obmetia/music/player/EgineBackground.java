package tech.obmetia.music.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.Random;

/**
 * The playback service. Its state is static, so the screens, the widget and the call receiver
 * all reach the one MediaPlayer through their own instances; the queue is MainActivity's full
 * lists, and localPosition is the queue index of the loaded song.
 */
public class EgineBackground extends Service implements MediaPlayer.OnCompletionListener {

    public static MediaPlayer mp;
    public static MainActivity mainActivity = new MainActivity();
    public static int localPosition;
    public static Notification notification;
    public static RemoteViews remoteViews;
    public static NotificationManager notificationManager;
    private static String loadedUri;
    private static Random random = new Random();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Plays the stored song, from the stored position after a pause, and shows it in the
     * foreground notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = getSharedPreferences("setPrefernces", MODE_PRIVATE);
        // A loaded player, for example a paused one, is resumed as it is. Only with none loaded is
        // the stored uri read.
        if (mp == null) {
            setUri(sp.getString("uri", ""), sp.getInt("songId", 0));
        }
        if (sp.getBoolean("loadLastPositionChk", false)) {
            // The seek happens only with the flag set. A missing position means 0.
            mp.seekTo(sp.getInt("loadLastPosition", 0));
        }
        mp.start();

        // The notification is built once per process. Later starts change only its title and icon.
        if (notification == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_player);
            Intent play = new Intent(this, NewAppWidget.PlayButtonListenerNotification.class);
            remoteViews.setOnClickPendingIntent(R.id.notPlay,
                    PendingIntent.getBroadcast(this, 0, play, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent player = new Intent(this, Player.class);
            player.putExtra("canStart", false);
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContent(remoteViews)
                    .setContentIntent(PendingIntent.getActivity(this, 0, player, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
        }
        // localPosition must index the queue, or get throws.
        remoteViews.setTextViewText(R.id.notTitle, "" + mainActivity.fullTitleList.get(localPosition));
        remoteViews.setImageViewResource(R.id.notPlay, android.R.drawable.ic_media_pause);
        // Id 1 is shared with notify() below and with the widget art load in CustomListViewSongs.
        startForeground(1, notification);
        // After the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    /**
     * Stopping the service pauses nothing itself; the paused player stays loaded so that play
     * resumes it, and the notification stays with the play icon.
     */
    @Override
    public void onDestroy() {
        // false keeps the notification on screen after the service stops.
        stopForeground(false);
        setNotificationPlayerIcon();
        super.onDestroy();
    }

    /**
     * Loads the song at uri into mp, prepared, unless mp already holds it.
     */
    public void setUri(String uri, int songId) {
        // The index is updated even when the uri is unchanged, so it keeps following the queue.
        localPosition = songId;
        // The same uri keeps the player and its position, and playing or paused state.
        if (mp != null && uri.equals(loadedUri)) {
            return;
        }
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        loadedUri = uri;
        try {
            mp.setDataSource(uri);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new MediaPlayer has no listener, so it is set on every load.
        mp.setOnCompletionListener(this);
    }

    public void setNotificationPlayerIcon() {
        if (notification != null) {
            // The icon follows the player: pause while playing, play otherwise.
            remoteViews.setImageViewResource(R.id.notPlay, mp != null && mp.isPlaying()
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            notificationManager.notify(1, notification);
        }
    }

    public void setNotificationPauseIcon() {
        if (notification != null) {
            remoteViews.setImageViewResource(R.id.notPlay, android.R.drawable.ic_media_pause);
            notificationManager.notify(1, notification);
        }
    }

    public void updateNotification() {
        if (notification != null) {
            remoteViews.setTextViewText(R.id.notTitle, "" + mainActivity.fullTitleList.get(localPosition));
            notificationManager.notify(1, notification);
        }
    }

    /**
     * The next song of the queue, wrapping after the last, or a random one with "suffel" on.
     * Called from "player", starting is left to the caller.
     */
    public void nextSong(String from) {
        // The queue must not be empty, since nextInt(0) and % 0 both throw. With 5 songs, position
        // 4 wraps to 0.
        int size = mainActivity.fullPathList.size();
        boolean suffel = MainActivity.appContext.getSharedPreferences("setPrefernces", MODE_PRIVATE).getBoolean("suffel", false);
        changeSong(suffel ? random.nextInt(size) : (localPosition + 1) % size, from);
    }

    public void previousSong(String from) {
        int size = mainActivity.fullPathList.size();
        // Adding size keeps the value non-negative: position 0 of 5 gives 4.
        changeSong((localPosition - 1 + size) % size, from);
    }

    private void changeSong(int songId, String from) {
        String uri = mainActivity.fullPathList.get(songId);
        // The preferences are stored before loading, so a later service start loads the same song.
        MainActivity.appContext.getSharedPreferences("setPrefernces", MODE_PRIVATE).edit()
                .putInt("songId", songId).putString("uri", uri).commit();
        setUri(uri, songId);
        // With "player" the caller starts playback. Every other caller, including the completion
        // path, starts it here.
        if (!from.equals("player")) {
            mp.start();
        }
        updateNotification();
    }

    /**
     * "repeat" 1 plays the song again, 2 goes on to the next, wrapping, and 0 goes on to the next
     * but stops after the last song of the queue.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        SharedPreferences sp = MainActivity.appContext.getSharedPreferences("setPrefernces", MODE_PRIVATE);
        int repeat = sp.getInt("repeat", 0);
        // Repeat 1 replays the song from its start.
        if (repeat == 1) {
            mp.seekTo(0);
            mp.start();
        } else if (repeat == 2 || localPosition < mainActivity.fullPathList.size() - 1) {
            nextSong("engine");
        }
        // This is set after every completion, including a stop at the end of the queue.
        sp.edit().putBoolean("update2Check", true).commit();
    }
}
