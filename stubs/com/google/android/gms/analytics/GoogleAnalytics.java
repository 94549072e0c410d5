package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' client, whose servers can't be reached here: it makes trackers
 * that keep the hits they are sent. Only the members the app calls.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
