/*
 * Runs FCMRegisterService for patient 42 and user 7 against a local HTTP server that records every
 * call it receives. register() starts the server with the given topics, points the "baseUrl"
 * preference at it, seeds the patient id and a user_profile row, then starts the service, which
 * reads them. Each test polls with waitFor until the server or the preferences show the expected
 * result before asserting, and stopBackend shuts the server after each test.
 */
package com.fentadex.nutrifi.fcm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentadex.backend.BackendServer;
import com.fentadex.nutrifi.database.DatabaseHandler;
import com.fentadex.nutrifi.firebase.FireBaseEvents;
import com.fentadex.nutrifi.util.AppUtil;
import com.fentadex.sureshkumar.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FCMRegisterService against the backend stand-in, for patient 42 with user 7 logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMRegisterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    /**
     * The server must exist first because its port, chosen by the system, is part of the base URL;
     * the user_profile row (7, 1) is why the registration is later found under "7".
     */
    private void register(String... topics) throws Exception {
        backend = new BackendServer(topics);
        app.getSharedPreferences("Nutrition", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", backend.getBaseUrl()).putLong("K_CURRENT_PATIENT_ID", 42).commit();
        DatabaseHandler.dbInit(app).getWritableDatabase().execSQL("INSERT INTO user_profile VALUES (7, 1)");
        Robolectric.buildService(FCMRegisterService.class).create().startCommand(0, 1);
    }

    /**
     * Polls at most 500 times, idling the main looper so posted callbacks run and sleeping 10 ms
     * between tries, about five seconds in all, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void stopBackend() {
        // Every test must call register first, since backend is only assigned there.
        backend.stop();
    }

    @Test
    public void registersTheTokenAndSubscribesThePatientsTopics() throws Exception {
        register("diet-tips", "events");
        // Two topics should give two subscription saves, so the test waits for both before reading
        // anything.
        waitFor(() -> backend.subscriptions.size() == 2);

        SharedPreferences gcm = AppUtil.getGcmPreferences(app);
        String token = gcm.getString("registration_id", null);
        // The token kept locally must be the one posted for user 7, sent with push marked enabled.
        assertEquals(token, backend.registrations.get("7").get("registrationId"));
        assertEquals("true", backend.registrations.get("7").get("isFcmEnabled"));
        assertEquals("1.0.1", gcm.getString("appVersion", null));
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.Arrays.asList("diet-tips", "events")));
        for (Map<String, String> subscription : backend.subscriptions) {
            // Each saved subscription carries patient 42 from the preferences, the org id resource
            // and status "1" for a topic that was subscribed.
            assertEquals("42", subscription.get("patientId"));
            assertEquals(app.getString(R.string.doc_org_id), subscription.get("orgId"));
            assertEquals("1", subscription.get("status"));
        }
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains(FireBaseEvents.GCM_INFO_SAVED));
    }

    @Test
    public void offlineShowsToastAndAsksForNoTopics() throws Exception {
        // With no active network the offline toast is shown and exactly one request reaches the
        // server; the test waits on the saved registration id because no subscription count is
        // expected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        register("diet-tips");
        waitFor(() -> AppUtil.getGcmPreferences(app).contains("registration_id"));

        assertEquals(app.getString(R.string.offlineMode), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requests.size());
    }

    @Test
    public void refusedTopicIsLoggedAsFailedAndStillSaved() throws Exception {
        // A topic name with a space is not accepted for subscription, yet it is still posted with
        // status "0" and logged under the service's tag as the topic followed by the failure
        // message.
        register("bad topic");
        waitFor(() -> backend.subscriptions.size() == 1);

        assertEquals("0", backend.subscriptions.get(0).get("status"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("bad topic"));
        assertTrue(ShadowLog.getLogsForTag("FCMRegisterService").stream()
                .anyMatch(log -> log.msg.equals("bad topic " + app.getString(R.string.msg_subscribe_failed))));
    }
}
