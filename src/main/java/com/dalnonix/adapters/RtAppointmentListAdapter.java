/*
 * Binds a list of appointment records into clickable card rows and opens a details screen for the
 * tapped row. Each bind shows either the booking id or a cancelled marker, the price or "Free",
 * the provider name, a merged package summary, and the date with a 12-hour start time.
 * packageDetails merges repeated packages into "name?count?cost" segments joined by '#'. The row
 * text and the "packages" extra of the click intent both use that string. Each new adapter stores
 * its list in a static field, and getPackageDetailList reads that field, so it sees the list of
 * whichever adapter was built last.
 */
package com.dalnonix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.activities.RtAppointmentDetailsActivity;
import com.dalnonix.entities.Appointment;
import com.dalnonix.retrofit.MyAppointmentsOutput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class RtAppointmentListAdapter.
 */
public class RtAppointmentListAdapter extends RecyclerView.Adapter<RtAppointmentListAdapter.ViewHolder> {
    /**
     * Layout resource inflated for every row in onCreateViewHolder.
     */
    private int rowLayout;
    /**
     * The m activity.
     */
    private Activity mActivity;
    /**
     * The appointment list.
     */
    private static List<MyAppointmentsOutput.Datum> appointmentList = new ArrayList<>();
    /**
     * The appointment list of this adapter.
     */
    private List<MyAppointmentsOutput.Datum> appointments;
    /**
     * The last position.
     */
    private int lastPosition = -1;
    /**
     * The sdf.
     */
    private SimpleDateFormat sdf;

    /**
     * The identifier.
     */
    private String identifier;

    /**
     * The total.
     */
    private String total;

    /**
     * The service provider name.
     */
    private String spName;

    /**
     * The package send.
     */
    private String[] packageSend;
    private boolean isCompleted = false;

    /**
     * Holds the text form of the row's total, compared against "-1" to choose the free label.
     */
    private String priceCheck;

    /**
     * Instantiates a new RtAppointmentList adapter.
     *
     * @param appointmentList the appointment list
     * @param rowLayout       the row layout
     * @param mActivity       the activity
     */
    public RtAppointmentListAdapter(List<MyAppointmentsOutput.Datum> appointmentList, int rowLayout, Activity mActivity, boolean isCompleted) {
        // The list is kept per instance for binding and clicks. It also goes into a static field,
        // because the public static getPackageDetailList reads it.
        RtAppointmentListAdapter.appointmentList = appointmentList;
        this.appointments = appointmentList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.isCompleted = isCompleted;
        notifyDataSetChanged();
    }

