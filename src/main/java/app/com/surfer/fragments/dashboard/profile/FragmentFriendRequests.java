/*
 * Shows the signed-in user's pending friend requests in a paged, pull-to-refresh list and lets the
 * user accept or reject each one. Once the view exists, it binds views, reads the stored user,
 * builds the toolbar and posts a first fetch of page 0. callGetFriendRequest sends a GET with the
 * user id, page index and page size, then parses the "FriendRequests" array with Gson. It hands
 * the rows to setFriendsRecycler, which creates the adapter on first use and afterwards replaces
 * or appends items. pageIndex, isLastPageFull and friendRequestsAdapter are shared between the
 * refresh listeners, the load-more listener and both network callbacks. An accept or reject call
 * removes the answered row when it succeeds.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.adapters.dashboard.profile.FriendRequestsAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.FriendsBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.SnackBarUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFriendRequests extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.srl_friend_requests)
    SwipeRefreshLayout srl_friend_requests;

    @BindView(R.id.rv_friend_requests)
    RecyclerView rv_friend_requests;

    @BindView(R.id.tv_noresult)
    TextView tv_noresult;

    @BindView(R.id.tv_swipe_refresh)
    SwipeRefreshLayout tv_swipe_refresh;

    private Context context;
    private UserBO userBO;
    private FriendRequestsAdapter friendRequestsAdapter;
    /**
     * Zero-based page sent as "Page"; both refresh listeners reset it to 0, and onLoadMore
     * recomputes it from the number of rows shown.
     */
    private int pageIndex = 0;
    /**
     * Whether the last page came full, so the server may hold more requests.
     */
    private boolean isLastPageFull;

    /**
     * The arguments bundle stays empty, because the fragment reads no arguments.
     */
    public static FragmentFriendRequests newInstance() {
        Bundle args = new Bundle();
        FragmentFriendRequests fragment = new FragmentFriendRequests();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter, alerts, web tasks and toolbar helpers, all of which run after
        // this.
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_friend_requests, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews and setToolbar, which use the @BindView fields that
        // FragmentFriendRequests_ViewBinding fills in.
        ButterKnife.bind(this, view);
        // Read before the first fetch, because both network calls use userBO.getId().
        userBO = UserSharedPreference.readUserBO();

        initViews();
        setToolbar();
        // Posting waits until the layout is attached, so the spinner can show, and then starts a
        // non-load-more fetch from page 0.
        srl_friend_requests.post(new Runnable() {
            @Override
            public void run() {
                srl_friend_requests.setRefreshing(true);
                callGetFriendRequest(false);
            }
        });
    }

    private void initViews() {
        srl_friend_requests.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        tv_swipe_refresh.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        // Both swipe layouts behave the same: a pull reloads page 0 and replaces every row.
        srl_friend_requests.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                callGetFriendRequest(false);
            }
        });
        // tv_swipe_refresh is the layout shown in the empty state, so the user can pull there to
        // retry when the list is hidden.
        tv_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                callGetFriendRequest(false);
            }
        });
    }

    private void setFriendsRecycler(List<FriendsBO> friendsBOS, boolean isFromLoadmore) {
        // The adapter is reused only if this fragment holds one and the RecyclerView still has it;
        // otherwise a new one is built, as happens for the first non-empty page.
        if(friendRequestsAdapter!=null&&rv_friend_requests.getAdapter()!=null){
            if(isFromLoadmore){
                friendRequestsAdapter.addItems(friendsBOS);
                // Called after appending, so the adapter can fire onLoadMore again for the next
                // page.
                friendRequestsAdapter.setLoaded();
            }else {
                // On a refresh, the new first page replaces whatever rows were shown.
                friendRequestsAdapter.setItems(friendsBOS);
            }

        }else {
            // The layout manager and listeners are attached only when a new adapter is created.
            rv_friend_requests.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            friendRequestsAdapter = new FriendRequestsAdapter(friendsBOS,context, rv_friend_requests);
            rv_friend_requests.setAdapter(friendRequestsAdapter);

            friendRequestsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Only asks for another page when the last one came full. For example, with a
                    // page size of 10, a page of 7 rows means the server had nothing more, so no
                    // request is sent.
                    if(isLastPageFull) {
                        // Answered requests have left the server's list as well, so the rows shown
                        // are its first ones and the page asked for is the one after them. Set
                        // before the call, because callGetFriendRequest reads pageIndex for the
                        // "Page" parameter.
                        pageIndex = friendRequestsAdapter.getItems().size() / Constants.MAX_ITEMS_TO_LOAD;
                        // Adds a placeholder row before the request; the callback removes it
                        // through removeLoadingItem.
                        friendRequestsAdapter.addLoadingItem();
                        callGetFriendRequest(true);
                    }
                }
            });
            friendRequestsAdapter.setClickListener(new FriendRequestsAdapter.ClickListeners() {
                @Override
                public void onRowClick(int position) {

                }

                @Override
                public void onAcceptFriend(int position, boolean isAccept) {
                    FriendsBO friendsBO = friendRequestsAdapter.getItem(position);
                    // The clicked position travels to the callback, which uses it to drop the row.
                    callFriendRequestStatusUpdate(friendsBO,isAccept,position);
                }
            });
        }
    }

    //APi call to accept or reject friend requests
    private void callFriendRequestStatusUpdate(FriendsBO friendsBO,boolean isAccept,final int position) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams =  new HashMap<>();

        serviceParams.put("UserId",userBO.getId());
        serviceParams.put("FriendId",friendsBO.getUserId());
        // Accept is sent as Type 1 and anything else as 2.
        serviceParams.put("Type",isAccept?1:2);
        // Both calls send the stored token as a bearer Authorization header.
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.FriendRequestStatusUpdate, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.FriendRequestStatusUpdate), EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams,
                new AsyncResponseCallBack() {
                    @Override
                    public void onTaskComplete(TaskItem response) {
                        if (response != null) {
                            if (response.isError()) {
                                // On a failed update only an alert is shown and the row stays in
                                // the list.
                                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(response));
                            } else {
                                try {
                                    if (response.getResponse() != null) {
                                        SnackBarUtil.showSnackbar(getContext(),WebServiceUtils.getResponseMessage(response),true);
                                        friendRequestsAdapter.removeItem(position);
                                        // Removing the last row switches to the empty state.
                                        if(friendRequestsAdapter.getItems().size()==0){
                                            showNoResult(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    //APi call to get friend requests
    private void callGetFriendRequest(final boolean isFromLoadMore) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams =  new HashMap<>();

        serviceParams.put("userId",userBO.getId());
        // Sends the current pageIndex, so callers must set it before calling.
        serviceParams.put("Page",pageIndex);
        serviceParams.put("Items", Constants.MAX_ITEMS_TO_LOAD);
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        new WebServicesVolleyTask(context, false, "", EnumUtils.ServiceName.GetFriendRequest, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.GetFriendRequest), EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams,
                new AsyncResponseCallBack() {
                    @Override
                    public void onTaskComplete(TaskItem response) {
                        // Runs first on every completion, including errors, so neither spinner
                        // keeps spinning; a null response does nothing else.
                        stopSwipeLoader();
                        if (response != null) {
                            // The adapter is null until the first non-empty page arrives.
                            // The placeholder row is removed only on load-more, since only
                            // onLoadMore added it. Only a refresh clears the load-more flag here;
                            // a load-more page re-arms paging only if it brings rows
                            // (setFriendsRecycler), so an empty one ends it.
                            if(friendRequestsAdapter!=null) {
                                if (isFromLoadMore) {
                                    friendRequestsAdapter.removeLoadingItem();
                                } else {
                                    friendRequestsAdapter.setLoaded();
                                }
                            }
                            if (response.isError()) {
                                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(response));
                                // A failed later page leaves the rows shown.
                                if (!isFromLoadMore)
                                    showNoResult(true);
                            } else {
                                try {
                                    if (response.getResponse() != null) {
                                        JSONObject partnerObj = new JSONObject(response.getResponse());

                                        JSONArray streamsJsonArray = partnerObj.getJSONArray("FriendRequests");
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<FriendsBO>>() {
                                        }.getType();
                                        List<FriendsBO> friendsBOS = gson.fromJson(streamsJsonArray.toString(), listType);
                                        // Fullness is judged on the raw page, before the rows
                                        // already shown are trimmed. For example, with a page size
                                        // of 10 and 25 rows shown, pageIndex is 25/10 = 2, the
                                        // page holds server rows 20–29, and the trim drops its
                                        // first 25 − 20 = 5. Math.min keeps the start inside a
                                        // short page.
                                        isLastPageFull = friendsBOS.size() >= Constants.MAX_ITEMS_TO_LOAD;
                                        // A later page starts with the rows already shown.
                                        if (isFromLoadMore)
                                            friendsBOS = friendsBOS.subList(Math.min(friendsBOS.size(), friendRequestsAdapter.getItems().size() - pageIndex * Constants.MAX_ITEMS_TO_LOAD), friendsBOS.size());
                                        // An empty later page leaves the shown list untouched;
                                        // only an empty refresh shows the empty state.
                                        if(friendsBOS.size()>0){
                                            // Hides the empty-state layout before rows are shown.
                                            showNoResult(false);
                                            setFriendsRecycler(friendsBOS,isFromLoadMore);
                                        }else if(!isFromLoadMore){
                                            showNoResult(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A malformed body or a missing "FriendRequests" array is
                                    // shown the same way as no requests, on a refresh.
                                    if (!isFromLoadMore)
                                        showNoResult(true);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only tv_swipe_refresh changes visibility; the list layout is left as it is.
     */
    private void showNoResult(boolean isShow) {
        if(isShow){
            tv_swipe_refresh.setVisibility(View.VISIBLE);
        }else {
            tv_swipe_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Spins whichever swipe layout the user can see, which is the empty-state one when it is
     * visible. The post defers setRefreshing to the view's message queue.
     */
    private void startRefreshingLoader() {
        if(tv_swipe_refresh.getVisibility()==View.VISIBLE){
            tv_swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    tv_swipe_refresh.setRefreshing(true);
                }
            });
        }else {
            srl_friend_requests.post(new Runnable() {
                @Override
                public void run() {
                    srl_friend_requests.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Both are stopped because either one may have started the request.
     */
    private void stopSwipeLoader() {
        srl_friend_requests.setRefreshing(false);
        tv_swipe_refresh.setRefreshing(false);
    }

    private void addCustomIcons() {
        // Adds a left-aligned back icon with a 15 dp offset, converted to pixels.
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, so the click does nothing
                // then.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

    private void setToolbar() {
        // Clearing first keeps repeated setup from stacking titles and icons on the toolbar.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);

        ToolbarOp.addTitle(toolbar, context, getString(R.string.friend_requests), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }
}
