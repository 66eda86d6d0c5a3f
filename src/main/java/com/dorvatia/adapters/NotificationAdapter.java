/*
 * Shows a RecyclerView of stylist replies to the user's requests; tapping one deletes that
 * notification on the server before opening its appointment. onBindViewHolder writes the message
 * text and stores the bound Notification on the holder. The holder is also the row's click
 * listener and later reads that Notification in deleteNotification. The Retrofit callback then
 * routes by the server's status code to the appointment screen, a token-expired relaunch dialog,
 * or an error alert, closing the loading box on each path.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.activities.AppointmentDetailsActivity;
import com.dorvatia.activities.SplashActivity;
import com.dorvatia.entities.Notification;
import com.dorvatia.retrofit.RestClient;
import com.dorvatia.retrofit.SignUpServer;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private ArrayList<Notification> notifications = new ArrayList<Notification>();
    private Activity activity;
    private int rowLayout;

    /**
     * The caller's list is kept by reference, replacing the empty list created at the field, so
     * getItemCount and binding follow its current contents.
     */
    public NotificationAdapter(Activity activity, int rowLayout, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.notifications = notifications;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        // Each holder receives the activity because its click handling shows dialogs and starts
        // activities from it.
        return new ViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        // Status 0 means accepted and 2 means declined. For any other value the text is not set,
        // so a recycled row keeps the message from its previous binding or the layout's default
        // text.
        int REQUEST_ACCEPTED= 0, REQUEST_REJECTED=2;

        Notification notification = notifications.get(position);
        // Replacing the holder's notification on every bind ties a click to the item now shown,
        // not the one the recycled holder first displayed.
        holder.notification = notification;
        if (notification.getIsRequestedStatus() == REQUEST_ACCEPTED) {
            holder.notificationMessage.setText(notification.getStylistName() + " has accepted your request.");
        } else if (notification.getIsRequestedStatus() == REQUEST_REJECTED) {
            holder.notificationMessage.setText(notification.getStylistName() + " has declined your request.");
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout root;
        public TextView notificationMessage, time, services;
        private Notification notification;
        private Activity activity;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);

            notificationMessage = (TextView) itemView.findViewById(R.id.notification_msg_txt);
            root = (RelativeLayout) itemView.findViewById(R.id.notification_root);
            root.setOnClickListener(this);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            deleteNotification(notification);
        }

        private void deleteNotification(final Notification notification) {
            // Without a connection no request is sent. The loading box is stopped in case one is
            // showing, and an alert is shown instead.
            if (!CommonUtils.internetCheck(activity)) {
                CommonUtils.loadingBoxStop(activity);
                CommonUtils.alertDialog(activity, "Please Check Your Internet Connection");
            } else {
                CommonUtils.loadingBox(activity);
                // The request sends the stored access_token preference and the notification's
                // request id. The loading box shown just before stays up until the success or
                // failure branch stops it.
                RestClient.get().deleteNotificationCall(CommonUtils.getSharedPreferencesString(activity, "access_token"),
                        notification.getRequestId(), new Callback<SignUpServer>() {
                            @Override
                            public void success(SignUpServer signUpServer, Response response) {
                                CommonUtils.loadingBoxStop(activity);
                                switch (signUpServer.getStatus()) {
                                    case 200:
                                        // Status 200 means the delete succeeded. The appointment
                                        // details screen then opens with the push notification
                                        // flag and the notification's appointment id as extras.
                                        Intent intent = new Intent(activity, AppointmentDetailsActivity.class);
                                        intent.putExtra("push notification", true);
                                        intent.putExtra("appointment key", notification.getAppointmentId());
                                        activity.startActivity(intent);
                                        break;
                                    case 204:
                                        // Status 204 is treated as an expired token. Only the
                                        // neutral Relaunch button acts: it clears the stored
                                        // token, starts SplashActivity with CLEAR_TOP and finishes
                                        // this activity.
                                        CommonUtils.alertDialogWithButtons(activity, "Alert", "Access token is expired. please sign up again.",
                                                "", "", "Relaunch", new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                    @Override
                                                    public void positiveClick() {
                                                    }

                                                    @Override
                                                    public void negativeClick() {
                                                    }

                                                    @Override
                                                    public void neutralClick() {
                                                        CommonUtils.clearSharedPreferencesString(activity, "access_token");
                                                        Intent intent = new Intent(activity, SplashActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                        activity.startActivity(intent);
                                                        activity.finish();
                                                    }
                                                });
                                        break;
                                    default:
                                        // Any other status shows the server's own message; the
                                        // loading box was already stopped at the start of success.
                                        CommonUtils.loadingBoxStop(activity);
                                        CommonUtils.alertDialog(activity, signUpServer.getMessage());
                                        break;
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A transport or conversion failure shows a generic retry message.
                                CommonUtils.loadingBoxStop(activity);
                                CommonUtils.alertDialog(activity, "Please Try Again Later.");
                            }
                        });
            }
        }
    }

}
