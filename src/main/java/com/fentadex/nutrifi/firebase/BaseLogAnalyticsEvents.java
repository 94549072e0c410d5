package com.fentadex.nutrifi.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's custom events to Firebase Analytics; NutritionApplication calls init when the
 * app starts.
 */
public class BaseLogAnalyticsEvents {

    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void createCustomEvent(String event) {
        firebaseAnalytics.logEvent(event, new Bundle());
    }
}
