/*
 * Shows the current user's friend list. After the view is created it builds the toolbar and calls
 * GetFriends with the stored user id and token. The JSON "Users" array is parsed into UserBO
 * objects, the no-result label is toggled, and the list goes to a SameUsersLatLngAdapter. The
 * friendFragmentFrom argument, set by newInstance, decides whether a tapped friend opens
 * FragmentChat or FragmentProfile, and both go through Dashboard.gotoNextFragment.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.dashboard.profile.SameUsersLatLngAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's friends. Opened from the inbox, a row opens the chat with that friend; opened from
 * the profile, it opens the friend's profile.
 */
public class FragmentFriends extends DashboardBaseFragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so these are null before that.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_friends)
    RecyclerView rv_friends;
    @BindView(R.id.tv_noresult)
    TextView tv_noresult;

    /**
     * Taken from the inflater in onCreateView, then used for the adapter, layout manager, alerts,
     * toolbar and the request.
     */
    private Context context;
    /**
     * Read from the arguments in onViewCreated. Anything other than INBOX leads to the profile
     * screen.
     */
    private EnumUtils.FriendFragmentFrom friendFragmentFrom;
    /**
     * Replaced by a new adapter on every successful load. The row click reads friends from
     * whichever adapter is current.
     */
    private SameUsersLatLngAdapter friendsAdapter;

    /**
     * The origin is stored as a Serializable under "friendFragmentFrom", the key onViewCreated
     * reads it back with.
     */
    public static FragmentFriends newInstance(EnumUtils.FriendFragmentFrom friendFragmentFrom) {
        Bundle args = new Bundle();
        args.putSerializable("friendFragmentFrom", friendFragmentFrom);
        FragmentFriends fragment = new FragmentFriends();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Needs the arguments from newInstance. A fragment created any other way has none, and
        // this line throws.
        friendFragmentFrom = (EnumUtils.FriendFragmentFrom) getArguments().getSerializable("friendFragmentFrom");
        // ButterKnife.bind must come first because setToolbar uses the bound toolbar. The request
        // starts last, so its reply finds the views ready.
        setToolbar();
        callGetFriends();
    }

    /**
     * Called once per successful load with the parsed list, and sets both a fresh layout manager
     * and a fresh adapter each time.
     */
    private void setFriendsRecycler(List<UserBO> userBOS) {
        rv_friends.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        friendsAdapter = new SameUsersLatLngAdapter(userBOS, context, rv_friends);
        rv_friends.setAdapter(friendsAdapter);
        friendsAdapter.setClickListener(new SameUsersLatLngAdapter.ClickListeners() {
            @Override
            public void onRowClick(int position) {
                // A reply or tap can arrive after the fragment has left its activity. With no
                // activity there is nowhere to navigate, so the tap is dropped.
                if (getActivity() != null) {
                    UserBO friend = friendsAdapter.getItem(position);
                    Fragment next;
                    // Example: opened with INBOX, a tap on a friend opens the chat with that
                    // friend. Opened with any other origin, it opens that friend's profile as
                    // OTHER with status FRIEND.
                    if (friendFragmentFrom == EnumUtils.FriendFragmentFrom.INBOX) {
                        next = FragmentChat.newInstance(friend);
                    } else {
                        next = FragmentProfile.newInstance(EnumUtils.ProfileType.OTHER, friend, EnumUtils.FriendStatus.FRIEND);
                    }
                    ((Dashboard) getActivity()).gotoNextFragment(next);
                }
            }
        });
    }

    //APi call to get the user's friends
    private void callGetFriends() {
        // The body carries only the user id, and the headers carry only the token.
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();

        // Reads the stored user. A missing stored user would fail here, before any request is
        // sent.
        serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.GetFriends, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.GetFriends), EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams,
                new AsyncResponseCallBack() {
                    @Override
                    public void onTaskComplete(TaskItem response) {
                        // A null response is ignored, which leaves the screen unchanged with no
                        // list and no message.
                        if (response != null) {
                            if (response.isError()) {
                                // Server errors are shown as an alert built from the response. The
                                // list and the no-result label stay untouched.
                                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(response));
                            } else {
                                try {
                                    // A missing payload also leaves the screen as it was.
                                    if (response.getResponse() != null) {
                                        JSONObject jsonObject = new JSONObject(response.getResponse());
                                        Type listType = new TypeToken<List<UserBO>>() {
                                        }.getType();
                                        // The payload must be an object holding a "Users" array.
                                        // Example: {"Users": []} parses to an empty list, so the
                                        // label is shown and the recycler gets no rows. If the key
                                        // is absent, the JSONException is caught below and nothing
                                        // changes on screen.
                                        List<UserBO> userBOS = new Gson().fromJson(jsonObject.getJSONArray("Users").toString(), listType);
                                        // The label is shown only when the list has no users.
                                        // Otherwise it is hidden.
                                        tv_noresult.setVisibility(userBOS.size() > 0 ? View.GONE : View.VISIBLE);
                                        setFriendsRecycler(userBOS);
                                    }
                                } catch (Exception e) {
                                    // Parse failures are only logged, and the user sees no
                                    // message.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    private void addCustomIcons() {
        // Puts the back arrow at the left, 15dp converted to pixels for the current screen.
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is forwarded to the activity only while attached, so a late tap after
                // detach does nothing.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

    private void setToolbar() {
        // Clears earlier title and icons first, so a repeat call does not stack a second set.
        toolbar.removeAllViews();
        // Zero insets let the custom title and icon sit at the toolbar's very edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.friends), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }
}
