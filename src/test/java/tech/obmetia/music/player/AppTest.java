package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs the app on the sample media library (example/songs.tsv); does the device's part of
 * starting and stopping the playback service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    ActivityController<?> opened;
    /**
     * One service instance serves every start, as the system keeps one while it runs.
     */
    private ServiceController<EgineBackground> service;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's static state outlives a test in this JVM, as it would not outlive a process.
        EgineBackground.mp = null;
        EgineBackground.notification = null;
        EgineBackground.localPosition = 0;
        NewAppWidget.appWidgetManager = null;
        // The field is private, so it is reset through reflection.
        Field handlerCheck = Player.class.getDeclaredField("handlerCheck");
        handlerCheck.setAccessible(true);
        handlerCheck.set(null, false);
        // Each test starts on the sample library. A test wanting another library loads it after
        // this.
        MediaLibrary.load(new File("example/songs.tsv"));
    }

    MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    ListView tab(int position) {
        return (ListView) MainActivity.pager.findViewWithTag("pos" + position);
    }

    /** Taps the row at position as a user would. */
    static void tap(ListView list, int position) {
        // A fresh row view. Rows with their own click listener take performClick; others go
        // through the list's item click, with the position as id.
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the activity that the app started last, checking its class. */
    <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened = controller;
        return controller.get();
    }

    /** Starts and stops the playback service as the system would. */
    void services() {
        // Stops are handled before starts, so a stop followed by a start in the same step ends
        // with a fresh service.
        while (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Later starts reach the running service's onStartCommand without creating another.
            if (service == null) {
                service = Robolectric.buildService(EgineBackground.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Opens Player on the song at position of the Songs tab and lets it play. */
    Player play(int position) {
        main();
        tap(tab(0), position);
        Player player = open(Player.class);
        services();
        // Runs what the start posted to the main looper without moving the clock.
        idle(0);
        return player;
    }

    static void idle(long ms) {
        // The main looper is paused. This moves its clock by ms and runs every post falling due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
