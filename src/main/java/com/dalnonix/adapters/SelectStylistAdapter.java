/*
 * Shows stylists in a plain list; each row has a circular profile image loaded by Picasso and the
 * stylist's name. Every occurrence of searchText in the name is coloured and bolded. highlight
 * finds the matches in a lower-cased, accent-stripped copy of the name but places the spans on the
 * unchanged name.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.entities.Stylist;
import com.dalnonix.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.ArrayList;

public class SelectStylistAdapter extends BaseAdapter {

    public ArrayList<Stylist> stylistList;
    Context ctx;
    /**
     * Empty by default, in which case highlight returns names unchanged; it must not be null
     * because highlight calls equals on it.
     */
    String searchText = "";

    public SelectStylistAdapter(Context context, ArrayList<Stylist> stylistList) {
        this.stylistList = stylistList;
        ctx = context;
    }

    public SelectStylistAdapter(Context context, ArrayList<Stylist> stylistList, String searchText) {
        this.stylistList = stylistList;
        ctx = context;
        this.searchText = searchText;
    }

    @Override
    public int getCount() {
        {
            return stylistList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return stylistList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) ctx
                    .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);

            // A recycled row keeps its ViewHolder in its tag, so inflation and view lookups run
            // only for new rows.
            convertView = mInflater.inflate(R.layout.select_stylist_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageViewStylistLogo = (ImageView) convertView.findViewById(R.id.stylist_profile_pic);
            viewHolder.textViewStylistName = (TextView) convertView.findViewById(R.id.stylist_name_textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // skipMemoryCache stops Picasso from reading or writing its memory cache, so the image is
        // reloaded on each bind; the placeholder shows while loading and on error.
        Picasso.with(ctx).load(stylistList.get(position).getProfileImage()).fit().transform(new CircleTransform()).placeholder(R.drawable.person_placeholder)

                .error(R.drawable.person_placeholder).skipMemoryCache().into(viewHolder.imageViewStylistLogo);
        viewHolder.textViewStylistName.setText(highlight(searchText, stylistList.get(position).getStylistName()));

        return convertView;
    }

    public CharSequence highlight(String search, String originalText) {

        // NFD splits accented letters into a base letter plus a combining mark, and the regex
        // drops the marks, so "José" becomes "jose".
        if (!search.equals("")) {
            // ignore case and accents
            // the same thing should have been done for the search text
            String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            // The search text is used as given, so it matches only if it is already lower-case and
            // unaccented: "jose" matches "José Ruiz" at index 0, "Jose" does not.
            int start = normalizedText.indexOf(search);
            if (start < 0) {
                // not found, nothing to do
                return originalText;
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                Spannable highlighted = new SpannableString(originalText);

                while (start >= 0) {
                    // Indices come from the normalized text, whose length can differ from the
                    // original's, so both ends are clamped to keep setSpan within the original's
                    // bounds.
                    int spanStart = Math.min(start, originalText.length());

                    int spanEnd = Math.min(start + search.length(),
                            originalText.length());

                    highlighted.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_primary)), spanStart, spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlighted.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The search resumes at the end of the last match, so matches never overlap:
                    // "aa" in "aaa" is marked once.
                    start = normalizedText.indexOf(search, spanEnd);
                }

                return highlighted;
            }
        } else {
            // search is empty, nothing to highlight
            return originalText;
        }
    }

    public class ViewHolder {
        ImageView imageViewStylistLogo;
        TextView textViewStylistName;
    }

}
