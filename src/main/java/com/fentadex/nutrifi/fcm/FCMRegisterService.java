/*
 * Runs as an IntentService that registers the device's Firebase Cloud Messaging token with the
 * backend, then subscribes the current patient to the topics the backend lists. Every step is
 * asynchronous. onHandleIntent loads the "Nutrition" preferences and the instance-id task delivers
 * the token. A POST to /saveGCMInfo sends the token, and a parsed response stores it locally and
 * requests the topic list. The VolleyRequester callback onTaskFinished then subscribes to each
 * topic and reports each result. The sharedPreferences field must be set first, because later
 * steps read the patient id from it.
 */
package com.fentadex.nutrifi.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fentadex.nutrifi.database.DatabaseHandler;
import com.fentadex.nutrifi.firebase.BaseLogAnalyticsEvents;
import com.fentadex.nutrifi.firebase.FireBaseEvents;
import com.fentadex.nutrifi.util.AppUtil;
import com.fentadex.nutrifi.util.AppVolley;
import com.fentadex.nutrifi.util.TaskListner;
import com.fentadex.nutrifi.util.VolleyRequester;
import com.fentadex.nutrifi.vo.FirebaseTopics;
import com.fentadex.nutrifi.vo.ResponseVO;
import com.fentadex.sureshkumar.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers the FCM token with the backend and subscribes the patient to its Firebase topics.
 */
public class FCMRegisterService extends IntentService implements TaskListner {

    private static final String TAG = "FCMRegisterService";

    RequestQueue mRequestQueue;
    SharedPreferences sharedPreferences;

