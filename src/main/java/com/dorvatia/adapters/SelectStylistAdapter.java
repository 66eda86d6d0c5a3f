/*
 * Lists stylists by name and circular profile picture and, when built with a search text, colours
 * and bolds each occurrence of that text inside the name. Matching is accent- and case-insensitive
 * on the name side: the name is decomposed, stripped of combining marks and lowercased before
 * searching, and the styling is then applied to the original name at the same indices.
 */
package com.dorvatia.adapters;

import android.content.Context;
import android.graphics.Typeface;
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

import com.squareup.picasso.Picasso;
import com.dorvatia.R;
import com.dorvatia.entities.Stylist;
import com.dorvatia.utils.CircleTransform;

import java.text.Normalizer;
import java.util.ArrayList;

public class SelectStylistAdapter extends BaseAdapter {

    public ArrayList<Stylist> stylistList;
    Context ctx;
    /**
     * Stays empty with the two-argument constructor, which makes highlight return every name
     * unstyled.
     */
    String searchText="";
    public class ViewHolder {
        TextView textViewStylistName;
        ImageView imageViewStylistLogo;
    }
    public SelectStylistAdapter(Context activity, ArrayList<Stylist> stylistList) {
        this.stylistList = stylistList;
        this.ctx = activity;
    }
    public SelectStylistAdapter(Context activity, ArrayList<Stylist> stylistList, String searchText) {
        this.stylistList = stylistList;
        this.ctx = activity;
        this.searchText=searchText;
    }
    @Override
    public int getCount() {
        return stylistList.size();
    }

    @Override
    public Object getItem(int i) {
        return stylistList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) ctx
                    .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.select_stylist_list_item, null);
            holder = new ViewHolder();
            holder.imageViewStylistLogo = (ImageView) view.findViewById(R.id.stylist_profile_pic);
              holder.textViewStylistName = (TextView) view.findViewById(R.id.stylist_name_textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Loads into the cached ImageView and shows the placeholder while loading or on failure;
        // skipping the memory cache means the picture is not served from Picasso's in-memory copy
        // on rebinds.
        Picasso.with(ctx).load(stylistList.get(position).getProfileImage())
                .fit()
                .transform(new CircleTransform())
                .placeholder(R.drawable.person_placeholder)
                .error(R.drawable.person_placeholder)
                .skipMemoryCache()
                .into(holder.imageViewStylistLogo);
        holder.textViewStylistName.setText(highlight(searchText,stylistList.get(position).getStylistName()));
        return view;
    }
    /**
     * The search text is used as given, so it must already be lowercase and without accents to
     * match; e.g. "jose" against "José" normalizes the name to "jose", is found at 0, and styles
     * indices 0 to 4 of "José".
     */
    public CharSequence highlight(String search, String s)
    {
        // This early return also protects the loop below: indexOf of an empty string returns the
        // start index itself, so the search position would never advance.
        if (search.equals("")) return s;
        String normalizedText = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        int start = normalizedText.indexOf(search);
        if (start < 0)
        {
            // not found, nothing to do
        }
        else
        {
            Spannable highlighted = new SpannableString(s);
            while (start >= 0)
            {
                // The indices come from the normalized text, so both ends are clamped to the
                // original name's length before the spans are set.
                int spanStart = Math.min(start, s.length());
                int spanEnd = Math.min(start + search.length(), s.length());

                highlighted.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_primary)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlighted.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Searching resumes at the end of the match, so occurrences never overlap; e.g.
                // "aa" in "aaaa" styles 0 to 2 and 2 to 4.
                start = normalizedText.indexOf(search, spanEnd);
            }
            return highlighted;
        }
        return s;
    }
}
