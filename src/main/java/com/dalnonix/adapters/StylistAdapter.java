/*
 * Fills a RecyclerView with stylist rows, each showing the name, the rating, a circular profile
 * image and a horizontal strip of availability slots that is rebuilt in code on every bind. Each
 * slot string is parsed as "yyyy-MM-dd HH:mm:ss". Slots before the current time are greyed out;
 * later ones open a confirmation dialog, and its Yes passes the row position and the slot string
 * to the StylistBookCallback. After layout, each row's strip scrolls once to a slot whose time of
 * day is at or after that of scrollDate, and isScrollSet records which positions have already
 * scrolled.
 */
package com.dalnonix.adapters;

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

import com.dalnonix.R;
import com.dalnonix.entities.Stylist;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StylistAdapter extends RecyclerView.Adapter<StylistAdapter.ViewHolder> {

    private ArrayList<Stylist> stylists = new ArrayList<>();
    private Activity activity;
    private Typeface ralewayRegular;

    /**
     * Holds the stylist of the most recent bind and is overwritten on each onBindViewHolder call.
     */
    private Stylist stylist;
    private int rowLayout;
    /**
     * Must be set through setStylistBookCallback before a user confirms a slot, because the
     * dialog's Yes calls it directly.
     */
    private StylistBookCallback stylistBookCallback;
    private Date scrollDate;
    /**
     * Written from layout callbacks and shared by all rows, so only the values from the latest
     * scroll remain.
     */
    private float scrollX;
    private float scrollY;
    /**
     * One flag per adapter position, sized from the list length at construction.
     */
    boolean isScrollSet[];

    public StylistAdapter(Activity  activity, int rowLayout, ArrayList<Stylist> stylistList, Date scrollDate) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.stylists = stylistList;
        ralewayRegular = Typeface.createFromAsset(activity.getAssets(),"fonts/RalewayRegular.ttf");
        this.scrollDate = scrollDate;
        isScrollSet = new boolean[stylistList.size()];
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView stylistName;
        public ImageView stylistImage;
        public RatingBar ratingLayout;
        public RelativeLayout containerLayout;
        public HorizontalScrollView horizontalScrollAvailability;
        public ViewHolder(View v) {
            super(v);
            stylistName = (TextView)itemView.findViewById(R.id.stylist_name_txt);
            stylistImage = (ImageView)itemView.findViewById(R.id.stylist_profile_img);
            ratingLayout = (RatingBar)itemView.findViewById(R.id.stylist_rating_layout);
            containerLayout = (RelativeLayout)itemView.findViewById(R.id.container);
            horizontalScrollAvailability = (HorizontalScrollView)itemView.findViewById(R.id.availability_scroll);

            horizontalScrollAvailability.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // rowLayout is the layout resource passed to the constructor; attachToRoot is false so
        // that RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        stylist = stylists.get(position);
        viewHolder.stylistName.setText(stylist.getStylistName());
        viewHolder.ratingLayout.setRating((float)stylist.getStylistRating());

        Picasso.with(activity)
                .load(stylist.getProfileImage())
                .transform(new CircleTransform())
                .placeholder(R.drawable.person_placeholder)
                .fit()
                .centerInside()
                .into(viewHolder.stylistImage);
        // The slot strip is rebuilt on every bind, including rebinds of recycled holders.
        setUpContentInScrollView(stylist.getAvailabilityHours(),viewHolder.horizontalScrollAvailability,position, scrollDate);
    }

    @Override
    public int getItemCount() {
        return stylists.size();
    }

    private void setUpContentInScrollView(final ArrayList<String> availabilityTime, final HorizontalScrollView horizontalScrollAvailability, final int position, final Date scrollDate){

        // Clears the old slots, since a recycled holder still holds the strip built for its
        // previous position.
        horizontalScrollAvailability.removeAllViews();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final LinearLayout linearAvailabilityContainer = new LinearLayout(activity);
        // The third argument is the layout weight, set here to the number of slots; the height is
        // the fixed slot-item height.
        linearAvailabilityContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)activity.getResources().getDimensionPixelSize(R.dimen.service_item_height_in_scroll),availabilityTime.size()));
        linearAvailabilityContainer.setBackgroundColor(activity.getResources().getColor(R.color.list_item_bg));
        linearAvailabilityContainer.setGravity(Gravity.CENTER);
        horizontalScrollAvailability.addView(linearAvailabilityContainer);

        scrollX = 0;
        for(int i=0;i<availabilityTime.size();i++) {

            try {
                final Date dateTime = sdf.parse(availabilityTime.get(i));
                final TextView rowTextView = new TextView(activity);

                final int pos = i;

                // Each slot wraps its text width, takes the fixed item height and gets weight 1.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)activity.getResources().getDimensionPixelSize(R.dimen.service_item_height_in_scroll),1);
                rowTextView.setLayoutParams(layoutParams);
                rowTextView.setGravity(Gravity.CENTER);
                rowTextView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.vertical_margin),0,activity.getResources().getDimensionPixelSize(R.dimen.vertical_margin),0);
                rowTextView.setTextColor(activity.getResources().getColor(R.color.availability_text_color));
                // Characters 10 to 15 of the slot string are the space before the hour plus
                // "HH:mm", so only the time of day is shown.
                rowTextView.setText(availabilityTime.get(i).substring(10, 16));
                rowTextView.setTypeface(ralewayRegular);


                //slots earlier than now are greyed out and not selectable
                if(dateTime.getTime() < Calendar.getInstance().getTime().getTime()){

                    // The past check uses the system clock at bind time, so a slot that passes
                    // while its row is on screen stays clickable until the row is bound again.
                    rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.edit_text_color));
                }
                else {
                    rowTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Greyed at once to mark the pending choice; the No branch restores
                            // the normal background.
                            rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.edit_text_color));
                            CommonUtils.alertDialogWithButtons(activity, "Confirm", "Are you sure you want to select this slot?", "Yes", "No", new CommonUtils.AlertCallBackInterface() {
                                @Override
                                public void positiveClick() {
                                    // Passes the raw slot string, not the parsed Date, together
                                    // with the adapter position of the stylist row.
                                    stylistBookCallback.sendIntent(position, availabilityTime.get(pos));
                                }

                                @Override
                                public void negativeClick() {
                                    rowTextView.setBackgroundColor(activity.getResources().getColor(R.color.list_item_bg));
                                }
                            });

                        }
                    });
                }
                linearAvailabilityContainer.addView(rowTextView);
                Log.d("original date",""+dateTime.toString());
                Log.d("original date 1",""+scrollDate.toString());

                // Positions are only known after layout, so getLeft is read here. The listener is
                // removed after its first layout pass; the isScrollSet flag limits the
                // scroll to once.
                rowTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rowTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // scroll once to the first slot at or after the time of day of scrollDate
                        if(dateTime.getHours() * 60 + dateTime.getMinutes() >= scrollDate.getHours() * 60 + scrollDate.getMinutes() && !isScrollSet[position]) {

                            // HorizontalScrollView scrolls only along x, so scrollX alone decides
                            // where the strip ends up.
                            scrollY = linearAvailabilityContainer.getTop();
                            scrollX = rowTextView.getLeft();

                            // Set before scrolling, so later slot listeners in the same row and
                            // later rebinds of this position skip the scroll.
                            isScrollSet[position] = true;

                            horizontalScrollAvailability.smoothScrollTo((int) scrollX, (int) scrollY );
                            Log.d("Scroll x ", "" + scrollX);
                            Log.d("Scroll y", "" + scrollY);
                        }
                    }
                });

            } catch (ParseException e) {
                // A slot string that fails to parse is reported and skipped, and the loop goes on
                // to build the remaining slots.
                System.out.println(e.getMessage() + " :: " + e.getCause());
            }
            catch (ArrayIndexOutOfBoundsException e){
                System.out.println(e.getMessage() + " :: " + e.getCause());
            }

        }

    }

    /**
     * Receives the adapter position of the stylist row and the slot string the user confirmed.
     */
    public interface StylistBookCallback{
        void sendIntent(int position, String time);
    }

    public void setStylistBookCallback(StylistBookCallback stylistBookCallback){
        this.stylistBookCallback = stylistBookCallback;
    }

}
