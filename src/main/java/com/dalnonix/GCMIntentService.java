/*
 * Receives Google Cloud Messaging intents on the IntentService worker thread and turns each one
 * into a status-bar notification. onHandleIntent sorts the intent by message type and passes a
 * text to sendNotification. sendNotification parses that text as JSON, may save rating details to
 * shared preferences, picks the activity the notification opens and posts it under
 * NOTIFICATION_ID. The id is the same on every call, so a new notification replaces the one still
 * shown. completeWakefulIntent sits inside the try, so it runs only when nothing before it throws.
 */
package com.dalnonix;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {

    NotificationCompat.Builder builder;
    /**
     * Every notify call uses this one id, so at most one of these notifications is visible at a
     * time.
     */
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private String GROUP_STRING = "Group_notification_salonapp";

    public GCMIntentService() {
        super("GcmIntentService");
    }

    /**
     * Only one intent is handled at a time, on the service's worker thread, so the blocking work
     * in sendNotification does not run on the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            String messageType = gcm.getMessageType(intent);

            // An intent with empty extras shows nothing and goes straight to
            // completeWakefulIntent.
            if (!extras.isEmpty()) {

                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                        .equals(messageType)) {
                    // Send-error and deleted types pass the raw bundle text, which is not JSON, so
                    // sendNotification shows it as plain text under an empty title.
                    sendNotification("Send error: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                        .equals(messageType)) {
                    sendNotification("Deleted messages on server: "
                            + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                        .equals(messageType)) {

                    Log.i("Salonapp - CP",
                            "Completed work @ " + SystemClock.elapsedRealtime());

                    // Bundle.getString returns null when the "message" extra is missing, and
                    // sendNotification then posts nothing.
                    sendNotification((String) extras.getString("message"));

                    Log.i("Salonapp - CP", "Received: " + extras.toString());
                }
            }

            GCMBroadcastReceiver.completeWakefulIntent(intent);
        }catch (Exception ex){
            Log.e("Salonapp - CP", "error: " +ex.toString());
        }
}

    /**
     * Parses the push JSON and shows a custom notification. A null message shows nothing. A JSON
     * error only stops parsing: every field read before the error keeps its value and the rest
     * keep their defaults. A message that is not JSON at all is shown as its plain text.
     */
    private void sendNotification(String message) {

        String msg = "";
        // -1 means the payload had no appointment id; it is still put into the intent as
        // "appointment key".
        int AppointmentKey = -1;
        int flag = -1;
        String mTitle = "";
        String mImageUrl = "";
        JSONObject jsonObject = null;
        if (message != null) {
            try {
                jsonObject = new JSONObject(message);
                msg = jsonObject.getString("message");
                flag = jsonObject.getInt("flag");
                if (jsonObject.has("appointment_id")) {
                    AppointmentKey = jsonObject.getInt("appointment_id");
                    // Flag 901 stores the rating details for a later screen. "tip" is optional,
                    // but a missing total_cost or service_provider_name throws, which stops the
                    // save and also leaves the title and image URL unread.
                    if (flag == 901) {
                        if (jsonObject.has("tip"))CommonUtils.saveSharedPreferencesString(this, "tip", jsonObject.getString("tip"));
                        CommonUtils.saveSharedPreferencesInt(this, "appointment_id_to_rate", AppointmentKey);
                        CommonUtils.saveSharedPreferencesInt(this, "package_price", jsonObject.getInt("total_cost"));
                        CommonUtils.saveSharedPreferencesString(this, "stylist_name", jsonObject.getString("service_provider_name"));
                    }
                }
                // title and image_url are read last. For {"message":"Hi","flag":3}, msg is "Hi"
                // and flag is 3, while getString("title") throws, so the title and the image URL
                // both stay empty.
                mTitle = jsonObject.getString("title");
                mImageUrl = jsonObject.getString("image_url");
            } catch (JSONException e) {
                if (jsonObject == null) msg = message;
            }

            int notifyCode = R.mipmap.ic_launcher;
            long notifyWhen = System.currentTimeMillis();  // notification time
            new Notification(notifyCode, "Custom Notification", notifyWhen); // creating object

// Pass data to be shown in the notification
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            if (!mImageUrl.equals("") && mImageUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.setImageViewBitmap(R.id.image_custom, CommonUtils.getImageBitmap(mImageUrl));
            }
            contentView.setTextViewText(R.id.title, mTitle);
            contentView.setTextViewText(R.id.text, msg);
            contentView.setImageViewResource(R.id.image_logo, R.mipmap.ic_launcher);

            // SplashActivity is the target unless one of the branches below applies.
            Intent notificationIntent = new Intent(this, SplashActivity.class);

            // The advert branch is checked first, so a payload with both advert_flag and
            // article_id gets only the advert extras. Both branches need a non-empty stored access
            // token.
            if (jsonObject != null && jsonObject.has("advert_flag") && !CommonUtils.getSharedPreferencesString(this, "access_token").isEmpty()) {
                notificationIntent = new Intent(this, SearchOrBookActivity.class);
                try {
                    notificationIntent.putExtra("advert", String.valueOf(jsonObject.getString("message")));
                    notificationIntent.putExtra("ad_flag", jsonObject.getInt("advert_flag"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObject != null && jsonObject.has("article_id") && !CommonUtils.getSharedPreferencesString(this, "access_token").isEmpty()) {
                notificationIntent = new Intent(this, SearchOrBookActivity.class);
                try {
                    notificationIntent.putExtra("article_flag", jsonObject.getInt("article_id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            NotificationManager nMN = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // These extras are added to whichever activity was chosen, including SplashActivity.
            notificationIntent.putExtra("flag", flag);
            notificationIntent.putExtra("push notification", msg);
            notificationIntent.putExtra("appointment key", AppointmentKey);
            // addFlags ORs into the existing flags, so with the call below the intent carries
            // NEW_TASK, CLEAR_TASK, SINGLE_TOP and CLEAR_TOP together.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A PendingIntent will be fired when the notification is clicked; FLAG_UPDATE_CURRENT
// keeps the extras of an existing PendingIntent up to date.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The request code is 0 on every call, so all notifications share one PendingIntent,
            // and its extras match the latest push.
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The builder's title and text are still set, but the custom RemoteViews assigned
            // below replaces the layout that is drawn.
            Notification notification = mNotifyBuilder.setContentTitle(mTitle)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setColor(getResources().getColor(R.color.color_primary))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .build();

// Create big contents notification (Android 4.1 devices and above)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = contentView;
            }

// Set the content view, for all APIS
            notification.contentView = contentView;
            notification.contentIntent = intent;

            // The defaults are ORed in after build(), so lights, vibration and sound are added to
            // whatever defaults the builder set.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            mNotificationManager.notify(NOTIFICATION_ID, notification);

        }
    }
}
