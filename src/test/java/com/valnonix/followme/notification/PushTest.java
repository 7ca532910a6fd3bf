/*
 * Feeds five payloads through onMessageReceived and collects every posted notification as
 * "title|text". Only three are expected: the announce without a title and the non-JSON message
 * post nothing. A confirm shows its Arabic content with a null title, HTML tags are stripped from
 * announce text, and newoffer gets fixed words.
 */
package com.valnonix.followme.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessagesPostNotificationsAndMalformedOnesNothing() {
        GCMMessageReceiver receiver = Robolectric.buildService(GCMMessageReceiver.class).create().get();
        receiver.onMessageReceived("host", message("{\"type\":\"confirm\",\"content_ar\":\"تم تأكيد طلبك\",\"content\":\"Confirmed\"}"));
        receiver.onMessageReceived("host", message("{\"type\":\"announce\",\"title\":\"Big sale\",\"content\":\"<b>Half</b> price\"}"));
        receiver.onMessageReceived("host", message("{\"type\":\"newoffer\",\"content\":\"Offer\"}"));
        receiver.onMessageReceived("host", message("{\"type\":\"announce\",\"content\":\"no title\"}"));
        receiver.onMessageReceived("host", message("not json"));

        Set<String> shown = new HashSet<>();
        for (Notification notification : shadowOf((NotificationManager) receiver.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Joining with "|" turns a missing title into the literal "null". The set ignores
            // posting order.
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertEquals(new HashSet<>(Arrays.asList("null|تم تأكيد طلبك", "Big sale|Half price",
                "new offer|you have new offer")), shown);
    }

    /**
     * Wraps the JSON under the "message" key, where the receiver reads the payload.
     */
    private static Bundle message(String json) {
        Bundle data = new Bundle();
        data.putString("message", json);
        return data;
    }
}
