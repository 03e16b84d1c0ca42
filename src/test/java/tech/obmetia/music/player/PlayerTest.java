/*
 * Exercises Player and the playback service on the sample library. A control click only asks the
 * system to start the service, so services() runs after it before playback is checked. idle
 * advances the main looper's clock so that timers and song endings happen. Results are read from
 * EgineBackground's static state, from the views and from the "setPrefernces" preferences.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class PlayerTest extends AppTest {

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file name is the one Themes writes.
        return app.getSharedPreferences("setPrefernces", 0);
    }

    private static String text(Player player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The play/pause icon that the notification shows. */
    private int notificationIcon() {
        // RemoteViews are inflated into a real view tree so the button's drawable can be
        // inspected.
        android.view.View views = EgineBackground.remoteViews.apply(app, null);
        return shadowOf(((android.widget.ImageButton) views.findViewById(R.id.notPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pauseKeepsThePositionAndPlayResumesThere() {
        Player player = play(0);
        // 5.5 seconds of play shows as 0:05 and adds at least 5 to totalTime.
        idle(5500);
        assertEquals("0:05", text(player, R.id.timer));
        long played = prefs().getLong("totalTime", 0);
        assertTrue(played >= 5);
        player.findViewById(R.id.play).performClick();
        services();
        assertFalse(EgineBackground.mp.isPlaying());
        int position = prefs().getInt("loadLastPosition", -1);
        assertTrue(position >= 4000);
        assertEquals(android.R.drawable.ic_media_play, notificationIcon());
        // Three seconds spent paused must leave totalTime unchanged.
        idle(3000);
        assertEquals(played, prefs().getLong("totalTime", 0));

        player.findViewById(R.id.play).performClick();
        services();
        assertTrue(EgineBackground.mp.isPlaying());
        // Resuming starts exactly at the position saved on pause.
        assertEquals(position, EgineBackground.mp.getCurrentPosition());
        assertEquals(android.R.drawable.ic_media_pause, notificationIcon());
    }

    @Test
    public void aTapOnTheWordOverAButtonReachesTheButton() {
        Player player = play(0);
        View word = ((ViewGroup) player.findViewById(R.id.play).getParent()).getChildAt(1);
        assertEquals("Play", ((TextView) word).getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        View screen = player.getWindow().getDecorView();
        // A down and an up at one point, 10 ms apart, make a tap that is routed from the window's
        // root.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        services();
        // The song was playing, so a tap that reaches the button pauses it.
        assertFalse(EgineBackground.mp.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        // Index 6 is the last of seven songs, so next wraps to 0 and previous from 0 goes back to
        // 6.
        Player player = play(6);
        player.findViewById(R.id.next).performClick();
        services();
        assertEquals("Black Dog", text(player, R.id.songInfo));
        assertEquals(0, prefs().getInt("songId", -1));
        assertTrue(EgineBackground.mp.isPlaying());
        player.findViewById(R.id.previous).performClick();
        services();
        assertEquals("Stairway to Heaven", text(player, R.id.songInfo));
        assertEquals("Led Zeppelin    Led Zeppelin IV", text(player, R.id.text_left));
    }

    @Test
    public void draggingTheSeekBarShowsTheTargetAndReleaseSeeks() {
        Player player = play(0);
        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // 61000 ms is 1:01; while dragging, the timer keeps the current time 0:00 and shows the
        // target after the slash.
        bar.setProgress(61000);
        listener.onProgressChanged(bar, 61000, true);
        assertEquals("0:00 / 1:01", text(player, R.id.timer));
        listener.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(61000, EgineBackground.mp.getCurrentPosition());
    }

    @Test
    public void repeatCyclesAndShuffleTogglesAndBothPersist() {
        Player player = play(0);
        String[] toasts = {"Will be repeating this song", "Will be repeating all song", "Repeat mode off"};
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.repeat).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Repeat cycles through 0, 1, 2 and back to 0, so after the i-th click it is (i + 1) %
            // 3.
            assertEquals((i + 1) % 3, prefs().getInt("repeat", -1));
        }
        player.findViewById(R.id.suffle).performClick();
        assertTrue(prefs().getBoolean("suffel", false));
        assertEquals(R.drawable.suffleactivated,
                shadowOf(player.findViewById(R.id.suffle).getBackground()).getCreatedFromResId());
        player.findViewById(R.id.suffle).performClick();
        assertFalse(prefs().getBoolean("suffel", true));
    }

    @Test
    public void aSongEndingFollowsTheRepeatRule() {
        Player player = play(6);
        // 483000 ms is long enough for the last song to end; with repeat off, playback stops and
        // the position stays at 6.
        idle(483000);
        assertFalse("repeat off stops after the last song", EgineBackground.mp.isPlaying());
        assertEquals(6, EgineBackground.localPosition);

        prefs().edit().putInt("repeat", 1).commit();
        EgineBackground.mp.start();
        idle(483000);
        assertTrue(EgineBackground.mp.isPlaying());
        // Repeat 1 replays the same song.
        assertEquals(6, EgineBackground.localPosition);

        prefs().edit().putInt("repeat", 2).commit();
        idle(483000);
        // Repeat 2 wraps from the last song to the first.
        assertEquals(0, EgineBackground.localPosition);
        assertTrue(EgineBackground.mp.isPlaying());
        assertEquals("Black Dog", text(player, R.id.songInfo));

        prefs().edit().putInt("repeat", 0).commit();
        // 297000 ms is one second past Black Dog's 4:56, so with repeat off playback moves on to
        // index 1.
        idle(297000);
        assertEquals("repeat off goes on inside the queue", 1, EgineBackground.localPosition);
    }

    @Test
    public void leavingThePlayerStopsItsUpdatesUntilItOpensAgain() {
        play(6);
        // The first player is torn down before the next one opens, and the new one's timer must
        // still run.
        opened.pause().stop().destroy();
        idle(483000);
        Player player = play(0);
        idle(5500);
        assertEquals("0:05", text(player, R.id.timer));
    }

    @Test
    public void shuffleJumpsToRandomSongs() {
        play(0);
        prefs().edit().putBoolean("suffel", true).commit();
        Set<Integer> steps = new HashSet<Integer>();
        for (int i = 0; i < 30; i++) {
            int before = EgineBackground.localPosition;
            // The position is read from the static field, which every instance shares.
            new EgineBackground().nextSong("player");
            assertEquals(EgineBackground.localPosition, prefs().getInt("songId", -1));
            // A plain next always gives step 0: from 6 to 0 it is (0 - 6 + 6) % 7 = 0, and from 2
            // to 3 it is (3 - 2 + 6) % 7 = 0. More than two distinct steps in 30 tries show that
            // the jumps are not sequential.
            steps.add((EgineBackground.localPosition - before + 6) % 7);
        }
        assertTrue(steps.size() > 2);
    }

    @Test
    public void favouritesAndShareTakeTheCurrentSong() throws Exception {
        Player player = play(1);
        shadowOf(player).clickMenuItem(R.id.addToFavourite);
        // Two clicks append two identical records, because the file keeps repeats.
        shadowOf(player).clickMenuItem(R.id.addToFavourite);
        File favourite = new File(app.getDir("Favourites", 0), "Favourite");
        // Each record joins the path, 643000, Blue Train, the artist and 11 with the same
        // separator, and ends with that separator.
        String line = MainActivity.songsPath.get(1) + "  _ _ _ _  643000  _ _ _ _  Blue Train  _ _ _ _  John Coltrane  _ _ _ _  11  _ _ _ _  ";
        assertEquals(java.util.Arrays.asList(line, line), Files.readAllLines(favourite.toPath()));

        shadowOf(player).clickMenuItem(R.id.share);
        // Share starts a chooser whose wrapped intent carries the song file's Uri as its stream.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(MainActivity.songsPath.get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuAndActionBarOpenTheirScreens() {
        Player player = play(0);
        shadowOf(player).clickMenuItem(R.id.themes);
        assertEquals(Themes.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(player).clickMenuItem(R.id.equalizer);
        assertEquals(EqualizerLocal.class.getName(), nextStarted().getComponent().getClassName());
        // The player's stat and listViewSearch views open the equalizer and search screens.
        player.findViewById(R.id.stat).performClick();
        assertEquals(EqualizerLocal.class.getName(), nextStarted().getComponent().getClassName());
        player.findViewById(R.id.listViewSearch).performClick();
        assertEquals(DataBase.class.getName(), nextStarted().getComponent().getClassName());
    }
}
