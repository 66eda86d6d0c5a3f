/*
 * Backs a ListView of the services chosen for an appointment and changes what each row shows
 * according to the type of the host activity. On the review screen a row shows the name, price and
 * discount, plus a delete icon unless rescheduling. On the details screen it shows the name, total
 * cost and discount; on any other host it shows only the name. Delete taps go to the
 * UpdateServiceListListener, which must be set through setUpdateServiceListListener before a
 * delete icon is tapped, and then the ListView's height is recomputed.
 */
package com.dorvatia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatia.R;
import com.dorvatia.activities.AppointmentDetailsActivity;
import com.dorvatia.activities.AppointmentReviewActivity;
import com.dorvatia.entities.Service;
import com.dorvatia.utils.CommonUtils;

import java.util.ArrayList;

public class AppointmentServiceAdapter extends BaseAdapter {
    /**
     * Held by reference, so removals the listener makes in the caller's list show up once the
     * ListView rebinds.
     */
    private ArrayList<Service> selectedServicesList = new ArrayList<>();
    private UpdateServiceListListener updateServiceListListener;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Text placed directly in front of each amount, with no separator.
     */
    private String currency = "";
    private boolean isReschedule;

    public AppointmentServiceAdapter(Activity activity, ArrayList<Service> selectedServicesList, String currency, boolean isReschedule) {
        this.activity = activity;
        this.selectedServicesList = selectedServicesList;
        this.isReschedule = isReschedule;
        this.currency = currency;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return selectedServicesList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedServicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        final ViewHolderService holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.appointment_service_row, parent, false);
            holder = new ViewHolderService();
            holder.serviceName = (TextView) view.findViewById(R.id.service_name_txt);
            holder.serviceCost = (TextView) view.findViewById(R.id.service_cost_txt);
            holder.serviceDiscount = (TextView) view.findViewById(R.id.service_discount_txt);
            holder.deleteImage = (ImageView) view.findViewById(R.id.delete_service_img);

            view.setTag(holder);
        } else
            holder = (ViewHolderService) view.getTag();

        holder.serviceName.setText(selectedServicesList.get(position).getServiceName());

        if (activity instanceof AppointmentReviewActivity) {
            // Reattached on every bind, so a click reports this row's current position rather than
            // the one the recycled view had before.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateServiceListListener.updateServiceList(position);
                    // The parent is cast to ListView, so the adapter must be used with one; the
                    // height is recomputed from service_item_height after the removal.
                    CommonUtils.setListViewHeightBasedOnChildren(activity, (ListView) parent, R.dimen.service_item_height);
                }
            });
            // A discount of 15 reads "15 %".
            holder.serviceDiscount.setText(selectedServicesList.get(position).getDiscount() + " %");
            holder.serviceCost.setText(currency + selectedServicesList.get(position).getServicePrice());
            holder.serviceDiscount.setVisibility(View.VISIBLE);
            if (isReschedule)
                holder.deleteImage.setVisibility(View.GONE);
        } else if (activity instanceof AppointmentDetailsActivity) {
            holder.serviceDiscount.setText(selectedServicesList.get(position).getDiscount() + " %");
            // Shows the total cost rather than the base price used on the review screen.
            holder.serviceCost.setText(currency + selectedServicesList.get(position).getTotalCost());
            holder.serviceDiscount.setVisibility(View.VISIBLE);
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            // Hides the cost, discount and delete views so only the name remains.
            holder.serviceCost.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.serviceDiscount.setVisibility(View.GONE);
        }

        return view;
    }

    private static class ViewHolderService {
        TextView serviceName;
        TextView serviceCost;
        TextView serviceDiscount;
        ImageView deleteImage;
    }

    public interface UpdateServiceListListener {
        public void updateServiceList(int position);
    }

    public void setUpdateServiceListListener(UpdateServiceListListener updateServiceListListener) {
        this.updateServiceListListener = updateServiceListListener;
    }
}
