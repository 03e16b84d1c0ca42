package tech.obmetia.music.player;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The Class GoogleAnalyticsApp.
 */
public class GoogleAnalyticsApp extends Application {

    /**
     * The Property Id.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";

    /**
     * General tracker id.
     */
    public static int       GENERAL_TRACKER = 0;

    /**
     * The Enum TrackerName.
     */
    public enum TrackerName {

        /**
         * Created from a numeric property id rather than from an XML configuration.
         */
        APP_TRACKER, // Tracker used only in this app.

        GLOBAL_TRACKER, // Tracker configured from global_tracker.

        ECOMMERCE_TRACKER, // Tracker configured from ecommerce_tracker.
    }

    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored "songId" and "uri" outlive the process, so the queue they index is loaded first.
        MainActivity.loadSongsForWidget(this);
    }

    /**
     * Gets the tracker.
     *
     * @param trackerId
     *            the tracker id
     * @return the tracker
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        // Each tracker is created once, on first request, and then cached; synchronized stops two
        // threads from creating the same one.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t = null;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                // Any name other than APP_TRACKER and GLOBAL_TRACKER, that is ECOMMERCE_TRACKER,
                // gets the ecommerce configuration.
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
