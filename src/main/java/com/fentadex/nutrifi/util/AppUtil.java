/*
 * Static helpers used across the app for messages, JSON, request headers, connectivity and two
 * private preference files: "GCM" for push data and "Nutrition", whose baseUrl setting redirects
 * every request.
 */
package com.fentadex.nutrifi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fentadex.sureshkumar.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Gson getGson() {
        return new Gson();
    }

    /**
     * Returns a HashMap of the given headers (none when null) plus the app's own API key.
     */
    public static Map<String, String> addHeadersForApp(Context context, Map<String, String> headers) {
        // A new map on each call, so the caller's map is never changed even though a key is added.
        HashMap<String, String> appHeaders = new HashMap<String, String>();
        if (headers != null) {
            appHeaders.putAll(headers);
        }
        // Put last, so an "apiKey" entry among the given headers is replaced by the app's own.
        appHeaders.put("apiKey", context.getString(R.string.apiKey));
        return appHeaders;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    /**
     * The backend's address: the "baseUrl" setting of the "Nutrition" preferences, by default
     * R.string.base_url.
     */
    public static String getBaseUrl(Context context) {
        // A baseUrl written to these preferences, as StartApp does, takes the place of the
        // resource default.
        return context.getSharedPreferences("Nutrition", Context.MODE_PRIVATE)
                .getString("baseUrl", context.getString(R.string.base_url));
    }
}
