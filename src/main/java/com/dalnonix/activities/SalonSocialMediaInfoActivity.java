/*
 * Shows a salon's business, Facebook and Twitter URLs, passed as intent extras, in three text
 * views under a custom toolbar that has only a back button. onCreate sets the layout, then the
 * toolbar, then binds the views, then fills them. initComponent has to run before
 * getSocialMediaInfo, which writes into the views it binds.
 */
package com.dalnonix.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalnonix.R;

/**
 * Activity to display all the social media information
 * of the Salon.
 *
 */
public class SalonSocialMediaInfoActivity extends BaseActivity{

    private Toolbar mToolbar;
    private TextView businessURL;
    private TextView fbURL;
    private TextView twitterURL;
    private String businessURLString;
    private String fbURLString;
    private String twitterURLString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_social_media_info);
        setUpToolBar();
        initComponent();
        getSocialMediaInfo();
    }

    private void setUpToolBar(){
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        // The span runs over the whole title, from index 0 to its length.
        SpannableString s = new SpannableString(getString(R.string.title_activity_social_media));
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.toolbar_text)).setText(s);
        // The toolbar's back button is shown and its menu button hidden. The back button just
        // calls onBackPressed.
        mToolbar.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.menu_button).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getSocialMediaInfo(){
        // The extra keys contain spaces, so senders must use exactly these strings.
        businessURLString=getIntent().getStringExtra("business url");
        fbURLString = getIntent().getStringExtra("facebook url");
        twitterURLString = getIntent().getStringExtra("twitter url");
        businessURL.setText(businessURLString);
        fbURL.setText(fbURLString);
        twitterURL.setText(twitterURLString);
    }

    private void initComponent(){
        businessURL = (TextView)findViewById(R.id.business_url);
        fbURL = (TextView)findViewById(R.id.fb_url);
        twitterURL = (TextView)findViewById(R.id.twitter_url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the platform's home id and the app's own home id go back. Any other item falls
        // through to the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
