/*
 * Shows an edit-profile screen with a light toolbar, a back icon and a fixed list of profile rows
 * drawn by EditProfileInfoAdapter. onViewCreated binds the views, sets up the toolbar, builds the
 * ProfileInfoBO list and only then creates the adapter that is given that list.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.adapters.dashboard.profile.EditProfileInfoAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.items.ProfileInfoBO;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * <h>FragmentEditProfile</h>
 */
public class FragmentEditProfile extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imv_profile_image)
    ImageView imv_profile_image;
    @BindView(R.id.rv_profile_info)
    RecyclerView rv_profile_info;
    @BindView(R.id.btn_save_changes)
    CustomButton btn_save_changes;

    private Context context;
    private ArrayList<ProfileInfoBO> profileInfoBOs;
    private EditProfileInfoAdapter editProfileInfoAdapter;

    /**
     * Creates the fragment with an empty argument bundle, since the screen needs no input.
     */
    public static FragmentEditProfile newInstance() {
        Bundle args = new Bundle();
        FragmentEditProfile fragment = new FragmentEditProfile();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for the layout manager, adapter and toolbar helpers used after the view is
        // created.
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setToolbar();
        // setupData must run before setProfileInfoRecycler; in the other order the adapter would
        // get a null list.
        setupData();
        setProfileInfoRecycler();
    }

    /**
     * Setup data
     */
    private void setupData() {
        // Fourteen rows, each using the same mail icon; the order of the adds is the order on
        // screen.
        profileInfoBOs = new ArrayList<>();
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Jordan Hale"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Nationality"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Occupation"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Location"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Experience"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Age"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Gender"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Sharing"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Sports"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Activities"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Interested In"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Work"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Experience"));
        profileInfoBOs.add(new ProfileInfoBO(R.drawable.mail_icon, "Ratings"));
    }

    /**
     * Set profile info recycler
     */
    private void setProfileInfoRecycler() {
        // Vertical list with the newest layout order top to bottom, not reversed.
        rv_profile_info.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        editProfileInfoAdapter = new EditProfileInfoAdapter(profileInfoBOs, context, rv_profile_info);
        rv_profile_info.setAdapter(editProfileInfoAdapter);
        // With nested scrolling off, the RecyclerView does not take part in nested scrolling, so
        // an enclosing scroll container can handle the scrolling.
        rv_profile_info.setNestedScrollingEnabled(false);
    }

    private void setToolbar() {
        // Clears any custom title and icons already added, so repeated setup does not stack them.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.BLACK);
        // Uses the light toolbar theme with a black title on a white background.
        ToolbarOp.addTitle(toolbar, context, getString(R.string.edit_profile), ToolbarOp.Theme.Light, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        addCustomIcons();
    }

    private void addCustomIcons() {

        // Back arrow on the left, padded by 15dp converted to pixels.
        ToolbarOp.addIcon(toolbar, context,
                R.drawable.back_btn_black,
                Gravity.LEFT,
                (int) PixelsOp.pxFromDp(context, 15),
                0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips the back action once the fragment is detached and getActivity()
                        // returns null.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
    }
}
