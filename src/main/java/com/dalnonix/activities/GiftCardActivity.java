/*
 * Hosts the gift card screens in one fragment container. On a fresh creation it goes full-screen
 * without a title bar, inflates the layout, sets up the toolbar and adds the main gift card
 * fragment. When that fragment calls moveToAddGift, the buy fragment replaces it on the back
 * stack. The toolbar back button routes to onBackPressed, so it first returns to the main fragment
 * and only then leaves the activity.
 */
package com.dalnonix.activities;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnonix.R;
import com.dalnonix.fragments.BuyGiftCardFragment;
import com.dalnonix.fragments.GiftCardMainFragment;

public class GiftCardActivity extends AppCompatActivity  implements GiftCardMainFragment.OnFragmentInteractionListener,
        BuyGiftCardFragment.OnFragmentInteractionListener  {
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_card);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolBar();

        Fragment mainGiftFragment = GiftCardMainFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();

        // The main fragment is added on a fresh onCreate and is the base of the back stack.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .add(R.id.fragment,mainGiftFragment).commit();
        }
    }
    private void setUpToolBar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        SpannableString s = new SpannableString("Gift Cards");
        s.setSpan("RalewayRegular.ttf", 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The typeface actually applied to the title is the semi-bold one loaded from assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RalewaySemiBold.ttf");
        ((TextView)findViewById(R.id.toolbar_text)).setText(s);
        ((TextView)findViewById(R.id.toolbar_text)).setTypeface(tf);

        (mToolbar.findViewById(R.id.back_button)).setVisibility(View.VISIBLE);
        (mToolbar.findViewById(R.id.menu_button)).setVisibility(View.GONE);

        mToolbar.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed means a tap here pops the buy fragment when it is
                // showing, rather than closing the screen at once.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void moveToAddGift() {
        Fragment buyGiftFragment = BuyGiftCardFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The last two animations play when this entry is popped, so returning to the main
        // fragment has its own animation.
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        ft.replace(R.id.fragment, buyGiftFragment);
        // Recording the replace on the back stack is what lets back bring the main fragment back.
        ft.addToBackStack(null);
        // Allowing state loss avoids an exception if this runs after the activity saved its state,
        // but the transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
