/*
 * Shows a customer's appointments as cards in a RecyclerView and opens a details screen when a
 * card is tapped. Each bind reads one appointment from the shared static list, fills in the
 * booking label, the price, the stylist, a package summary and a 12-hour start time.
 * getPackageDetailList merges repeated packages into a '#'-joined string. onBindViewHolder turns
 * that string into display text, and the click handler passes it on as an extra. The adapter and
 * each holder point the static list back at their own list before reading, because
 * getPackageDetailList only reads that static field.
 */
package com.dorvatia.adapters;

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

import com.dorvatia.R;
import com.dorvatia.activities.RtAppointmentDetailsActivity;
import com.dorvatia.entities.Appointment;
import com.dorvatia.retrofit.MyAppointmentsOutput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RtAppointmentListAdapter extends RecyclerView.Adapter<RtAppointmentListAdapter.ViewHolder> {

    private String identifier;
    private String spName;
    private String total;
    private String priceCheck;
    private String[] packageSend;
    private SimpleDateFormat sdf;
    /**
     * Highest position animated so far by setAnimation; starting at -1 lets position 0 animate.
     */
    private int lastPosition=-1;
    private int rowLayout;
    private Activity mActivity;
    private boolean isCompleted=false;
    /**
     * The list is static so the static ViewHolder and getPackageDetailList can read it; each
     * adapter and holder points it at its own list before binding a row or opening details.
     */
    private static List<MyAppointmentsOutput.Datum> appointmentList = new ArrayList<>();
    /**
     * This adapter's own list; the static appointmentList may later be pointed at another
     * adapter's list.
     */
    private List<MyAppointmentsOutput.Datum> items;

    /**
     * Writes the given list both to the shared static field and to items, then asks the
     * RecyclerView to redraw every row.
     */
    public RtAppointmentListAdapter(List<MyAppointmentsOutput.Datum> appointmentList, int rowLayout, Activity mActivity, boolean isCompleted) {
        this.appointmentList = appointmentList;
        this.items = appointmentList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.isCompleted = isCompleted;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        ViewHolder holder = new ViewHolder(v, mActivity, isCompleted);
        // Each holder keeps this adapter's list, so its click handler resolves positions against
        // the right data even if another adapter has since repointed the static list.
        holder.rowList = items;
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Repoints the static list before getPackageDetailList(i) reads it, so the summary matches
        // this adapter's row.
        appointmentList = items;

        identifier = String.valueOf(appointmentList.get(i).getIdentifier());
        total = String.valueOf(appointmentList.get(i).getTotalAmount());
        spName = appointmentList.get(i).getServiceProviderName();

        // A cancellation by either the customer or the admin replaces the booking ID with a red
        // "CANCELLED" label. The else branch resets the colour to white, because a recycled view
        // may still show red.
        if(appointmentList.get(i).getAppointmentCancelledByCustomer()==1||appointmentList.get(i).getAppointmentCancelledByAdmin()==1){
            viewHolder.bookingId.setText("CANCELLED");
            viewHolder.bookingId.setTextColor(mActivity.getResources().getColor(R.color.red));
        }
        else {
            viewHolder.bookingId.setTextColor(mActivity.getResources().getColor(R.color.white));
            viewHolder.bookingId.setText("Booking ID: " + identifier);
        }

        // Both typefaces are loaded from assets again on every bind.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/RalewayRegular.ttf");
        Typeface tf2 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Geog-LgIt.otf");
        viewHolder.bookingId.setTypeface(tf2);
        priceCheck = String.valueOf(total);
        // The total is compared as text, so only an exact "-1" shows "Free"; any other value is
        // prefixed with the rupee sign.
        if(priceCheck.equals("-1")){
            viewHolder.packagePrice.setText("Free");
        }
        else{
            viewHolder.packagePrice.setText("\u20B9"+priceCheck);
        }
        viewHolder.stylistName.setText(spName);
        // Each '#' segment has the form "name?count?cost". For example, "A?2?100#B?1?50" becomes
        // "A x2, B": a count of 1 shows the name alone.
        packageSend = getPackageDetailList(i).split("\\#");
        String tempPackages;
        if (packageSend[0].split("\\?")[1].equals("1")) {
            tempPackages = packageSend[0].split("\\?")[0];
        } else {
            tempPackages = packageSend[0].split("\\?")[0] + " x" + packageSend[0].split("\\?")[1];

        }
        for (int k = 1; k < packageSend.length; k++) {
            if (packageSend[k].split("\\?")[1].equals("1")) {
                tempPackages += ", " + packageSend[k].split("\\?")[0];
            } else {
                tempPackages += ", " + packageSend[k].split("\\?")[0] + " x" + packageSend[k].split("\\?")[1];
            }
        }
        viewHolder.packageNames.setText(tempPackages);

        String checkAmPm;
        String[] tempDateTime;
        // Prefers the service-accepted-for datetime and falls back to the accepted datetime when
        // it is null. Either value must be "date time" split by a space, with the hour before the
        // first ':'.
        if(appointmentList.get(i).getAppointmentServiceAcceptedForDatetime()==null) {
            tempDateTime = appointmentList.get(i).getAppointmentAcceptedDatetime().split(" ");
            viewHolder.appointmentDate.setText(tempDateTime[0]);
            String time = tempDateTime[1];
            String hrs = "";
            String mins = "";

            // AM or PM comes from the 24-hour value: hours 12 to 23 give PM.
            int parseInt = Integer.parseInt(time.split(":")[0]);

            try {
                if (parseInt >= 12) {
                    checkAmPm = "PM";
                } else {

                    checkAmPm = "AM";
                }

                // Parsing with "H:mm" and re-formatting with "K:mm" gives an hour from 0 to 11.
                // For example, "14:05" becomes "2:05".
                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                Date dateObj = sdf.parse(time);
                sdf = new SimpleDateFormat("K:mm");
                String[] splitTime = sdf.format(dateObj).split(":");

                // An hour of 0 is shown as 12, so "00:30" shows "12:30AM" and "12:15" shows
                // "12:15PM".
                if (Integer.parseInt(splitTime[0]) == 0) {
                    hrs = "12";
                } else {
                    hrs = splitTime[0];
                }
                mins = splitTime[1];

                viewHolder.appointmentStartTime.setText(hrs + ":" + mins + checkAmPm);

            } catch (ParseException e) {
                // On a parse failure the start-time text is not set, so a recycled view keeps its
                // earlier text.
                e.printStackTrace();
            }
        }
        else{
            // Same conversion as the branch above, applied to the service-accepted-for datetime.
            tempDateTime = appointmentList.get(i).getAppointmentServiceAcceptedForDatetime().split(" ");
            viewHolder.appointmentDate.setText(tempDateTime[0]);
            String time = tempDateTime[1];
            String hrs = "";
            String mins = "";

            int parseInt = Integer.parseInt(time.split(":")[0]);

            try {
                if (parseInt >= 12) {
                    checkAmPm = "PM";
                } else {

                    checkAmPm = "AM";
                }

                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                Date dateObj = sdf.parse(time);
                sdf = new SimpleDateFormat("K:mm");
                String[] splitTime = sdf.format(dateObj).split(":");

                if (Integer.parseInt(splitTime[0]) == 0) {
                    hrs = "12";
                } else {
                    hrs = splitTime[0];
                }
                mins = splitTime[1];

                viewHolder.appointmentStartTime.setText(hrs + ":" + mins + checkAmPm);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        viewHolder.appointmentDate.setTypeface(tf);
        viewHolder.appointmentStartTime.setTypeface(tf);
        viewHolder.stylistName.setTypeface(tf);
        viewHolder.packagePrice.setTypeface(tf2);
        viewHolder.packageNames.setTypeface(tf2);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null == items ? 0 : items.size());
    }


    /**
     * Slides in a row only when its position is beyond every position animated before, so
     * scrolling back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.abc_slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds one card's views; a tap on the card opens the details screen for the row at the
     * holder's current adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView stylistName;
        public TextView appointmentDate;
        public TextView appointmentStartTime;
        public TextView packageNames;
        public TextView packageNameLabel;
        public TextView packagePrice;
        public TextView bookingId;
        public ImageView salonImage;
        public ImageView imgBackground;
        private Activity mActivity;
        public Appointment appointment;
        public CardView cardView;
        public RelativeLayout appointmentLayout;
        private List<MyAppointmentsOutput.Datum> rowList;

        /**
         * Looks up every child view once per holder; a card click is routed to onClick.
         */
        public ViewHolder(View itemView, Activity mActivity, boolean isCompleted) {
            super(itemView);
            stylistName = (TextView) itemView.findViewById(R.id.salon_name);
            packageNames=(TextView)itemView.findViewById(R.id.stylist_name);
            packageNameLabel=(TextView)itemView.findViewById(R.id.stylist_name_label);
            appointmentStartTime = (TextView) itemView.findViewById(R.id.appointment_date);
            appointmentDate = (TextView) itemView.findViewById(R.id.appointment_start_time);
            salonImage = (ImageView) itemView.findViewById(R.id.salon_image);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            appointmentLayout = (RelativeLayout) itemView.findViewById(R.id.appointment_layout);
            imgBackground=(ImageView)itemView.findViewById(R.id.background_image);
            packagePrice=(TextView)itemView.findViewById(R.id.package_price);
            bookingId=(TextView)itemView.findViewById(R.id.booking_id);

            cardView.setOnClickListener(this);
            this.mActivity= mActivity;
        }

        @Override
        public void onClick(View v) {
            String identifier;
            // Points the static list at this holder's list so both the direct reads and
            // getPackageDetailList use the same data.
            appointmentList = rowList;
            identifier = String.valueOf(appointmentList.get(getAdapterPosition()).getIdentifier());
            // Built from the text already bound to the views, so it is the formatted time, a
            // comma, then the date.
            String datetime=appointmentStartTime.getText()+", "+appointmentDate.getText();
            String totalAmount=String.valueOf(appointmentList.get(getAdapterPosition()).getTotalAmount());
            // Passes the raw "name?count?cost" string, not the display text, so the details screen
            // gets the costs as well.
            String packageSend=getPackageDetailList(getAdapterPosition());
            String promoCode=String.valueOf(appointmentList.get(getAdapterPosition()).getPromotionalCode());

            Intent intent=new Intent(mActivity,RtAppointmentDetailsActivity.class);
            intent.putExtra("identifier",identifier);
            intent.putExtra("datetime",datetime);
            intent.putExtra("total",totalAmount);
            intent.putExtra("packages",packageSend);
            intent.putExtra("promoCode",promoCode);
            intent.putExtra("appointmentId",appointmentList.get(getAdapterPosition()).getAppointmentId());
            intent.putExtra("customerHasRated",appointmentList.get(getAdapterPosition()).getCustomerHasRated());
            // Collapses the two cancellation flags into one extra: 1 if either side cancelled,
            // otherwise 0.
            if(appointmentList.get(getAdapterPosition()).getAppointmentCancelledByAdmin()==1||
                    appointmentList.get(getAdapterPosition()).getAppointmentCancelledByCustomer()==1){
                intent.putExtra("cancellationStatus",1);
            }
            else{
                intent.putExtra("cancellationStatus",0);
            }
            intent.putExtra("appointmentStatus",appointmentList.get(getAdapterPosition()).getAppointmentStatus());
            intent.putExtra("admin_discount",String.valueOf(appointmentList.get(getAdapterPosition()).getAdminDiscount()));
            intent.putExtra("admin_discount_fixed_cost",String.valueOf(appointmentList.get(getAdapterPosition()).getAdminDiscountFixedCost()));
            intent.putExtra("amount_paid",String.valueOf(appointmentList.get(getAdapterPosition()).getAmountPaid()));
            intent.putExtra("to_show",appointmentList.get(getAdapterPosition()).getToShow());
            intent.putExtra("stylist_name",appointmentList.get(getAdapterPosition()).getServiceProviderName());

            // Starts the details screen from the holder's activity.
            mActivity.startActivity(intent);

        }
    }

    // Builds "name?count?cost" entries joined by '#', merging repeated package ids into a count
    public static String getPackageDetailList(int pos) {
        // One row per package entry, each row holding [id, name, cost, count]. Rows past the
        // merged count stay null and are never read.
        String[][] packageList = new String[appointmentList.get(pos).getPackageInfo().size()][4];
        String packageSend = "";
        // Set to 0 when the current entry matched an existing row, so the entry is not added
        // again.
        int flag = 1;

        // Seeds the first row with a count of 1. At least one package entry is required, because
        // get(0) is called without a check.
        packageList[0] = new String[]{
                appointmentList.get(pos).getPackageInfo().get(0).getPackageId().toString(),
                appointmentList.get(pos).getPackageInfo().get(0).getPackageName().toString(),
                appointmentList.get(pos).getPackageInfo().get(0).getPackageCostInRupees().toString(),
                "1"
        };
        // Number of merged rows filled so far; it is also the next free index.
        int insertPos = 1;
        // For example, ids [7, 7, 9] with names A, A, B give the rows [7,A,100,2] and [9,B,50,1],
        // and the result "A?2?100#B?1?50".
        for (int i = 1; i < appointmentList.get(pos).getPackageInfo().size(); i++) {

            flag = 1;
            // Searches the merged rows linearly, comparing ids as strings; a match adds one to
            // that row's count.
            for (int j = 0; j < insertPos; j++) {

                //checking if the next object already exists
                if (packageList[j][0].equals(String.valueOf(appointmentList.get(pos).getPackageInfo().get(i).getPackageId()))) {

                    //if it already exists,then update it
                    packageList[j][3] = String.valueOf(Integer.valueOf(packageList[j][3]) + 1);
                    flag = 0;
                    break;
                }
            }


            //add it to list as it does not exist
            if (flag != 0) {
                // A new id gets its own row with a count of 1, at index insertPos.
                packageList[insertPos] = new String[]{
                        appointmentList.get(pos).getPackageInfo().get(i).getPackageId().toString(),
                        appointmentList.get(pos).getPackageInfo().get(i).getPackageName().toString(),
                        appointmentList.get(pos).getPackageInfo().get(i).getPackageCostInRupees().toString(),
                        "1"
                };
                insertPos++;
            }
        }
        //form the string
        if (insertPos >= 1) {
            // The first row is written without a leading '#'; every later row is prefixed with
            // one.
            packageSend = packageList[0][1] + "?" + packageList[0][3] + "?" + packageList[0][2];
        }
        for (int i = 1; i < insertPos; i++) {
            packageSend += "#" + packageList[i][1] + "?" + packageList[i][3] + "?" + packageList[i][2];
        }
        return packageSend;
    }

}
