/*
 * Turns each incoming push payload into a system notification. onMessageReceived bumps a shared
 * counter, parses the "message" extra as JSON, and builds a high-priority, auto-cancelling
 * notification with the default notification sound. It posts that notification for the "confirm",
 * "newoffer" and "announce" types, using the counter value as the notification id. Any
 * JSONException along the way is printed, and nothing is posted for that message.
 */
package com.valnonix.followme.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.valnonix.followme.R;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMMessageReceiver extends GcmListenerService {

    private NotificationCompat.Builder mBuilder;

    private NotificationManager mNotificationManager;

    /**
     * Static, so every instance of the service in the process shares it, and it starts again from
     * 0 when the process restarts. It is used as the notify id, so each posted notification gets a
     * new id and does not replace an earlier one.
     */
    private static int sNotificationNumbers = 0;

    @Override
    public void onMessageReceived(String from , Bundle data) {
        // Incremented before parsing, so messages that fail to parse or that post nothing still
        // use up an id.
        sNotificationNumbers ++ ;
        String messageData = data.getString("message");

        try {
            JSONObject messageObject = new JSONObject(messageData);
            String messageType = messageObject.getString("type");

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(alarmSound)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true);
            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String messageContent;
            // The Arabic text wins when present. One of the two content keys must exist, and this
            // runs before the type is checked, so even a "newoffer" message without content throws
            // here and posts nothing.
            if(messageObject.has("content_ar")){
                messageContent = messageObject.getString("content_ar");
            }else{
                messageContent = messageObject.getString("content");
            }
            // Html.fromHtml turns markup and entities into plain text, e.g. "<b>Hi</b> &amp; bye"
            // becomes "Hi & bye".
            messageContent = Html.fromHtml(messageContent).toString();

            if(messageType.equals("confirm")){
                mBuilder.setContentText(messageContent);
                Notification newNotification = mBuilder.build();
                // VISIBILITY_PRIVATE hides the text on a secure lock screen and shows only a
                // redacted version there.
                newNotification.visibility = Notification.VISIBILITY_PRIVATE;
                mNotificationManager.notify(sNotificationNumbers,newNotification);
            } else if(messageType.equals("newoffer")){
                // Title and text are fixed strings for this type; the payload's content is not
                // shown.
                mBuilder.setContentTitle("new offer");
                mBuilder.setContentText("you have new offer");
                NotificationCompat.BigPictureStyle textStyle = new NotificationCompat.BigPictureStyle();
                mNotificationManager.notify(sNotificationNumbers, mBuilder.build());
            } else if(messageType.equals("cancel")){
            } else if(messageType.equals("announce")){
                mBuilder.setContentText(messageContent);
                // "title" is required only for this type; if it is missing, the exception skips
                // the notify call.
                String title = messageObject.getString("title");
                mBuilder.setContentTitle(title);
                NotificationCompat.BigPictureStyle textStyle = new NotificationCompat.BigPictureStyle();
                textStyle.setSummaryText(messageContent);
                mNotificationManager.notify(sNotificationNumbers, mBuilder.build());
            } else if(messageType.equals("reply_complain")){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
