/*
 * Shows the signed-in user's conversations, loaded page by page from the GetConversations service,
 * and swaps in SearchConversation results while a search is typed or submitted. Every batch that
 * reaches the list goes to getChatHistory. It asks PubNub for each chat's latest message to fill
 * the row's last message and subscribes chat channels not yet subscribed; the listener from
 * addPubNubListener then rewrites a row's text when a live message arrives on a listed channel.
 * pageIndex, isSearchResult and channelIDs are shared by the loads, the load-more listener and the
 * live listener. Two swipe layouts carry the spinner: srl_inbox for the list, and
 * tv_swipe_refresh, which showNoResult shows as the empty state; each response stops both. Views
 * must be bound in onViewCreated before initViews, setToolbar or any load touches them.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.dashboard.profile.InboxAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.ConversationBO;
import app.com.surfer.items.MessageBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.Keys;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.pubnub.PubnubUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosted by the Dashboard activity, whose gotoNextFragment opens the chat and friends screens from
 * here.
 */
public class FragmentInbox extends DashboardBaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edt_search_inbox)
    CustomEditText edt_search_inbox;

    @BindView(R.id.srl_inbox)
    SwipeRefreshLayout srl_inbox;

    @BindView(R.id.rv_inbox)
    RecyclerView rv_inbox;

    @BindView(R.id.tv_noresult)
    TextView tv_noresult;

    /**
     * A second SwipeRefreshLayout, made visible by showNoResult(true) as the empty state; pulling
     * it reloads page 0 just as srl_inbox does.
     */
    @BindView(R.id.tv_swipe_refresh)
    SwipeRefreshLayout tv_swipe_refresh;

    /**
     * The listener added to the PubNub instance from PubnubUtils by addPubNubListener; it
     * reconnects on drops and routes live messages to rows.
     */
    private SubscribeCallback subscribeCallback;
    /**
     * Zero-based page sent as "Page". Refreshes and clearing the search set it to 0, and each
     * load-more adds one, so after two load-mores the request asks for page 2 of MAX_ITEMS_TO_LOAD
     * rows. A search leaves it unchanged.
     */
    private int pageIndex = 0;
    private InboxAdapter inboxAdapter;
    /**
     * Only search requests are kept here, so cancelTask stops a running search but never a
     * conversation page load.
     */
    private WebServicesVolleyTask asyncTask;
    /**
     * Taken from the inflater in onCreateView and used by the alerts, toasts, requests and the
     * adapter.
     */
    private Context context;
    /**
     * Debounce pair for the search box: the handler holds the runnable that runs the latest typed
     * search 500 ms after the last edit.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * TotalConversations from the latest page response; each page overwrites it.
     */
    private int totalRecords;
    /**
     * Chat IDs of the listed conversations. A full reload clears it, getChatHistory appends each
     * batch, and the live listener ignores messages on channels not in it.
     */
    private ArrayList<String> channelIDs = new ArrayList<>();
    /**
     * Read in onViewCreated; parseMessages compares its id with each message's sender to tell the
     * user's own messages from others.
     */
    private UserBO userBO;
    /**
     * True while the rows are search results, which load-more must not page.
     */
    private boolean isSearchResult;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static FragmentInbox newInstance() {
        Bundle args = new Bundle();
        FragmentInbox fragment = new FragmentInbox();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Loaded before any request or listener starts, so parseMessages has an id to compare
        // against.
        userBO = UserSharedPreference.readUserBO();

        initViews();
        setToolbar();
        // Posted to the view's queue so the spinner is set and page 0 is requested once the layout
        // is attached.
        srl_inbox.post(new Runnable() {
            @Override
            public void run() {
                srl_inbox.setRefreshing(true);
                callGetConversations(false);
            }
        });

        // Live messages update rows only for channels in channelIDs, which fills once the first
        // page arrives.
        addPubNubListener();
    }

    private void initViews() {
        // The same theme color fills all three spinner color slots, so the spinner stays one
        // color.
        srl_inbox.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        tv_swipe_refresh.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        // Both pull gestures do the same full reload of page 0, which also clears channelIDs and
        // resets the adapter's load-more guard.
        srl_inbox.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                callGetConversations(false);
            }
        });

        tv_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                callGetConversations(false);
            }
        });

        // The search key searches right away with the trimmed text of any length, unlike the
        // typing debounce, which needs more than two characters: submitting "ab" searches, while
        // typing "ab" only cancels. Empty text cancels a running search and returns false, so the
        // event is not consumed.
        edt_search_inbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardOp.hide(context, edt_search_inbox);
                    String search = edt_search_inbox.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        callSearchConversations(search);
                        return true;
                    } else {
                       cancelTask();
                    }
                }
                return false;
            }
        });

        edt_search_inbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing debounce. Each edit removes the pending runnable and schedules a new one
                // 500 ms later, so only the last edit inside that window runs. A text of 1 or 2
                // characters cancels a running search instead of searching: "ab" cancels, "abc"
                // searches. Clearing the field drops the pending and the running search and reloads
                // page 0 of all conversations at once, with no delay.
                final String search = s.toString();
                if (!TextUtils.isEmpty(search)) {
                    if (handler != null && runnable != null)
                        handler.removeCallbacks(runnable);

                    // Created on the UI thread where text changes arrive, so the delayed runnable
                    // also runs there and can touch views.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The length is taken from the untrimmed text, so "ab " (three
                                // characters with a space) still searches.
                                if (search.length() > 2) {
                                    callSearchConversations(search);
                                } else {
                                    cancelTask();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    handler.postDelayed(runnable, 500 /*delay*/);
                } else {
                    // Removing the pending runnable keeps a search queued just before the field
                    // was cleared from replacing the reloaded list.
                    if (handler != null)
                        handler.removeCallbacks(runnable);
                    cancelTask();
                    pageIndex = 0;
                    // Spins whichever layout is visible, the list or the empty state.
                    startRefreshingLoader();
                    callGetConversations(false);
                }
            }
        });
    }


    /**
     * Cancels the stored search request and forgets it; conversation page loads are not stored
     * here, so they are not affected.
     */
    private void cancelTask() {
        if (asyncTask != null) {
            asyncTask.cancelTask();
            asyncTask = null;
        }
    }

    /**
     * The first call builds the layout manager, the adapter and its click and load-more listeners,
     * and shows the rows whatever isFromLoadmore says. Later calls append rows for a load-more and
     * replace them otherwise.
     */
    private void setConversationRecycler(List<ConversationBO> conversationBOS, boolean isFromLoadmore) {
        if (inboxAdapter != null
                && rv_inbox.getAdapter() != null) {
            if (isFromLoadmore) {
                inboxAdapter.addItems(conversationBOS);
                // Re-arms the adapter's load-more guard now that the appended page is in place.
                inboxAdapter.setLoaded();
            } else {
                inboxAdapter.setItems(conversationBOS);
            }
        } else {
            rv_inbox.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            inboxAdapter = new InboxAdapter(conversationBOS, context, rv_inbox);
            rv_inbox.setAdapter(inboxAdapter);
            inboxAdapter.setClickListener(new InboxAdapter.ClickListeners() {
                @Override
                public void onRowClick(int position) {
                    // Rows open a chat only when the host is Dashboard; the chat screen gets the
                    // user of the tapped conversation.
                    if (getActivity() != null
                            && getActivity() instanceof Dashboard) {
                        ConversationBO conversationBO = inboxAdapter.getItem(position);
                        ((Dashboard) getActivity()).gotoNextFragment(FragmentChat.newInstance(conversationBO.getUser()));
                    }
                }
            });
            inboxAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // More pages are asked for only while the list holds at least one full page,
                    // and never of search results. A first page shorter than MAX_ITEMS_TO_LOAD
                    // therefore ends paging. The loading row is added before the request and
                    // removed in its callback.
                    if (!isSearchResult && inboxAdapter.getItems().size() >= Constants.MAX_ITEMS_TO_LOAD) {
                        // The loading row is added first and then the page number advances, so the
                        // request asks for the next page (pageIndex 0 becomes a request for page
                        // 1) and its callback can remove that row.
                        inboxAdapter.addLoadingItem();
                        pageIndex = pageIndex + 1;
                        callGetConversations(true);
                    }
                }
            });
        }
    }

    private void addCustomIcons() {
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT,
                (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before going back, so it does not stay open over the
                        // previous screen.
                        KeyboardOp.hide(getContext());
                        getActivity().onBackPressed();
                    }
                });

        ToolbarOp.addIcon(toolbar, context, R.drawable.add_icon, Gravity.RIGHT,
                0, (int) PixelsOp.pxFromDp(context, 15), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Dashboard) getActivity()).gotoNextFragment(
                                FragmentFriends.newInstance(EnumUtils.FriendFragmentFrom.INBOX));
                    }
                });
    }

    private void setToolbar() {
        // Clearing the toolbar first keeps a second setToolbar call from stacking duplicate titles
        // and icons; zero insets let the custom views reach its edges.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, getString(R.string.inbox), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }

    //Web Service calling method
    private void callGetConversations(final boolean isFromLoadMore) {
        // Only a full reload starts channelIDs over; a load-more keeps the channels of earlier
        // pages, so their live messages still reach their rows.
        if (!isFromLoadMore)
            channelIDs.clear();

        HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<String, Object>();
        // The user is read again from preferences on each call, not taken from userBO.
        serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
        serviceParams.put("Page", pageIndex);
        // This page size is also the row count the load-more listener requires before it asks for
        // another page.
        serviceParams.put("Items", Constants.MAX_ITEMS_TO_LOAD);
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        // Not stored in asyncTask, so cancelling a search or clearing the search box leaves this
        // request running.
        new WebServicesVolleyTask(context, false, "", EnumUtils.ServiceName.GetConversations,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.GetConversations),
                EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // Both spinners stop whatever the outcome. The loading row is removed before
                // parsing so new rows do not land after it. Only a full reload resets the adapter's
                // load-more guard here; a load-more page re-arms it only if it brings rows
                // (setConversationRecycler), so an empty one ends paging.
                stopSwipeLoader();
                if (taskItem != null) {
                    // The adapter does not exist yet when the first load returns.
                    if (inboxAdapter != null) {
                        if (isFromLoadMore)
                            inboxAdapter.removeLoadingItem();
                        else
                            inboxAdapter.setLoaded();
                    }
                    if (taskItem.isError()) {
                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                        // A failed later page leaves the rows shown.
                        if (!isFromLoadMore)
                            showNoResult(true);
                    } else {
                        try {
                            if (taskItem.getResponse() != null) {
                                JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                JSONArray streamsJsonArray = jsonObject.getJSONArray("Conversations");
                                // A missing "Conversations" or "TotalConversations" key throws
                                // here, and the catch below shows the empty state on a refresh.
                                totalRecords = jsonObject.getInt("TotalConversations");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ConversationBO>>() {
                                }.getType();
                                // The array is turned back into text so Gson can map it with the
                                // generic list type from the TypeToken.
                                List<ConversationBO> conversationBOS = gson.fromJson
                                        (streamsJsonArray.toString(), listType);

                                if (conversationBOS.size() > 0) {
                                    showNoResult(false);
                                    // Clearing the flag lets load-more page again once this reload
                                    // has replaced search results.
                                    isSearchResult = false;
                                    setConversationRecycler(conversationBOS, isFromLoadMore);
                                    // Runs after the rows are in the adapter, so the history
                                    // answers have rows to update.
                                    getChatHistory(conversationBOS);
                                } else {
                                    if (pageIndex == 0)
                                        showNoResult(true);
                                }
                            }
                        } catch (Exception e) {
                            // On a refresh only: a failed later page leaves the rows shown.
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
     * For each conversation, records its chat ID and asks PubNub for that channel's single latest
     * message. The answers arrive asynchronously, in any order, and each fills its own row through
     * parseMessages. The subscribe runs right after the loop without waiting for them and covers
     * all of channelIDs, earlier pages included; subscribeChannels skips channels already
     * subscribed.
     */
    private void getChatHistory(List<ConversationBO> conversationBOS) {
        for (final ConversationBO conversationBO : conversationBOS) {
            channelIDs.add(conversationBO.getChatId());
            PubnubUtils.getPubNubInstance().history()
                    .channel(conversationBO.getChatId())
                    .count(1)
                    .async(new PNCallback<PNHistoryResult>() {
                        @Override
                        public void onResponse(PNHistoryResult result, PNStatus status) {
                            if (status.isError()) {
                                // One toast for each channel whose history request fails.
                                Toast.makeText(context, "Unable to fetch history", Toast.LENGTH_SHORT).show();
                            } else {
                                parseMessages(conversationBO, result.getMessages());
                            }
                        }
                    });
        }
        subscribeChannels(channelIDs);
    }

    /**
     * Turns history entries into MessageBO objects. Each one is marked as the user's own (row type
     * 0, sender equal to the user's id as text) or another's (row type 1), and those with blank
     * text are dropped. The conversation's last message becomes the first one kept. Example: with
     * user id 42, sender "42" gives row type 0. An entry that fails to parse, or has no sender or
     * text, throws and is skipped by the inner catch.
     */
    private void parseMessages(ConversationBO conversationBO, List<PNHistoryItemResult> messages) {
        try {
            Gson gson = new Gson();
            ArrayList<MessageBO> messageBOS = new ArrayList<>();
            if (messages != null && messages.size() > 0
                    ) {
                for (PNHistoryItemResult pnHistoryItemResult : messages) {
                    try {
                        JsonElement json = pnHistoryItemResult.getEntry();
                        MessageBO messageBO = gson.fromJson(json, MessageBO.class);
                        if (messageBO.getSenderId().equals(""+userBO.getId())) {
                            messageBO.setmRowType(0);
                        } else {
                            messageBO.setmRowType(1);
                        }
                        if (!messageBO.getText().trim().isEmpty()) //skip blank messages
                            messageBOS.add(messageBO);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (messageBOS != null
                        && messageBOS.size() > 0) {
                    // History was asked with count 1, so this is the channel's latest message, if
                    // it is not blank.
                    conversationBO.setLastMessage(messageBOS.get(0).getText());
                    if (inboxAdapter != null) {
                        inboxAdapter.updateItem(conversationBO);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeChannels(List<String> channelsToSubscribe) {
        // Collects the channels in the request that are not yet subscribed. If
        // getSubscribedChannels returns null, the list stays empty and nothing is subscribed.
        List<String> subscribedChannelsIDs = PubnubUtils.getPubNubInstance().getSubscribedChannels();
        List<String> newChannels = new ArrayList<>();
        if (subscribedChannelsIDs != null) {
            for (String channelID : channelsToSubscribe) {
                if (!subscribedChannelsIDs.contains(channelID)) {
                    newChannels.add(channelID);
                }
            }
        }

        //Subscribe only new channel IDs
        if (newChannels != null
                && newChannels.size() > 0) {
            // A single subscribe call for all the new channels.
            PubnubUtils.getPubNubInstance().subscribe().channels(newChannels).execute();
        }
    }

    /**
     * Status events reconnect after an unexpected disconnect or a timeout and ignore other
     * categories. Messages are parsed on the callback thread and the row update is posted to the
     * UI thread. Presence events are ignored.
     */
    private void addPubNubListener() {
        subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                    pubnub.reconnect();
                } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                    pubnub.reconnect();
                }
            }

            @Override
            public void message(PubNub pubnub, final PNMessageResult message) {
                Gson gson = new Gson();
                try {
                    JsonElement jsonElement = message.getMessage();
                    // A payload that does not map to a MessageBO throws and is dropped by the
                    // catch below.
                    final MessageBO messageBO = gson.fromJson(jsonElement, MessageBO.class);
                    if (messageBO != null
                            && getActivity() != null) {
                        // Adapter updates run on the UI thread; getActivity is checked first
                        // because the fragment may be detached when a message arrives.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Messages on channels not in channelIDs are ignored, so only
                                // listed conversations change.
                                if (channelIDs != null
                                        && channelIDs.contains(message.getChannel())
                                        && inboxAdapter != null) {
                                    // Rewrites the matching row's last-message text, found by
                                    // channel ID.
                                    inboxAdapter.updateItem(message.getChannel(), messageBO.getText());
                                }
                            }
                        });
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {

            }
        };

        PubnubUtils.getPubNubInstance().addListener(subscribeCallback);
    }

    /**
     * Shows the spinner and asks for the conversations matching the text, with no paging
     * parameters. The task is kept in asyncTask so later typing or clearing the box can cancel it.
     */
    private void callSearchConversations(String searchString) {

        startRefreshingLoader();

        HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<String, Object>();
        serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
        serviceParams.put(Keys.Name, searchString);
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        asyncTask = new WebServicesVolleyTask(context, false, "", EnumUtils.ServiceName.SearchConversation,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.SearchConversation),
                EnumUtils.RequestMethod.GET, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                stopSwipeLoader();
                if (taskItem != null) {
                    if (taskItem.isError()) {
                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                        // Shows the empty state; the adapter's rows are not cleared.
                        showNoResult(true);
                    } else {
                        try {
                            if (taskItem.getResponse() != null) {
                                JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                JSONArray streamsJsonArray = jsonObject.getJSONArray("Conversations");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ConversationBO>>() {
                                }.getType();
                                List<ConversationBO> conversationBOS = gson.fromJson
                                        (streamsJsonArray.toString(), listType);

                                if (conversationBOS.size() > 0) {
                                    showNoResult(false);
                                    // Search results always replace the list and do not page;
                                    // pageIndex is left untouched and load-more is off.
                                    isSearchResult = true;
                                    setConversationRecycler(conversationBOS, false);
                                    getChatHistory(conversationBOS);
                                } else {
                                    // No matches gives the same empty state, with the earlier rows
                                    // still in the adapter.
                                    showNoResult(true);
                                }
                            }
                        } catch (Exception e) {
                            showNoResult(true);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only tv_swipe_refresh's visibility changes; rows stay in the adapter and tv_noresult is not
     * touched here.
     */
    private void showNoResult(boolean isShow) {
        if (isShow) {
            tv_swipe_refresh.setVisibility(View.VISIBLE);
        } else {
            tv_swipe_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner goes on whichever layout is on screen, chosen by the empty state's visibility;
     * posting defers setRefreshing to the view's queue.
     */
    private void startRefreshingLoader() {
        if (tv_swipe_refresh.getVisibility() == View.VISIBLE) {
            tv_swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    tv_swipe_refresh.setRefreshing(true);
                }
            });
        } else {
            srl_inbox.post(new Runnable() {
                @Override
                public void run() {
                    srl_inbox.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Both spinners are stopped directly, since showNoResult may have changed which layout is
     * visible after the spinner started.
     */
    private void stopSwipeLoader() {
        srl_inbox.setRefreshing(false);
        tv_swipe_refresh.setRefreshing(false);
    }
}
