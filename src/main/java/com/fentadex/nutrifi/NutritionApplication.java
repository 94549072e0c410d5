/*
 * Sets up the shared Volley queue and Firebase analytics when the process starts, and hands out
 * Google Analytics trackers cached per name.
 */
package com.fentadex.nutrifi;

import android.app.Application;

import com.fentadex.nutrifi.firebase.BaseLogAnalyticsEvents;
import com.fentadex.nutrifi.util.AppVolley;
import com.fentadex.sureshkumar.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class NutritionApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Guarded by getTracker's lock, so each name maps to at most one tracker for the life of the
     * application.
     */
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both set static fields that AppVolley.getRequestQueue and
        // BaseLogAnalyticsEvents.createCustomEvent read later, so they must run here, before any
        // activity or service uses them.
        AppVolley.init(this);
        BaseLogAnalyticsEvents.init(this);
    }

    /**
     * One tracker per name, made on first use.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerId);
    }
}