    /**
     * IntentService takes the worker thread's name here; an empty name is passed.
     */
    public FCMRegisterService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This has to come before registerFcmToken because getTopicList and every subscription
        // callback read K_CURRENT_PATIENT_ID from this field.
        sharedPreferences = getSharedPreferences("Nutrition", Context.MODE_PRIVATE);
        registerFcmToken();
    }

    private void registerFcmToken() {

        // The token arrives on a completion callback. A failed lookup is only logged and ends the
        // run, so nothing is posted and no topics are fetched.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        sendRegistrationToServer(token);
                        Log.e(TAG, "TOKEN====> received");
                    }
                });
    }

    private void sendRegistrationToServer(final String token) {
        com.fentadex.nutrifi.util.Log.d(TAG, "sendRegistrationIdToBackend");
        final String apiKey = getString(R.string.apiKey);
        DatabaseHandler dbHandler = DatabaseHandler.dbInit(this);
        long userProfileId;
        // If the logged-in user can't be read, the registration still goes out with userProfileId
        // 0.
        try {
            userProfileId = dbHandler.getLoggedInUserId();
        } catch (Exception e) {
            e.printStackTrace();
            userProfileId = 0;
        }
        // The event is logged before the request is even queued, so it records an attempt, not a
        // confirmed save.
        BaseLogAnalyticsEvents.createCustomEvent(FireBaseEvents.GCM_INFO_SAVED);
        mRequestQueue = AppVolley.getRequestQueue();

        mRequestQueue.add(createRegistrationRequest(userProfileId, token, apiKey));

    }

    private StringRequest createRegistrationRequest(final long userProfileId,
                                                    final String token, final String apiKey) {

        // Volley sends the params from getParams as a form body in a POST to the app's base URL
        // plus /saveGCMInfo.
        return new StringRequest(Request.Method.POST, AppUtil.getBaseUrl(this) + "/saveGCMInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        com.fentadex.nutrifi.util.Log.d(TAG, "login response : " + response);
                        // Storing the token and fetching topics depend only on the body parsing as
                        // a ResponseVO. A JsonParseException is logged and ends the chain with
                        // nothing stored.
                        if (response != null) {
                            com.fentadex.nutrifi.util.Log.d(TAG, "Got webservice response");
                            Gson gson = AppUtil.getGson();
                            Type type = new TypeToken<ResponseVO>() {
                            }.getType();
                            try {
                                com.fentadex.nutrifi.util.Log.d(TAG, "Parsing Response VO");
                                ResponseVO responseVo = gson.fromJson(response, type);
                                storeRegistrationId(FCMRegisterService.this, token);
                                getTopicList();
                            } catch (JsonParseException e) {
                                com.fentadex.nutrifi.util.Log.e(TAG, "Exception Parsing Response VO : " + e.getMessage());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only logged; the token isn't stored and
                        // the topic fetch never starts.
                        com.fentadex.nutrifi.util.Log.d(TAG, "Json response : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("registrationId", token);
                params.put("apiKey", apiKey);
                params.put("isFcmEnabled", "true");
                // The id is sent as a decimal string, so 42 becomes "42" and the fallback becomes
                // "0".
                params.put("userProfileId", userProfileId + "");
                // Only the key names are logged, not the token or key values.
                Log.e(TAG, "Params==> " + params.keySet());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // App-specific headers from AppUtil are layered on top of Volley's default
                // headers.
                return AppUtil.addHeadersForApp(FCMRegisterService.this, super.getHeaders());
            }
        };
    }


    //***FirebaseTopic***
    private void getTopicList() {
        // When offline, a toast is shown and no topic request is made, though the token was
        // already stored by then.
        if (AppUtil.isOnline(getApplicationContext())) {
            HashMap<String, String> params = new HashMap<>();
            // The patient id comes from the preferences loaded in onHandleIntent; a missing entry
            // sends "0".
            params.put("patientId", String.valueOf(sharedPreferences.getLong("K_CURRENT_PATIENT_ID", 0)));
            HashMap<String, String> headers = (HashMap<String, String>) AppUtil.addHeadersForApp(this, null);
            // This service is passed as the TaskListner, and onTaskFinished switches on this exact
            // path string, so the two must stay identical.
            new VolleyRequester(this).StringRequester("/firebaseTopics/getFirebaseTopicsList",
                    Request.Method.GET, params, headers, 0, false

            );
        } else {
            AppUtil.showToast(getApplicationContext(), getResources().getString(R.string.offlineMode));
        }

    }

    private void storeRegistrationId(Context mContext, String registration_id) {
        // The token is saved under "registration_id" together with a fixed appVersion of "1.0.1"
        // in the preferences AppUtil returns; apply writes them in the background.
        final SharedPreferences prefs = AppUtil.getGcmPreferences(mContext);
        com.fentadex.nutrifi.util.Log.i(TAG, "Saving regId on app version " + "1.0.1");

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("registration_id", registration_id);
        editor.putString("appVersion", "1.0.1");
        editor.apply();
    }

    @Override
    public void onTaskFinished(String url, final String response, int errorCode) {

        // Only the two paths this service requests are handled; any other url falls through
        // without action.
        switch (url) {
            case "/firebaseTopics/getFirebaseTopicsList":
                Log.e(TAG, "TOPICS==> " + response);
                try {
                    // The body is first parsed as a JSONArray to check it is a non-empty array.
                    // Malformed JSON throws JSONException, which is printed and skips all
                    // subscriptions.
                    JSONArray jsonArray = new JSONArray(response);
                    if (response != null && jsonArray.length() > 0) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<FirebaseTopics>>() {
                        }.getType();
                        // Gson then parses the same body a second time into typed FirebaseTopics
                        // objects.
                        ArrayList<FirebaseTopics> topicsArrayList = gson.fromJson(response, type);
                        // Each topic is subscribed separately, and each completion sends its own
                        // save request whether or not it succeeded. Three topics therefore produce
                        // three posts to /FirebaseSubscribedTopics/save.
                        for (final FirebaseTopics topics : topicsArrayList) {
                            FirebaseMessaging.getInstance().subscribeToTopic(topics.getTopicName()
                            ).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // The message starts as the subscribed text and is replaced
                                    // with the failure text when the task did not succeed; it is
                                    // only logged.
                                    String msg = topics.getTopicName() + " " +
                                            getString(R.string.msg_subscribed);
                                    if (!task.isSuccessful()) {
                                        msg = topics.getTopicName() + " " +
                                                getString(R.string.msg_subscribe_failed);
                                    }
                                    com.fentadex.nutrifi.util.Log.e(TAG, msg);

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("topicId", String.valueOf(topics.getId()));
                                    // orgId comes from a string resource, while patientId is read
                                    // from preferences again at completion time.
                                    params.put("orgId", FCMRegisterService.this.getString(R.string.doc_org_id));
                                    params.put("patientId", String.valueOf(sharedPreferences.getLong("K_CURRENT_PATIENT_ID", 0)));
                                    // Status "1" is a completed subscription, "0" a failed one.
                                    params.put("status", task.isSuccessful() ? "1" : "0");
                                    Log.d(TAG, "REQUEST DATA=" + params.entrySet());
                                    // The same app headers are built fresh for each save request.
                                    HashMap<String, String> headers = (HashMap<String, String>) AppUtil.addHeadersForApp(FCMRegisterService.this, null);
                                    new VolleyRequester(FCMRegisterService.this).StringRequester("/FirebaseSubscribedTopics/save",
                                            Request.Method.POST, params, headers, 0, false
                                    );

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/FirebaseSubscribedTopics/save":
                // The save response is only logged; a failed save is neither retried nor reported.
                Log.e(TAG, "SAVE==> " + response);
                break;
        }
    }
}
