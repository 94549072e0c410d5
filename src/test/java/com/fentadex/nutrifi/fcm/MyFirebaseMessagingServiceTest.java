/*
 * Starts MyFirebaseMessagingService with an intent whose extras carry the fields of a push
 * message, then reads what it posted from the shadow NotificationManager. Each message is posted
 * under notification id 123, so a new one replaces the last and the tests read the latest by that
 * id. The activity a notification opens is taken from the intent saved inside its content
 * PendingIntent.
 */
package com.fentadex.nutrifi.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentadex.nutrifi.AppointmentListActivity;
import com.fentadex.nutrifi.AskExpertActivity;
import com.fentadex.nutrifi.ChatActivity;
import com.fentadex.nutrifi.MainActivity;
import com.fentadex.nutrifi.MyUploadReportsActivity;
import com.fentadex.nutrifi.util.Constants;
import com.fentadex.sureshkumar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * A null event type leaves the intent with no extras at all, the empty-message case.
     */
    private void deliver(String eventType, String title) {
        Intent message = new Intent(context, MyFirebaseMessagingService.class);
        if (eventType != null) {
            message.putExtra("eventType", eventType).putExtra("title", title)
                    .putExtra("textShort", "Short").putExtra("textLong", "Long text").putExtra("eventId", "abc");
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Unwraps the notification's content PendingIntent to the intent it would fire and returns its
     * target class name.
     */
    private String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void dataMessageBecomesNotificationThatOpensItsScreen() {
        // PROMOTION matches none of the routed event types and opens MainActivity; the title comes
        // from "title" and the body from "textLong", not "textShort".
        deliver("PROMOTION", "Offer");

        Notification notification = notifications.getNotification(123);
        assertEquals(Constants.CHANNEL_ID, notification.getChannelId());
        assertEquals("Offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Long text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notification_nutrifi_logo_small, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), opens(notification));

        // Same id 123, so the second message replaces the first and the count stays at one.
        deliver("QA", "Answer");
        assertEquals(1, notifications.size());
        assertEquals("Answer", notifications.getNotification(123).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void eachEventTypeOpensItsScreen() {
        // Event types are read from string resources, so the table keeps matching them; two types
        // share AskExpertActivity and two share MyUploadReportsActivity.
        Object[][] routes = {
                {R.string.nt_event_type_emergency, AskExpertActivity.class},
                {R.string.nt_event_type_QA, AskExpertActivity.class},
                {R.string.nt_event_type_appointment, AppointmentListActivity.class},
                {R.string.nt_event_record_comment, MyUploadReportsActivity.class},
                {R.string.nt_event_e_prescription, MyUploadReportsActivity.class},
                {R.string.nt_event_doctor_chat, ChatActivity.class},
        };
        for (Object[] route : routes) {
            String eventType = context.getString((Integer) route[0]);
            // Using the event type as the title lets each pass confirm it reads this pass's
            // notification, which replaced the one before it.
            deliver(eventType, eventType);
            Notification notification = notifications.getNotification(123);
            assertEquals(eventType, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(eventType, ((Class<?>) route[1]).getName(), opens(notification));
        }
    }

    @Test
    public void invitationUnknownAndEmptyMessagesPostNothing() {
        // An invitation, an unknown type and an extras-less message each post nothing.
        deliver(context.getString(R.string.nt_event_type_invitation), "Join");
        deliver("SOMETHING_ELSE", "Other");
        deliver(null, null);
        assertEquals(0, notifications.size());
    }
}
