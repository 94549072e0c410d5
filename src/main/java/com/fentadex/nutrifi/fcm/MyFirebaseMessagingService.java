/*
 * Receives Firebase Cloud Messaging pushes, copies the data payload into a GcmMessageVO, and posts
 * a system notification whose tap opens a screen chosen by the message's eventType.
 * onMessageReceived converts the data map to JSON, reads the fields, then compares eventType
 * against string resources in a fixed order, and the first match picks the target activity. On
 * Android O and later, showNotification registers a high-importance channel and builds a platform
 * Notification through getNotification or getChallengeNotification. Older versions go through
 * sendNormalNotification with NotificationCompat instead. Both paths post under notification ID
 * 123, so a new message replaces the one currently shown.
 */
package com.fentadex.nutrifi.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fentadex.nutrifi.AppointmentListActivity;
import com.fentadex.nutrifi.AskExpertActivity;
import com.fentadex.nutrifi.ChatActivity;
import com.fentadex.nutrifi.MainActivity;
import com.fentadex.nutrifi.MyUploadReportsActivity;
import com.fentadex.nutrifi.util.Constants;
import com.fentadex.nutrifi.vo.GcmMessageVO;
import com.fentadex.sureshkumar.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class
            .getSimpleName();

    /**
     * Only logs the new registration token; this method neither stores nor forwards it.
     */
    @Override
    public void onNewToken(String s) {
        //Called when a new token is generated for this device.
        Log.d(TAG, "Refreshed token: " + s);
    }

    /**
     * Builds a GcmMessageVO from the data payload and routes it by eventType. A type that matches
     * none of the compared resources is dropped without posting anything.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "RemoteMessage==>" + remoteMessage.toString());
        Log.e(TAG,"DATA==>"+remoteMessage.getData());

        GcmMessageVO gcmMessageVO = null;

        // For a message without data the map prints as "{}", so this block still runs and every
        // field below takes its opt default of 0 or empty text.
        if (!TextUtils.isEmpty(remoteMessage.getData().toString())) {
            Map<String, String> datamessage = remoteMessage.getData();

            Gson gson = new GsonBuilder().create();
            // Serialising the String map through Gson gives JSON whose values are all strings; the
            // opt accessors below coerce them, so "eventId":"42" becomes 42L, and a missing key
            // yields 0 or "" instead of throwing.
            String data = gson.toJson(datamessage);
            try {
                JSONObject jData = new JSONObject(data);

                gcmMessageVO = new GcmMessageVO();
                gcmMessageVO.setEventId(jData.optLong("eventId"));
                gcmMessageVO.setTextShort(jData.optString("textShort"));
                gcmMessageVO.setTextLong(jData.optString("textLong"));
                gcmMessageVO.set_id(jData.optInt("gcId"));
                gcmMessageVO.setEventType(jData.optString("eventType"));
                gcmMessageVO.setTitle(jData.optString("title"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null VO means nothing was parsed, so no notification is posted.
        if (gcmMessageVO != null) {
            com.fentadex.nutrifi.util.Log.d(TAG, "GCM event type : " + gcmMessageVO.getEventType());
            // Branches are tried top to bottom and the first eventType match wins. Each branch
            // differs only in which activity the tap opens; promotion opens MainActivity.
            if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_promotion))) {
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : A");
                Intent resultIntent = new Intent(this, MainActivity.class);
                // Notification channels exist only from API 26 (O), so this check chooses between
                // the channel-based builder and the compat builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }

            } else if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_emergency))) {
                // Emergency and Q&A events both open AskExpertActivity.
                Intent resultIntent = new Intent(this, AskExpertActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : B");
            } else if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_appointment))) {
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : C");
                Intent resultIntent = new Intent(this, AppointmentListActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
            } else if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_invitation))) {
                // Invitation events are only logged; no notification is posted for them.
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : D");
            } else if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_QA))) {
                Intent resultIntent = new Intent(this, AskExpertActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : E");
            } else if (gcmMessageVO.getEventType().equals(getString(R.string.nt_event_record_comment))) {
                // Record comments and e-prescriptions both open MyUploadReportsActivity.
                Intent resultIntent = new Intent(this, MyUploadReportsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : F");
            } else if (gcmMessageVO.getEventType().equals(getString(R.string.nt_event_doctor_chat))) {
                // The intent carries no extras, so ChatActivity receives no sender or message
                // details from this notification.
                Intent resultIntent = new Intent(this, ChatActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : G");
            } else if (gcmMessageVO.getEventType().equals(getString(R.string.nt_event_e_prescription))) {
                Intent resultIntent = new Intent(this, MyUploadReportsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(gcmMessageVO, resultIntent);
                } else {
                    sendNormalNotification(gcmMessageVO, resultIntent);
                }
                com.fentadex.nutrifi.util.Log.d(TAG, "GCM event  : H");
            }

        }
    }

    /**
     * Registers the channel on every message, then posts. Creating a channel whose ID already
     * exists is allowed, and the system keeps the user's settings for that channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showNotification(GcmMessageVO gcmMessageVO, Intent resultIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID, Constants.name, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(channel);

        // Request code 123 with FLAG_UPDATE_CURRENT: an existing pending intent that matches the
        // same request code and intent is reused, with its extras replaced, rather than a second
        // one being created.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 123, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder = null;

        // Challenge events use the builder with the challenge small icon; every other type uses
        // the app logo.
        if (TextUtils.equals(gcmMessageVO.getEventType(), getString(R.string.nt_event_type_challenges))) {
            notificationBuilder = getChallengeNotification(gcmMessageVO, resultPendingIntent);
        } else {
            notificationBuilder = getNotification(gcmMessageVO, resultPendingIntent);
        }
        manager.notify(123, notificationBuilder.build());
    }

    /**
     * Same as getNotification except for the challenge small icon.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChallengeNotification(GcmMessageVO gcmMessageVO, PendingIntent resultPendingIntent) {
        // Returned unbuilt so the caller runs build(). Auto-cancel dismisses the notification once
        // tapped, and setGroup places it in the group keyed "com.fentadex.nutrifi".
        return new Notification.Builder(getApplicationContext(), Constants.CHANNEL_ID)
                .setContentTitle(gcmMessageVO.getTitle())
                .setContentText(gcmMessageVO.getTextLong()).setSmallIcon(R.drawable.challenge_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon))
                .setGroup("com.fentadex.nutrifi")
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

    }

    /**
     * Builds the standard notification on Constants.CHANNEL_ID, with the VO's title and long text,
     * the app logo as the small icon and the decoded launcher icon as the large bitmap. The
     * channel ID must match the one created in showNotification, because on O and later a post to
     * a channel that does not exist is not shown.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getNotification(GcmMessageVO gcmMessageVO, PendingIntent resultPendingIntent) {
        return new Notification.Builder(getApplicationContext(), Constants.CHANNEL_ID)
                .setContentTitle(gcmMessageVO.getTitle())
                .setContentText(gcmMessageVO.getTextLong()).setSmallIcon(R.drawable.notification_nutrifi_logo_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon))
                .setGroup("com.fentadex.nutrifi")
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

    }

    /**
     * Pre-O path, so no channel is involved and the one-argument compat builder is enough. Unlike
     * the O path, it plays the default notification sound and keeps auto-cancel off, so the
     * notification stays after it is tapped.
     */
    private void sendNormalNotification(GcmMessageVO gcmMessageVO, Intent resultIntent) {
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 123, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.notification_nutrifi_logo_small);
        mBuilder.setContentTitle(gcmMessageVO.getTitle())
                .setContentText(gcmMessageVO.getTextLong())
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(123, mBuilder.build());
    }
}