    /**
     * On create view holder.
     *
     * @param viewGroup the view group
     * @param i         the i
     * @return the view holder
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still lets the row root's layout params apply.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view, mActivity, isCompleted);
        // The holder keeps a reference to this adapter's list, so a click reads the same list
        // object the rows were bound from, including any later changes made to it.
        holder.appointmentList = appointments;
        return holder;

    }

    /**
     * On bind view holder.
     *
     * @param viewHolder the view holder
     * @param i          the i
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The local name shadows the static field, so binding always reads this instance's list.
        final List<MyAppointmentsOutput.Datum> appointmentList = appointments;

        // identifier, total and spName are fields overwritten on every bind, so they only reflect
        // the row bound most recently.
        identifier = String.valueOf(appointmentList.get(i).getAppointmentId());

        total = String.valueOf(appointmentList.get(i).getTotalAmount());

        spName = appointmentList.get(i).getServiceProviderName();

        // A value of exactly 1 marks an admin cancellation. Both branches set the colour because
        // holders are recycled, and otherwise a reused row could keep the previous row's colour.
        if (appointmentList.get(i).getAppointmentCancelledByAdmin() == 1) {
            viewHolder.bookingId.setText("CANCELLED");
            viewHolder.bookingId.setTextColor(mActivity.getResources().getColor(R.color.color_primary_dark));
        } else {
            viewHolder.bookingId.setTextColor(mActivity.getResources().getColor(R.color.white));
            viewHolder.bookingId.setText("Booking ID: " + identifier);
        }

        // Both typefaces are loaded from assets again on each bind.
        Typeface ralewayTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RalewayRegular.ttf");
        Typeface geogTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Geog-LgIt.otf");

        viewHolder.bookingId.setTypeface(geogTypeface);

        // "-1" is shown as "Free"; any other value gets the rupee sign (U+20B9) in front. For
        // example, a total of 250 displays as "₹250".
        priceCheck = String.valueOf(total);
        if (priceCheck.equals("-1")) {
            viewHolder.packagePrice.setText("Free");
        } else {
            viewHolder.packagePrice.setText("\u20B9" + priceCheck);
        }
        viewHolder.stylistName.setText(spName);
        // Splitting on '#' gives one "name?count?cost" segment per distinct package. A package
        // name containing '#' or '?' would shift these split positions.
        packageSend = packageDetails(appointmentList, i).split("\\#");
        String tempPackages;

        // The first segment is handled on its own so that ", " appears only between entries. A
        // count of "1" drops the " xN" suffix.
        if (packageSend[0].split("\\?")[1].equals("1"))
            tempPackages = packageSend[0].split("\\?")[0];
        else
            tempPackages = packageSend[0].split("\\?")[0] + " x" + packageSend[0].split("\\?")[1];

        // Trace: "Hair Cut?1?100#Shave?2?50" becomes "Hair Cut, Shave x2".
        for (int j = 1; j < packageSend.length; j++) {
            if (packageSend[j].split("\\?")[1].equals("1"))
                tempPackages = tempPackages + ", " + packageSend[j].split("\\?")[0];            //Sample Format: Hair Cut, Shave
            else
                tempPackages = tempPackages + ", " + packageSend[j].split("\\?")[0] + " x" + packageSend[j].split("\\?")[1];
        }
        viewHolder.packageNames.setText(tempPackages);


        // When the service-accepted-for datetime is null, the accepted datetime is used instead.
        // Either value must be a date and a time separated by a single space.
        if (appointmentList.get(i).getAppointmentServiceAcceptedForDatetime() == null) {
            String[] tempDateTime = appointmentList.get(i).getAppointmentAcceptedDatetime().split(" ");
            viewHolder.appointmentDate.setText(tempDateTime[0]);
            String time = tempDateTime[1];
            // This parse sits outside the try block, so a non-numeric hour throws a
            // NumberFormatException out of the bind. Hours of 12 or more select PM.
            int hours = Integer.parseInt(time.split(":")[0]);
            try {
                String checkAmPm = "AM";
                if (hours >= 12)
                    checkAmPm = "PM";

                // The time is parsed as 24-hour "H:mm" and re-formatted as "K:mm" (0–11). parse
                // reads only a leading match, so trailing seconds are ignored. For example,
                // "14:05:00" gives "2:05", which becomes "2:05PM".
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                Date dateObj = sdf.parse(time);
                String[] inTime = new SimpleDateFormat("K:mm").format(dateObj).split(":");
                String hrs, mins;

                // "K" renders noon and midnight as 0, so 0 is shown as 12. For example, "00:30"
                // becomes "12:30AM" and "12:15" becomes "12:15PM".
                if (Integer.parseInt(inTime[0]) == 0) {
                    hrs = "12";
                } else {
                    hrs = inTime[0];
                }
                mins = inTime[1];

                viewHolder.appointmentStartTime.setText(hrs + ":" + mins + checkAmPm);
            } catch (final ParseException e) {
                // On a parse failure the start-time view keeps whatever text it already had, which
                // for a recycled holder is the previous row's time.
                e.printStackTrace();
            }
        } else {
            // Same conversion as the branch above, applied to the service-accepted-for datetime.
            String[] tempDateTime = appointmentList.get(i).getAppointmentServiceAcceptedForDatetime().split(" ");
            viewHolder.appointmentDate.setText(tempDateTime[0]);
            String time = tempDateTime[1];
            int hours = Integer.parseInt(time.split(":")[0]);
            try {
                String checkAmPm = "AM";
                if (hours >= 12) {
                    checkAmPm = "PM";
                }
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                Date dateObj = sdf.parse(time);
                String[] inTime = new SimpleDateFormat("K:mm").format(dateObj).split(":");
                String hrs, mins;

                if (Integer.parseInt(inTime[0]) == 0) {
                    hrs = "12";
                } else {
                    hrs = inTime[0];
                }
                mins = inTime[1];

                viewHolder.appointmentStartTime.setText(hrs + ":" + mins + checkAmPm);
            } catch (final ParseException e) {
                e.printStackTrace();
            }
        }

        // Fonts are applied on every bind because holders are reused across rows.
        viewHolder.appointmentDate.setTypeface(ralewayTypeface);
        viewHolder.appointmentStartTime.setTypeface(ralewayTypeface);
        viewHolder.stylistName.setTypeface(ralewayTypeface);
        viewHolder.packagePrice.setTypeface(geogTypeface);
        viewHolder.packageNames.setTypeface(geogTypeface);
    }

    /**
     * Sets the animation.
     *
     * @param viewToAnimate the view to animate
     * @param position      the position
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        // Only animates positions beyond any already animated, so scrolling back up does not
        // replay the slide-in.
        if (position > lastPosition) {
            final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Make a list of Distinct packages by iterating through the package info arraylist.
     *
     * @param position the position refers to the position in appointment-list
     * @return the package detail list
     */
    public static String getPackageDetailList(final int position) {
        // The position must be valid for the list held in the static field, which is the list of
        // the most recently constructed adapter.
        return packageDetails(appointmentList, position);
    }

