/*
 * Shows notifications in a RecyclerView, and each row says whether a stylist accepted or declined
 * a request. Each ViewHolder keeps the activity and the Notification it was last bound to. Tapping
 * a row sends a delete call for that notification's request id, using the stored access token. A
 * 200 status opens the appointment details screen for the notification's appointment. A 204 status
 * offers a relaunch that clears the token and returns to the splash screen, and other statuses and
 * request failures show an alert.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.entities.Notification;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private int rowLayout;
    private ArrayList<Notification> notifications = new ArrayList<>();
    private Activity activity;

    public NotificationAdapter(Activity activity, int rowLayout, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        // The activity is handed to the holder so its click handling can show dialogs and start
        // screens.
        return new ViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Status codes from getIsRequestedStatus: 0 means accepted and 2 means declined. Any other
        // value leaves the message text unchanged.
        int REQUEST_ACCEPTED = 0;
        int REQUEST_REJECTED = 2;

        Notification notification = notifications.get(position);

        // Binding stores the notification on the holder, so onClick acts on the item the row
        // currently shows rather than the one it was created for.
        holder.notification = notification;

        if (notification.getIsRequestedStatus() == REQUEST_ACCEPTED)
            holder.notificationMessage.setText(notification.getStylistName() + " has accepted your request.");
        else if (notification.getIsRequestedStatus() == REQUEST_REJECTED)
            holder.notificationMessage.setText(notification.getStylistName() + " has declined your request.");
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView notificationMessage;
        public RelativeLayout root;
        public TextView services;
        public TextView time;
        private Activity activity;
        private Notification notification;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.notificationMessage = (TextView) itemView.findViewById(R.id.notification_msg_txt);
            root = (RelativeLayout) itemView.findViewById(R.id.notification_root);
            // The click listener sits on the root layout, so a tap anywhere on the row triggers
            // the delete.
            root.setOnClickListener(this);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            deleteNotification(notification);
        }

        private void deleteNotification(final Notification notification) {
            // Without a connection no request is made: the loading box is stopped and an alert is
            // shown instead.
            if (!CommonUtils.internetCheck(activity)) {
                CommonUtils.loadingBoxStop(activity);
                CommonUtils.alertDialog(activity, "Please Check Your Internet Connection");
            } else {
                CommonUtils.loadingBox(activity);
                // The access token is read from shared preferences under "access_token". The
                // loading box stays up until Retrofit calls success or failure.
                RestClient.get().deleteNotificationCall(CommonUtils.getSharedPreferencesString(activity, "access_token"), notification.getRequestId(), new Callback<SignUpServer>() {
                    @Override
                    public void success(SignUpServer signUpServer, Response response) {
                        CommonUtils.loadingBoxStop(activity);
                        switch (signUpServer.getStatus()) {
                            // On success the app opens AppointmentDetailsActivity with the "push
                            // notification" flag and the appointment id under "appointment key".
                            case 200:
                                Intent i = new Intent(activity, AppointmentDetailsActivity.class);
                                i.putExtra("push notification", true);
                                i.putExtra("appointment key", notification.getAppointmentId());
                                activity.startActivity(i);
                                break;
                            case 204:

                                // Only the neutral "Relaunch" button does anything. The positive
                                // and negative handlers are empty.
                                CommonUtils.alertDialogWithButtons(activity, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                    @Override
                                    public void positiveClick() {

                                    }

                                    @Override
                                    public void negativeClick() {

                                    }

                                    @Override
                                    public void neutralClick() {

                                        // The token is cleared before the splash screen starts, so
                                        // the relaunch begins without it. CLEAR_TOP and finish
                                        // take this screen off the stack.
                                        CommonUtils.clearSharedPreferencesString(activity, "access_token");

                                        Intent i = new Intent(activity, SplashActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                        activity.startActivity(i);
                                        activity.finish();

                                    }
                                });
                                break;
                            default:
                                // Any other status shows the server's message in an alert.
                                CommonUtils.loadingBoxStop(activity);
                                CommonUtils.alertDialog(activity, signUpServer.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // A RetrofitError, such as a network or conversion failure, stops the
                        // loading box and shows a generic retry alert.
                        CommonUtils.loadingBoxStop(activity);
                        CommonUtils.alertDialog(activity, "Please Try Again Later.");
                    }
                });
            }
        }
    }
}
