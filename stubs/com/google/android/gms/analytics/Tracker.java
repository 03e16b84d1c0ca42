/*
 * Plain stand-in for the analytics Tracker of Play services, which is not served here: hits are dropped.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
