/*
 * Feeds a RecyclerView with one card per appointment, showing the salon name and image, the
 * stylist, and the start time and date taken from a single timestamp string. Picasso loads the
 * salon image in the background, with a local drawable as both placeholder and error image. The
 * isCompleted flag is fixed at construction and copied into every ViewHolder. It decides whether
 * the salon rating is shown, and it is passed on when a card tap opens AppointmentDetailsActivity
 * with the bound appointment.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.activities.AppointmentDetailsActivity;
import com.dorvatia.entities.Appointment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.ViewHolder> {

    /**
     * The constructor assigns the caller's list here rather than copying it, so that list is what
     * the rows show; getItemCount copes with it being null.
     */
    private List<Appointment> appointmentList = new ArrayList<>();
    /**
     * Holds whichever appointment was bound last; each holder keeps its own reference for clicks.
     */
    private Appointment appointment;
    private Activity mActivity;
    /**
     * Reassigned three times per bind: once to parse the stored timestamp and twice to format it.
     */
    private SimpleDateFormat sdf;
    /**
     * Highest position animated so far by setAnimation; starting at -1 lets position 0 count as
     * unseen.
     */
    private int lastPosition = -1;
    private boolean isCompleted = false;
    /**
     * Layout resource inflated for each row. It must contain every id the ViewHolder looks up,
     * including card_view, which receives the click listener.
     */
    private int rowLayout;


    public AppointmentListAdapter(List<Appointment> appointmentList, int rowLayout, Activity mActivity, boolean isCompleted) {

        this.appointmentList = appointmentList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.isCompleted = isCompleted;
        notifyDataSetChanged();

    }


    @Override
    public AppointmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(v, mActivity, isCompleted);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        appointment = appointmentList.get(i);
        // Stored on the holder so that onClick sends this row's appointment rather than the
        // adapter's last-bound one.
        viewHolder.appointment = appointment;
        viewHolder.salonName.setText(appointment.getSalon().getSalonName());

        Picasso.with(mActivity).load(appointment.getSalon().getSalonImage())
                .placeholder(R.drawable.background_image).error(R.drawable.background_image)
                .into(viewHolder.salonImage);

        viewHolder.stylistName.setText(appointment.getStylist().getStylistName());
        viewHolder.cardView.setPreventCornerOverlap(false);

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {

            // Expects the yyyy-MM-dd HH:mm:ss form; a time part of 14:30:00 is shown as 2:30 PM by
            // the next format.
            Date date = sdf.parse(appointment.getAppointmentStartTime());

            sdf = new SimpleDateFormat("h:mm a");

            viewHolder.appointmentStartTime.setText(sdf.format(date));

            // This format gives an abbreviated month, the day and a four-digit year; both formats
            // use the device's default locale for month names and AM/PM.
            sdf = new SimpleDateFormat("MMM d, yyyy");
            viewHolder.appointmentDate.setText(sdf.format(date));
        }catch (ParseException e){ //if parse exception handled in old way

            // Falls back to the raw text split on the space, showing the part before it as the
            // date and the part after it as the time, so the value must still contain a space.
            viewHolder.appointmentStartTime.setText(appointment.getAppointmentStartTime().split(" ")[1]);
            viewHolder.appointmentDate.setText(appointment.getAppointmentStartTime().split(" ")[0]);
        }

        // Visibility is set in both branches, so the rating's state never depends on the layout
        // default.
        if (isCompleted) {
            viewHolder.ratingLayout.setRating((float) appointment.getSalon().getSalonRating());
            viewHolder.ratingLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ratingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != appointmentList ? appointmentList.size() : 0);
    }

    /**
     * A ViewHolder to represent the UI of a row in the RecyclerView.
     */

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView salonName;
        public TextView stylistName;
        public TextView appointmentStartTime;
        public TextView appointmentDate;
        public ImageView salonImage;
        public RatingBar ratingLayout;
        public CardView cardView;
        public RelativeLayout appointmentLayout;
        /**
         * Set on every bind and read by onClick, so it refers to the appointment the card
         * currently shows.
         */
        public Appointment appointment;

        private Activity mActivity;
        private boolean isCompleted;

        public ViewHolder(View v, Activity activity, boolean isCompleted) {
            super(v);
            salonName = (TextView) v.findViewById(R.id.salon_name);
            stylistName = (TextView) v.findViewById(R.id.stylist_name);
            appointmentStartTime = (TextView) v.findViewById(R.id.appointment_start_time);
            appointmentDate = (TextView) v.findViewById(R.id.appointment_date);
            salonImage = (ImageView) v.findViewById(R.id.salon_image);
            ratingLayout = (RatingBar) v.findViewById(R.id.rating_layout);
            cardView = (CardView) v.findViewById(R.id.card_view);
            appointmentLayout = (RelativeLayout) v.findViewById(R.id.appointment_layout);

            // Only the card view is clickable; taps elsewhere in the row are not handled here.
            cardView.setOnClickListener(this);

            mActivity = activity;
            this.isCompleted = isCompleted;
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, AppointmentDetailsActivity.class);

            // The receiving activity must read these same two keys; passing an Appointment as an
            // extra requires it to be Serializable or Parcelable.
            intent.putExtra("appointment key", appointment);
            intent.putExtra("appointment completion status key", isCompleted);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Here is the key method to apply the animation
     */

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            // lastPosition only grows, so rows scrolled back into view are not animated again.
            lastPosition = position;
        }
    }
}
