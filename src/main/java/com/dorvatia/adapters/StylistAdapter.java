/*
 * Binds a RecyclerView of stylists, each row showing the name, rating, round photo and a
 * horizontal strip of time-slot labels built from the stylist's availability strings. Each bind
 * rebuilds the strip. Past slots are greyed and ignore taps; future slots ask for confirmation
 * and, on Yes, hand the row position and the raw slot string to the StylistBookCallback, which
 * must be set beforehand through setStylistBookCallback. After layout, each row smooth-scrolls
 * once to a slot at or after the time of day of the date given to the constructor, tracked per
 * position in isScrollSet.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.entities.Stylist;
import com.dorvatia.utils.CircleTransform;
import com.dorvatia.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StylistAdapter extends RecyclerView.Adapter<StylistAdapter.ViewHolder> {

    private ArrayList<Stylist> stylists = new ArrayList<Stylist>();
    private int rowLayout;
    private Activity activity;
    /**
     * Holds only the stylist from the most recent bind; each onBindViewHolder call overwrites it.
     */
    private Stylist stylist;
    private Typeface ralewayRegular;
    private Date scrollDate;
    private StylistBookCallback stylistBookCallback;
    /**
     * Shared by all rows: scrollX is reset on each strip setup, and both fields are set to the
     * coordinates of the slot being scrolled to.
     */
    private float scrollX,scrollY;
    /**
     * One flag per adapter position, sized from the list at construction, so a row that has
     * already auto-scrolled is not scrolled again when it is rebound.
     */
    boolean isScrollSet[] ;


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView stylistName;
        public RatingBar ratingLayout;
        public RelativeLayout containerLayout;
        public ImageView stylistImage;
        public HorizontalScrollView horizontalScrollAvailability;

        public ViewHolder(View itemView) {
            super(itemView);

            stylistName = (TextView) itemView.findViewById(R.id.stylist_name_txt);
            stylistImage = (ImageView) itemView.findViewById(R.id.stylist_profile_img);
            ratingLayout = (RatingBar) itemView.findViewById(R.id.stylist_rating_layout);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
            horizontalScrollAvailability=(HorizontalScrollView)itemView.findViewById(R.id.availability_scroll);
            horizontalScrollAvailability.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {

        }
    }

    public StylistAdapter(Activity activity, int rowLayout, ArrayList<Stylist> stylists, Date scrollDateTime) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.stylists = stylists;
        ralewayRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/RalewayRegular.ttf");
        scrollDate = scrollDateTime;
        isScrollSet= new boolean[stylists.size()];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        stylist = stylists.get(position);

        holder.stylistName.setText(stylist.getStylistName());
        holder.ratingLayout.setRating((float) stylist.getStylistRating());
        Picasso.with(activity).load(stylist.getProfileImage()).transform(new CircleTransform()).
                placeholder(R.drawable.person_placeholder).fit().centerInside().into(holder.stylistImage);
        setUpContentInScrollView(stylist.getAvailabilityHours(), holder.horizontalScrollAvailability,position, scrollDate);

    }

    @Override
    public int getItemCount() {
        return stylists.size();
    }

    private void setUpContentInScrollView(final ArrayList<String> availability, final HorizontalScrollView scrollView, final int position, final Date scrollDate) {

        // The holder may be recycled from another stylist, so the old strip is removed before the
        // new one is built.
        scrollView.removeAllViews();
        // Every availability entry must match this pattern; otherwise parse throws and the catch
        // below skips that entry.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final LinearLayout linearLayout = new LinearLayout(activity);

        // The third argument is the layout weight, set to the slot count, while each slot below
        // gets a weight of 1.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.service_item_height_in_scroll), availability.size());

        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.list_item_bg));
        linearLayout.setGravity(Gravity.CENTER);

        scrollView.addView(linearLayout);
        scrollX = 0;
        for (int i = 0; i < availability.size(); i++) {
            try {

                final Date dateTime = sdf.parse(availability.get(i));
                final int pos=i;

                final TextView rowTextView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        activity.getResources().getDimensionPixelSize(R.dimen.service_item_height_in_scroll),
                        1.0f
                );
                rowTextView.setLayoutParams(layoutParams);
                rowTextView.setGravity(Gravity.CENTER);
                rowTextView.setPadding(
                        activity.getResources().getDimensionPixelSize(R.dimen.vertical_margin),
                        (int) 0,
                        activity.getResources().getDimensionPixelSize(R.dimen.vertical_margin),
                        (int) 0
                );
                rowTextView.setTextColor(activity.getResources().getColor(R.color.availability_text_color));
                // Characters 10 to 15 of the pattern are the separating space and HH:mm, so the
                // label reads like " 09:30".
                rowTextView.setText((availability.get(i)).substring(10, 16));
                rowTextView.setTypeface(ralewayRegular);
                // Compared against the clock at bind time; past slots get the grey background and
                // no click listener.
                if (dateTime.getTime() < Calendar.getInstance().getTime().getTime()) {

                    rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.edit_text_color));

                } else {
                    rowTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Greys the slot to mark the pending pick; No restores the list
                            // background, and Yes leaves it grey.
                            rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.edit_text_color));

                            CommonUtils.alertDialogWithButtons(activity, "Confirm", "Are you sure you want to select this slot?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
                                @Override
                                public void positiveClick() {
                                    // Passes the adapter position and the unparsed slot string;
                                    // this throws if no callback was set before the user confirms.
                                    stylistBookCallback.sendIntent(position, availability.get(pos));
                                }

                                @Override
                                public void negativeClick() {

                                    rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.list_item_bg));

                                }
                            });

                        }
                    });
                }
                linearLayout.addView(rowTextView);

                Log.d("original date",""+dateTime.toString());
                // scrollDate must be non-null, because its toString is called here for every
                // parsed slot.
                Log.d("original date 1",""+scrollDate.toString());
                rowTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Removed on the first call, so each slot runs the check only once, after
                        // it has a laid-out position to scroll to.
                        rowTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // scroll once to the first slot at or after the requested time of day
                        if (dateTime.getHours() * 60 + dateTime.getMinutes()
                                >= scrollDate.getHours() * 60 + scrollDate.getMinutes()) {
                            // Example: a target of 14:00 is 840 minutes; a 13:30 slot (810) never
                            // scrolls, while a 14:15 slot (855) scrolls if the row's flag is still
                            // clear, and the flag then blocks any later qualifying slot.
                            if(!isScrollSet[position]){
                                scrollY=linearLayout.getTop();
                                scrollX = rowTextView.getLeft();

                                isScrollSet[position]=true;
                                scrollView.smoothScrollTo((int) scrollX, (int) scrollY);

                                Log.d("Scroll x ", "" + scrollX);
                                Log.d("Scroll y", "" + scrollY);
                            }

                        }
                    }
                });
            } catch (ParseException e) {
                // An unparseable entry is only printed and skipped; the loop goes on with the next
                // slot.
                System.out.println(e.getMessage() + " :: " + e.getCause());
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println(e.getMessage() + " :: " + e.getCause());
            }
        }
    }
    /**
     * Must be called before any slot is confirmed, because the confirm handler calls this callback
     * directly.
     */
    public void setStylistBookCallback(StylistBookCallback stylistBookCallback ){
    this.stylistBookCallback=stylistBookCallback;
    }

    /**
     * Receives the row position and the slot string in the yyyy-MM-dd HH:mm:ss form it was given.
     */
    public interface StylistBookCallback {
        void sendIntent(int position, String dateTime);

    }
}
