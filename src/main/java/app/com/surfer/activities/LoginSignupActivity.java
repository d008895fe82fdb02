/*
 * Binds the login/sign-up chooser layout: a header, a tab strip and a pager. Only the back image
 * is wired; it finishes the activity and returns to whatever screen lies beneath.
 */
package app.com.surfer.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.activities.abstracts.BaseActivity;
import app.com.surfer.utilities.customviews.widgets.CustomTabLayout.CustomTabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Login and sign-up chooser with a header, tabs and a pager. Nothing in the app opens it or gives
 * its pager pages; the back image closes it.
 */
public class LoginSignupActivity extends BaseActivity {

    @BindView(R.id.imv_back)
    ImageView imv_back;
    @BindView(R.id.imv_profile_picker)
    ImageView imv_profile_picker;
    @BindView(R.id.loginSignupTabLayout)
    CustomTabLayout loginSignupTabLayout;
    @BindView(R.id.loginSignupViewPager)
    ViewPager loginSignupViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);
        ButterKnife.bind(this);
        // The back image is the only view given a listener here. Calling finish pops this activity
        // off its task.
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