    /**
     * Builds rows of [id, name, cost, count] sized for the worst case of all entries distinct.
     * Each later entry is compared by id against the rows filled so far: a match increments the
     * count, and otherwise a new row is appended. The output keeps first-appearance order. A
     * record with no package entries throws at the first get(0). For example, ids 5, 7, 5 named A,
     * B, A give "A?2?<cost of 5>#B?1?<cost of 7>".
     */
    private static String packageDetails(final List<MyAppointmentsOutput.Datum> appointmentList, final int position) {
        String packageSend = "";
        String[][] packageList = new String[appointmentList.get(position).getPackageInfo().size()][4];
        boolean toInsert;
        int tempCount = 0;
        packageList[0] = new String[]{appointmentList.get(position).getPackageInfo().get(0).getPackageId().toString(), appointmentList.get(position).getPackageInfo().get(0).getPackageName().toString(),
                appointmentList.get(position).getPackageInfo().get(0).getPackageCostInRupees().toString(), "1"};
        tempCount++;
        for (int i = 1; i < appointmentList.get(position).getPackageInfo().size(); i++) {
            toInsert = true;
            for (int j = 0; j < tempCount; j++) {
                if (packageList[j][0].equals(String.valueOf(appointmentList.get(position).getPackageInfo().get(i).getPackageId()))) {
                    // The count is stored as a string, so it is parsed, incremented and stored
                    // back.
                    packageList[j][3] = String.valueOf(Integer.valueOf(packageList[j][3]) + 1);
                    toInsert = false;
                    break;
                }
            }
            if (toInsert) {
                packageList[tempCount] = new String[]{appointmentList.get(position).getPackageInfo().get(i).getPackageId().toString(), appointmentList.get(position).getPackageInfo().get(i).getPackageName().toString(),
                        appointmentList.get(position).getPackageInfo().get(i).getPackageCostInRupees().toString(), "1"};
                tempCount++;
            }
        }
        if (tempCount >= 1) {
            // The cost written is the cost recorded for the first occurrence of that id, not
            // multiplied by the count.
            packageSend = packageList[0][1] + "?" + packageList[0][3] + "?" + packageList[0][2];
        }
        for (int i = 1; i < tempCount; i++) {
            packageSend = packageSend + "#" + packageList[i][1] + "?" + packageList[i][3] + "?" + packageList[i][2];
        }
        return packageSend;
    }

    /**
     * Gets the item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return appointments == null ? 0 : appointments.size();
    }

    /**
     * The Class ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The text views of the row.
         */
        public TextView stylistName, packageNames, packageNameLabel, appointmentStartTime, appointmentDate, packagePrice, bookingId;

        /**
         * The salon image.
         */
        public ImageView salonImage, imgBackground;

        /**
         * The card view.
         */
        public CardView cardView;

        /**
         * The appointment layout.
         */
        public RelativeLayout appointmentLayout;

        /**
         * The m activity.
         */
        private Activity mActivity;

