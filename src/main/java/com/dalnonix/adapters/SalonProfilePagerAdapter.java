/*
 * Feeds a ViewPager one full-size, centre-cropped ImageView per URL, built in instantiateItem and
 * removed in destroyItem. The ImageView itself serves as the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.dalnonix.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnonix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The salon's pictures, one page each, loaded from their URLs.
 */
public class SalonProfilePagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> imageUrls;

    public SalonProfilePagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null URL list gives no pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = imageUrls.get(position);
        // Picasso refuses an empty path, so a missing picture shows the placeholder.
        if (url == null || url.isEmpty()) {
            // A null or empty entry skips Picasso but still gets a page, so the page count stays
            // equal to the list size.
            imageView.setImageResource(R.drawable.background_image);
        } else {
            // The same image stands in while loading and after a failed download, so every page
            // shows something.
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.background_image)
                    .error(R.drawable.background_image)
                    .into(imageView);
        }
        // The page is added to the container here, before it is returned as the key.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view is not kept, so a new ImageView is built and loaded again if the page
        // returns.
        container.removeView((View) object);
    }
}
