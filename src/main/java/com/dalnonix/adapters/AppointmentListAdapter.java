/*
 * Binds appointments to card rows in a RecyclerView. Each row shows the salon name and image, the
 * stylist name, and the start time split into a time and a date. The completed flag is fixed for
 * the whole adapter, and completed rows also show the salon rating. Tapping a card opens
 * AppointmentDetailsActivity with that row's appointment and the completed flag as extras.
 */
package com.dalnonix.adapters;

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

import com.dalnonix.R;
import com.dalnonix.activities.AppointmentDetailsActivity;
import com.dalnonix.entities.Appointment;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.ViewHolder> {

	private List<Appointment> appointmentList = new ArrayList<Appointment>();
	/**
	 * Holds only the appointment bound most recently. Each row keeps its own reference in its
	 * ViewHolder for click handling.
	 */
	private Appointment appointment;
	private int rowLayout;
	/**
	 * The highest position that setAnimation has animated so far; -1 means none yet.
	 */
	private int lastPosition = -1;
	private Activity mActivity;
	/**
	 * Same value for every row; it is handed to each ViewHolder when the holder is created.
	 */
	private boolean isCompleted = false;
	private SimpleDateFormat sdf;


	public AppointmentListAdapter(List<Appointment> appointmentList,
			int rowLayout, Activity mActivity, boolean isCompleted) {
		this.appointmentList = appointmentList;
		this.rowLayout = rowLayout;
		this.mActivity = mActivity;
		this.isCompleted = isCompleted;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				rowLayout, viewGroup, false);
		return new ViewHolder(v, mActivity, isCompleted);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) 
	{

		appointment = appointmentList.get(position);
		// The holder keeps the bound appointment, so onClick sends the one now shown even after
		// the view is recycled for another position.
		viewHolder.appointment = appointment;

		viewHolder.salonName.setText(appointment.getSalon().getSalonName());

		// Picasso shows background_image while the image loads and also if loading fails.
		Picasso.with(mActivity)
				.load(appointment.getSalon().getSalonImage())
				.placeholder(R.drawable.background_image)
				.error(R.drawable.background_image).into(viewHolder.salonImage);

		viewHolder.stylistName.setText(appointment.getStylist().getStylistName());
		viewHolder.cardView.setPreventCornerOverlap(false);
		
		// Start times are parsed as "yyyy-MM-dd HH:mm:ss" and then reformatted. A time part of
		// 14:05:00 shows as "2:05 PM", and the date part shows as month abbreviation, day and
		// year.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			Date date = sdf.parse(appointment.getAppointmentStartTime());
			sdf = new SimpleDateFormat("h:mm a");
			viewHolder.appointmentStartTime.setText(sdf.format(date));
			sdf = new SimpleDateFormat("MMM d, yyyy");
			viewHolder.appointmentDate.setText(sdf.format(date));
		}
		catch(ParseException e)
		{
			// If parsing fails, the raw string is split on spaces: the first piece is shown as the
			// date and the second as the time.
			viewHolder.appointmentStartTime.setText(appointment.getAppointmentStartTime().split(" ")[1]);
			viewHolder.appointmentDate.setText(appointment.getAppointmentStartTime().split(" ")[0]);
		}
		
		// Both branches set the visibility, so a recycled holder never keeps a rating state from
		// an earlier row.
		if(isCompleted)
		{
			viewHolder.ratingLayout.setRating((float) appointment.getSalon().getSalonRating());
			viewHolder.ratingLayout.setVisibility(View.VISIBLE);
		}
		
		else
		{
			viewHolder.ratingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return appointmentList == null ? 0 : appointmentList.size();
	}

	private void setAnimation(View viewToAnimate, int position) {
		// If the bound view wasn't previously displayed on screen, it's
		// animated
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.abc_slide_in_bottom);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public TextView salonName;
		public TextView stylistName;
		public TextView appointmentStartTime;
		public TextView appointmentDate;
		public ImageView salonImage;
		public RatingBar ratingLayout;
		public CardView cardView;
		public RelativeLayout appointmentLayout;
		public Appointment appointment;
		private Activity mActivity;
		private boolean isCompleted;

		public ViewHolder(View itemView, Activity mActivity,
				boolean isCompleted) {
			super(itemView);

			salonName = (TextView) itemView.findViewById(R.id.salon_name);

			stylistName = (TextView) itemView.findViewById(R.id.stylist_name);

			appointmentStartTime = (TextView) itemView
					.findViewById(R.id.appointment_start_time);

			appointmentDate = (TextView) itemView
					.findViewById(R.id.appointment_date);

			salonImage = (ImageView) itemView.findViewById(R.id.salon_image);

			ratingLayout = (RatingBar) itemView
					.findViewById(R.id.rating_layout);

			cardView = (CardView) itemView.findViewById(R.id.card_view);

			appointmentLayout = (RelativeLayout) itemView
					.findViewById(R.id.appointment_layout);

			// The whole card is the click target.
			cardView.setOnClickListener(this);
			this.mActivity = mActivity;
			this.isCompleted = isCompleted;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity,
					AppointmentDetailsActivity.class);
			// This putExtra overload requires Appointment to be Serializable or Parcelable. The
			// receiving activity must read these exact key strings.
			intent.putExtra("appointment key", appointment);
			intent.putExtra("appointment completion status key", isCompleted);
			mActivity.startActivity(intent);
		}
	}
}
