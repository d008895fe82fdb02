/*
 * Runs a three-page onboarding pager and then hands off to LoginActivity. onCreate binds the
 * views, builds the page fragments, attaches them to the ViewPager through
 * SlidingWalkThroughAdapter and wires the click listeners, in that order. Swiping or pressing Next
 * moves the pager, and a page-change listener keeps the dot for the current page checked. Pressing
 * Next past the last page, or pressing Skip, starts the login screen.
 */
package app.com.surfer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import app.com.surfer.R;
import app.com.surfer.adapters.pager.SlidingWalkThroughAdapter;
import app.com.surfer.fragments.walkthrough.FragmentWalkThroughPage;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class WalkThrough extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.imv_dot1)
    RadioButton rbDot1;
    @BindView(R.id.imv_dot2)
    RadioButton rbDot2;
    @BindView(R.id.imv_dot3)
    RadioButton rbDot3;
    @BindView(R.id.btn_next)
    CustomButton btnNext;
    @BindView(R.id.tv_skip)
    CustomTextView tv_skip;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);
        // Must run before setUpPager and setListeners, because both dereference the bound view
        // fields.
        ButterKnife.bind(this);
        // Fills fragments first because setUpPager hands that list to the adapter.
        setUpData();
        setUpPager();
        setListeners();
    }

    private void setListeners() {
        btnNext.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    /**
     * Index 3 is one past the last of the three pages (0 to 2), so Next on page 2 opens login
     * instead of scrolling; any other index is a smooth scroll.
     */
    public void setNextPage(int index) {
        if (index == 3) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            viewPager.setCurrentItem(index, true);
        }
    }

    private void setUpPager() {
        viewPager.setAdapter(new SlidingWalkThroughAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 keeps all three page fragments alive, so none is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every position above 1 maps to the third dot, which matches the three-page list.
                if (position == 0)
                    rbDot1.setChecked(true);
                else if (position == 1)
                    rbDot2.setChecked(true);
                else
                    rbDot3.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Checks the first dot for the starting page at position 0, without relying on the
        // listener.
        rbDot1.setChecked(true);
    }


    private void setUpData() {
        fragments = new ArrayList<>();
        fragments.add(FragmentWalkThroughPage.newInstance(R.drawable.walkthrough_1, R.string.walkthrough_text_1));
        fragments.add(FragmentWalkThroughPage.newInstance(R.drawable.walkthrough_2, R.string.walkthrough_text_2));
        fragments.add(FragmentWalkThroughPage.newInstance(R.drawable.walkthrough_3, R.string.walkthrough_text_3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Example: on page 1 this asks for 2 and scrolls; on page 2 it asks for 3 and
                // opens LoginActivity.
                setNextPage(viewPager.getCurrentItem() + 1);
                break;
            case R.id.tv_skip:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

}
