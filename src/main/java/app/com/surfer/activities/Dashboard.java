/*
 * Opens the signed-in user's own profile as the first screen in fragmentContainer and, when
 * launched with a TYPE extra, may open the friend-requests screen next. onCreate calls
 * CommonServices.callSaveRegID on every creation, including recreations, and then skips adding
 * fragments when restoring from saved state.
 */
package app.com.surfer.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.com.surfer.R;
import app.com.surfer.activities.abstracts.DashboardBaseActivity;
import app.com.surfer.fragments.dashboard.profile.FragmentFriendRequests;
import app.com.surfer.fragments.dashboard.profile.FragmentProfile;
import app.com.surfer.utilities.CommonServices;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.ButterKnife;

public class Dashboard extends DashboardBaseActivity {

    private FragmentManager fragmentManager;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        context = this;
        // Runs before the saved-state check, so it repeats on every recreation of the activity.
        CommonServices.callSaveRegID(context);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the screens shown before.
        if (savedInstanceState != null) {
            return;
        }
        addProfileFragment();
        Bundle extras = getIntent().getExtras();
        // open friend requests when started with a friend status type other than 4
        if (getIntent().hasExtra("TYPE") && extras != null) {
            int type = getIntent().getIntExtra("TYPE", 0);
            // Apart from 4, any value that maps to NOT_FRIEND also leaves the profile as the only
            // screen opened here.
            if (type != 4) {
                EnumUtils.FriendStatus friendStatus = EnumUtils.FriendStatus.getFriendStatus(type);
                if (friendStatus != EnumUtils.FriendStatus.NOT_FRIEND) {
                    // gotoNextFragment comes from DashboardBaseActivity; it is called after
                    // addProfileFragment has committed the profile.
                    gotoNextFragment(FragmentFriendRequests.newInstance());
                }
            }
        }
    }

    private void addProfileFragment() {
        // The profile is added without addToBackStack, so back navigation does not reverse this
        // transaction.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // SELF is passed as both the profile type and the friend status, and the profile is built
        // from the user stored in UserSharedPreference.
        fragmentTransaction.add(R.id.fragmentContainer,
                FragmentProfile.newInstance(EnumUtils.ProfileType.SELF, UserSharedPreference.readUserBO(),
                        EnumUtils.FriendStatus.SELF));
        fragmentTransaction.commit();
    }
}