        /**
         * The appointment.
         */
        public Appointment appointment;

        /**
         * The appointment list of the owning adapter.
         */
        private List<MyAppointmentsOutput.Datum> appointmentList;


        /**
         * Instantiates a new view holder.
         *
         * @param itemView  the item view
         * @param mActivity the activity
         */
        public ViewHolder(final View itemView, final Activity mActivity, boolean isCompleted) {
            super(itemView);
            stylistName = (TextView) itemView.findViewById(R.id.salon_name);
            packageNames = (TextView) itemView.findViewById(R.id.stylist_name);
            packageNameLabel = (TextView) itemView.findViewById(R.id.stylist_name_label);
            appointmentStartTime = (TextView) itemView.findViewById(R.id.appointment_date);
            appointmentDate = (TextView) itemView.findViewById(R.id.appointment_start_time);
            salonImage = (ImageView) itemView.findViewById(R.id.salon_image);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            appointmentLayout = (RelativeLayout) itemView.findViewById(R.id.appointment_layout);
            imgBackground = (ImageView) itemView.findViewById(R.id.background_image);
            packagePrice = (TextView) itemView.findViewById(R.id.package_price);
            bookingId = (TextView) itemView.findViewById(R.id.booking_id);
            // Only the card view triggers onClick, and the holder itself is the listener.
            cardView.setOnClickListener(this);
            this.mActivity = mActivity;
        }

        /**
         * On click.
         *
         * @param view the view
         */
        @Override
        public void onClick(final View view) {
            // getAdapterPosition selects the row from the owning adapter's list at click time.
            final String identifier = String.valueOf(appointmentList.get(getAdapterPosition()).getAppointmentId());
            // Built from the on-screen text, so it carries the formatted 12-hour time followed by
            // the displayed date, for example "2:05PM, " plus the date text.
            final String datetime = appointmentStartTime.getText() + ", " + appointmentDate.getText();
            // getAdapterPosition is queried again for each field. It returns
            // RecyclerView.NO_POSITION while the row is being removed, and the list lookup would
            // then throw.
            final String total = String.valueOf(appointmentList.get(getAdapterPosition()).getTotalAmount());
            final String tax = String.valueOf(appointmentList.get(getAdapterPosition()).getTaxAmount());
            // Sends the same '#'/'?' package string that the row summary is built from.
            final String packages = packageDetails(appointmentList, getAdapterPosition());
            final String promoCode = String.valueOf(appointmentList.get(getAdapterPosition()).getPromotionalCode());

            final Intent intent = new Intent(mActivity, RtAppointmentDetailsActivity.class);
            intent.putExtra("identifier", identifier);
            intent.putExtra("datetime", datetime);
            intent.putExtra("total", total);
            intent.putExtra("tax", tax);
            intent.putExtra("packages", packages);
            intent.putExtra("promoCode", promoCode);
            intent.putExtra("appointmentId", appointmentList.get(getAdapterPosition()).getAppointmentId());
            intent.putExtra("customerHasRated", appointmentList.get(getAdapterPosition()).getCustomerHasRated());
            // The status is reduced to 1 only when the admin-cancel value equals 1, and 0 in every
            // other case.
            if(appointmentList.get(getAdapterPosition()).getAppointmentCancelledByAdmin() == 1){
                intent.putExtra("cancellationStatus", 1);
            }else{
                intent.putExtra("cancellationStatus", 0);
            }
            intent.putExtra("appointmentStatus",appointmentList.get(getAdapterPosition()).getAppointmentStatus());
            intent.putExtra("admin_discount", String.valueOf(appointmentList.get(getAdapterPosition()).getAdminDiscount()));
            intent.putExtra("admin_discount_fixed_cost", String.valueOf(appointmentList.get(getAdapterPosition()).getAdminDiscountFixedCost()));
            intent.putExtra("amount_paid", String.valueOf(appointmentList.get(getAdapterPosition()).getAmountPaid()));
            intent.putExtra("to_show", appointmentList.get(getAdapterPosition()).getToShow());
            intent.putExtra("stylist_name", appointmentList.get(getAdapterPosition()).getServiceProviderName());
            // Starts the details screen from the activity the holder was created with.
            mActivity.startActivity(intent);
        }
    }

}
