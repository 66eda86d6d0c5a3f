/*
 * Reads the review list from the Intent and binds it to a ListView through StylistReviewAdapter;
 * the home button acts as back.
 */
package com.dalnonix.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;

import com.dalnonix.R;
import com.dalnonix.adapters.StylistReviewAdapter;
import com.dalnonix.entities.Reviews;

import java.util.ArrayList;

/**
 * Lists a salon's reviews, handed over by SalonProfileActivity under "review pending".
 */
public class SalonReviewActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_review);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Reviews");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The extra is a Serializable list, so the cast is unchecked. A missing extra gives null,
        // which is replaced by an empty list so the adapter always gets a list.
        ArrayList<Reviews> reviews = (ArrayList<Reviews>) getIntent().getSerializableExtra("review pending");
        if (reviews == null) {
            reviews = new ArrayList<Reviews>();
        }
        ListView reviewList = (ListView) findViewById(R.id.salon_review_list);
        reviewList.setAdapter(new StylistReviewAdapter(this, reviews));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes back to the previous screen rather than starting a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
