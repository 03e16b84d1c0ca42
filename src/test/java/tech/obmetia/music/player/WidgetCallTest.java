/*
 * Exercises the home-screen widget, the notification's play button and the phone-call receiver
 * against the shared player state held in EgineBackground. The nested shadow replaces
 * Robolectric's AppWidgetManager for this class so that widget updates behave as they do on a
 * device. press places a new widget, clicks one of its views and idles. Most tests press once with
 * nothing playing and expect the app to open, then start a song with play(0), press again, and
 * read the widget's texts, its play icon and the player.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the nested shadow for every test in this class.
 */
@Config(shadows = WidgetCallTest.PlacedWidgetsOnly.class)
public class WidgetCallTest extends AppTest {

    /**
     * As on a device, an update for a widget id that isn't placed is ignored, where Robolectric throws,
     * and a partial update is merged into the views that the host keeps, where Robolectric drops it.
     */
    @Implements(AppWidgetManager.class)
    public static class PlacedWidgetsOnly extends ShadowAppWidgetManager {
        /**
         * The last full views for each placed widget id, held as a copy so that partial updates
         * merge into the host's state and not into the object the caller passed.
         */
        private final Map<Integer, RemoteViews> kept = new HashMap<>();

        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            // An id that is not one of the placed NewAppWidget ids matches nothing in the loop and
            // is dropped, so a stale or zero id leaves every widget untouched.
            for (int placed : getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), NewAppWidget.class))) {
                if (placed == appWidgetId) {
                    kept.put(appWidgetId, views.clone());
                    super.updateAppWidget(appWidgetId, views);
                }
            }
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) {
                partiallyUpdateAppWidget(appWidgetId, views);
            }
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // A widget that never got a full update has nothing to merge into and is skipped;
            // otherwise the merged copy is sent whole, so both getViewFor and a rebuilt view show
            // it.
            if (kept.containsKey(appWidgetId)) {
                kept.get(appWidgetId).mergeRemoteViews(views);
                super.updateAppWidget(appWidgetId, kept.get(appWidgetId));
            }
        }
    }

    private int widget;

    private View widgetView() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
    }

    private String widgetText(int id) {
        return ((TextView) widgetView().findViewById(id)).getText().toString();
    }

    /** Taps a widget button: the system delivers its broadcast to the receiver it names. */
    private void press(int button) throws Exception {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // Each press places a new widget and clicks inside that widget's own view.
        widget = manager.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        manager.getViewFor(widget).findViewById(button).performClick();
        idle(0);
    }

    private int playIcon() {
        // The resource that the play button's drawable came from, which tells the play icon from
        // the pause icon.
        return shadowOf(((ImageButton) widgetView().findViewById(R.id.imageButton29)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onUpdateStoresTheWidgetAndWiresItsButtons() throws Exception {
        press(R.id.imageView6);
        // The default of -1 makes a missing entry fail, so the id from createWidget must have been
        // saved.
        assertEquals(widget, app.getSharedPreferences("setPrefernces", 0).getInt("appWidgetId", -1));
        for (int button : new int[]{R.id.imageButton28, R.id.imageButton29}) {
            // performClick returns true only when a click listener is set, so this proves that
            // both buttons were wired.
            assertTrue(widgetView().findViewById(button).performClick());
        }
    }

    @Test
    public void nextPlaysTheNextSongOrOpensTheApp() throws Exception {
        main();
        press(R.id.imageButton28);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Black Dog", widgetText(R.id.textView22));

        // Once row 0 plays, next moves to position 1 and keeps playing, and the widget shows the
        // new title, its artist and the pause icon.
        play(0);
        press(R.id.imageButton28);
        assertTrue(EgineBackground.mp.isPlaying());
        assertEquals(1, EgineBackground.localPosition);
        assertEquals("Blue Train", widgetText(R.id.textView22));
        assertEquals("John Coltrane", widgetText(R.id.textView67));
        assertEquals(R.drawable.widgetpause, playIcon());
    }

    @Test
    public void playTogglesPlaybackOrOpensTheApp() throws Exception {
        main();
        press(R.id.imageButton29);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        play(0);
        press(R.id.imageButton29);
        assertFalse(EgineBackground.mp.isPlaying());
        assertEquals(R.drawable.widgetplay, playIcon());
        press(R.id.imageButton29);
        assertTrue(EgineBackground.mp.isPlaying());
        assertEquals(R.drawable.widgetpause, playIcon());
    }

    @Test
    public void openAppShowsTheMainScreenOrThePlayer() throws Exception {
        press(R.id.imageView6);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        play(0);
        press(R.id.imageView6);
        // These two reads use opposite defaults, so each check fails if the canStart extra is
        // missing: while a song plays it must be true, and once paused the player must be opened
        // with it false.
        assertTrue(nextStarted().getBooleanExtra("canStart", false));
        EgineBackground.mp.pause();
        press(R.id.imageView6);
        Intent player = nextStarted();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertFalse(player.getBooleanExtra("canStart", true));
    }

    @Test
    public void aPressInAFreshProcessReachesThePlacedWidgetAndKeepsItsButtons() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        widget = manager.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        // The widget is placed but the static id is cleared, so the receiver must reach the widget
        // through the ids the manager reports.
        NewAppWidget.widgetId = 0;
        play(0);
        widgetView().findViewById(R.id.imageButton28).performClick();
        idle(0);
        assertEquals("Blue Train", widgetText(R.id.textView22));
        // The rebuild uses the views the shadow holds, so the title survives only because the
        // partial update was merged into the kept copy; the play button must still work
        // afterwards.
        manager.reconstructWidgetViewAsIfPhoneWasRotated(widget);
        assertEquals("Blue Train", widgetText(R.id.textView22));
        widgetView().findViewById(R.id.imageButton29).performClick();
        idle(0);
        assertFalse(EgineBackground.mp.isPlaying());
    }

    /** The play/pause control of the notification as the status bar shows it now. */
    private ImageView notificationButton() {
        // Applies the current content views to a new parent on each call, so each read reflects
        // the latest notification.
        View shown = EgineBackground.notification.contentView.apply(app, new FrameLayout(app));
        return (ImageView) shown.findViewById(R.id.notPlay);
    }

    @Test
    public void notificationButtonTogglesPlaybackWithNoWidgetPlaced() {
        play(0);
        notificationButton().performClick();
        idle(0);
        assertFalse(EgineBackground.mp.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(notificationButton().getDrawable()).getCreatedFromResId());
        notificationButton().performClick();
        idle(0);
        assertTrue(EgineBackground.mp.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(notificationButton().getDrawable()).getCreatedFromResId());
    }

    private void call(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        // Calls the receiver directly with a phone-state intent rather than delivering a
        // broadcast.
        new CallHandeler().onReceive(app, intent);
    }

    @Test
    public void callsPausePlaybackOnlyWithTheBoxTicked() {
        play(0);
        // Ringing leaves playback running until MainActivity.cb is ticked; with it ticked, both
        // ringing and an outgoing call pause playback.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(EgineBackground.mp.isPlaying());
        MainActivity.cb.setChecked(true);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(EgineBackground.mp.isPlaying());
        EgineBackground.mp.start();
        new CallHandeler().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        assertFalse(EgineBackground.mp.isPlaying());
    }

    @Test
    public void trackersAreBuiltOncePerName() {
        // getTracker must return the same tracker when a name is repeated and different trackers
        // for different names.
        GoogleAnalyticsApp analytics = (GoogleAnalyticsApp) app;
        assertSame(analytics.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER),
                analytics.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER));
        assertNotSame(analytics.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER),
                analytics.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER));
    }
}
