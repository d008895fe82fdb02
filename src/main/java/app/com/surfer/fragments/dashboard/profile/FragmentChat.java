/*
 * Shows a one-to-one chat between the signed-in user and another user, using PubNub for both live
 * delivery and stored history. onViewCreated derives a channel id from the two user ids, registers
 * a subscribe listener, subscribes to that channel and then requests past messages. parseMessages
 * turns those messages into MessageBO rows (row type 0 for own messages, 1 for the other user's)
 * and hands them to a new ChatAdapter. Sent text is published to the same channel and appended to
 * the list only after the publish succeeds, while the listener appends live messages from the
 * other user on the UI thread. A message added while no adapter exists builds the list and also
 * posts a CreateConversation request to the app's web service.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.com.surfer.R;
import app.com.surfer.adapters.dashboard.profile.ChatAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.ChatBO;
import app.com.surfer.items.MessageBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.pubnub.PnGcmMessage;
import app.com.surfer.utilities.pubnub.PubnubUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>Chat</h>
 */
public class FragmentChat extends DashboardBaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the other user; onViewCreated reads the same key
     * back, so the two must stay in step.
     */
    public static String ARG_PARAM1 = "userBO";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_chat)
    CustomEditText edt_chat;
    @BindView(R.id.imv_chat_send)
    ImageView imv_chat_send;
    @BindView(R.id.srl_chat)
    SwipeRefreshLayout srl_chat;
    @BindView(R.id.rv_chat)
    RecyclerView rv_chat;

    /**
     * Taken from the inflater in onCreateView and used for toasts, alerts, layout managers and the
     * web-service task, so it is unset before that callback runs.
     */
    private Context context;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatBO> chatBOS;
    /**
     * otherUserBO comes from the fragment arguments and userBO from shared preferences; the
     * channel id, the toolbar title and the sender checks all read their ids and names.
     */
    private UserBO otherUserBO, userBO;
    /**
     * The one PubNub channel this screen uses for subscribing, history, publishing and filtering
     * incoming messages; it is also sent as ChatId when the conversation is created.
     */
    private String chatChannel;
    /**
     * Listener added to the PubNub instance returned by PubnubUtils; it gets events for every
     * channel that instance is subscribed to, which is why message() compares the channel name.
     */
    private SubscribeCallback subscribeCallback;

    /**
     * Puts the other user in the argument bundle, so a copy of the fragment that the framework
     * recreates from its arguments still knows whom to chat with.
     */
    public static FragmentChat newInstance(UserBO otherUserBO) {
        Bundle args = new Bundle();
        FragmentChat fragment = new FragmentChat();
        args.putParcelable(ARG_PARAM1, otherUserBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // Without arguments otherUserBO stays null, and the channel lookup and toolbar title
            // below then throw, so the fragment must be created through newInstance.
            otherUserBO = getArguments().getParcelable(ARG_PARAM1);
        }
        userBO = UserSharedPreference.readUserBO();
        chatChannel = PubnubUtils.getChannelID(otherUserBO.getId(), userBO.getId());

        Log.i("", "onViewCreated: " + chatChannel);

        initViews();
        setToolbar();
        setListeners();

        // The listener is registered before the subscribe call, so messages that arrive as soon as
        // the subscription is active already have a handler.
        addPubNubListener();
        subscribeChannel();

        // History is requested after subscribing. If a live message arrives first, addMessage
        // builds an adapter for it, and parseMessages later replaces that adapter with a new one
        // that holds only the history.
        getChatHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_chat_send:
                sendTextMsg();
                break;
        }
    }

    /**
     * Init views
     */
    private void initViews() {
        srl_chat.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        // Pull-to-refresh only clears the spinner; history is loaded once, from onViewCreated.
        srl_chat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_chat.setRefreshing(false);
            }
        });
    }

    /**
     * Set click listeners
     */
    private void setListeners() {
        imv_chat_send.setOnClickListener(this);
    }

    /**
     * Setup data
     */
    private void setupData() {
        // Builds a local list of ChatBO entries in chatBOS; the list on screen is fed MessageBO
        // lists instead.
        chatBOS = new ArrayList<>();
        chatBOS.add(new ChatBO("", "Mon 6:00 PM", "Do you want to hang out", false));
        chatBOS.add(new ChatBO("John", "Mon 6:01 PM", "Yea sure...", true));
        chatBOS.add(new ChatBO("", "Mon 6:02 PM", "Lets go for surfing", false));
    }

    /**
     * Set messages recycler
     */
    private void setMessagesRecycler(List<MessageBO> messageBOS) {
        // Each call creates a new layout manager and adapter, replacing whatever list the
        // RecyclerView showed before.
        rv_chat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        chatAdapter = new ChatAdapter(messageBOS, context, rv_chat);
        rv_chat.setAdapter(chatAdapter);
        // Scrolls to the last row; both callers pass a non-empty list (parseMessages checks the
        // size, addMessage adds one item), so the index is at least 0.
        rv_chat.smoothScrollToPosition(chatAdapter.getItems().size() - 1);
    }

    private void addCustomIcons() {

        // Back arrow on the left, padded by 15dp converted to pixels for the device density.
        ToolbarOp.addIcon(toolbar, context,
                R.drawable.back_btn_black,
                Gravity.LEFT,
                (int) PixelsOp.pxFromDp(context, 15),
                0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before the back action so it does not stay open
                        // over the previous screen.
                        KeyboardOp.hide(getContext());
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
    }

    private void setToolbar() {
        // Clearing the toolbar's child views first keeps repeated calls from stacking extra titles
        // and icons.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        ToolbarOp.addTitle(toolbar, context, otherUserBO.getFullName(), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }

    private void startLoader() {
        // Posted to the view's queue, so the spinner change runs on the UI thread after any
        // pending layout work.
        srl_chat.post(new Runnable() {
            @Override
            public void run() {
                srl_chat.setRefreshing(true);
            }
        });
    }

    /**
     * Subscribe channel
     */
    private void subscribeChannel() {
        PubnubUtils.getPubNubInstance().subscribe().
                channels(Arrays.asList(chatChannel)).
                execute();
    }

    /**
     * Add pub nub listener
     */
    private void addPubNubListener() {
        // Each callback of this listener runs on a PubNub thread, not the UI thread.
        subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                // Reconnect when the connection is lost or times out
                if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                    // Other status categories, such as a successful connect, are ignored.
                    pubnub.reconnect();
                } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                    pubnub.reconnect();
                }
            }

            @Override
            public void message(PubNub pubnub, final PNMessageResult message) {
                Gson gson = new Gson();
                // Messages from any other channel on the shared PubNub instance are dropped here.
                if (message.getChannel().equals(chatChannel)) {
                    try {
                        JsonElement jsonElement = message.getMessage();
                        // Gson maps the JSON payload onto MessageBO; a payload that fails to parse
                        // lands in the catch below and the message is dropped.
                        final MessageBO messageBO = gson.fromJson(jsonElement, MessageBO.class);
                        // When the fragment is no longer attached, getActivity() returns null and
                        // the message is ignored.
                        if (messageBO != null && getActivity() != null) {
                            // The adapter and RecyclerView can only be changed on the UI thread,
                            // so the add is posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Own messages are skipped because sendMessage already appends
                                    // them after a successful publish, and without this check each
                                    // sent message would appear twice. The id is compared as text,
                                    // so a user id of 42 matches a senderId of "42".
                                    if (!messageBO.getSenderId().equals("" + userBO.getId()) &&
                                            !messageBO.getText().isEmpty()) {
                                        // Row type 1 marks a message from the other user.
                                        messageBO.setmRowType(1);
                                        addMessage(messageBO);
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {

            }
        };

        // Adds the listener to the PubNub instance that subscribeChannel then subscribes on.
        PubnubUtils.getPubNubInstance().addListener(subscribeCallback);
    }

    /**
     * Fetch previous chat from Pubnub hub
     */
    private void getChatHistory() {
        // The spinner stays on until the history callback clears it.
        startLoader();
        PubnubUtils.getPubNubInstance().
                history().
                channel(chatChannel).
                count(100). // how many items to fetch
                        async(new PNCallback<PNHistoryResult>() {

                    @Override
                    public void onResponse(PNHistoryResult result, PNStatus status) {
                        // Cleared on both error and success, so the spinner never stays on after a
                        // reply.
                        srl_chat.setRefreshing(false);
                        if (status.isError()) {
                            Toast.makeText(context, "Unable to fetch history", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only an error-free result is parsed.
                            parseMessages(result.getMessages());
                        }
                    }
                });
    }

    /**
     * Parse messages
     */
    private void parseMessages(List<PNHistoryItemResult> messages) {
        try {
            Gson gson = new Gson();
            ArrayList<MessageBO> messageBOS = new ArrayList<>();
            // With no history the adapter stays null, so the first message added later creates the
            // list and triggers CreateConversation.
            if (messages != null && messages.size() > 0) {
                for (PNHistoryItemResult pnHistoryItemResult : messages) {
                    try {
                        JsonElement json = pnHistoryItemResult.getEntry();
                        // Get MessageBO obj from Json
                        MessageBO messageBO = gson.fromJson(json, MessageBO.class);

                        // Messages whose senderId equals the current user's id as text get row
                        // type 0, and all others get 1.
                        if (messageBO.getSenderId().equals("" + userBO.getId())) {
                            messageBO.setmRowType(0);
                        } else {
                            messageBO.setmRowType(1);
                        }

                        // Add only non empty message
                        if (!messageBO.getText().trim().isEmpty()) {
                            messageBOS.add(messageBO);
                        }
                    } catch (Exception ex) {
                        // A bad entry is logged and skipped, and the loop goes on with the rest.
                        ex.printStackTrace();
                    }
                }

                // A new adapter is installed only if at least one non-empty message survived;
                // otherwise whatever list was shown stays.
                if (messageBOS != null && messageBOS.size() > 0) {
                    setMessagesRecycler(messageBOS);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Send message to pubnub
     */
    private void sendMessageWithPush(final MessageBO messageBO) {
        // Only MessageBO fields marked with Gson's @Expose are serialized, and these are the
        // fields that go over the wire.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        String message = gson.toJson(messageBO);
        Log.i("", "sendMessage: " + message);


        // Convert MessageBo to Json
        JSONObject jsonObject = gson.fromJson(message, JSONObject.class);
        PnGcmMessage gcmMessage = new PnGcmMessage();
        gcmMessage.setData(jsonObject);

        /* Create push notification Objects */
        Map<String, Object> payload = new HashMap<>();

        // pn_apns and pn_gcm are the payload keys that PubNub mobile push reads for iOS and
        // Android notifications.
        JSONObject object = new JSONObject();
        try {
            object.put("aps", "iOS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payload.put("pn_apns", object);

        JSONObject gcmMessageObject = gson.fromJson(gson.toJson(gcmMessage), JSONObject.class);
        payload.put("pn_gcm", gcmMessageObject);

        // The whole payload map is published, so receivers get the push keys rather than a bare
        // MessageBO.
        PubnubUtils.getPubNubInstance().publish()
                .message(payload)
                .channel(chatChannel)
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        // handle publish result, status always present, result if successful
                        // status.isError to see if error happened
                        if (status.isError()) {
                            Toast.makeText(context, "Error on sending message", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!messageBO.getText().isEmpty()) {
                                addMessage(messageBO);
                            }
                        }
                    }
                });
    }

    /**
     * Publishes the message as plain JSON with no push keys. This is the shape that the live
     * listener and parseMessages parse back into MessageBO.
     */
    private void sendMessage(final MessageBO messageBO) {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        String message = gson.toJson(messageBO);
        Log.i("", "sendMessage: " + message);

        // Turned into a JsonElement so PubNub sends a JSON object instead of a quoted string.
        JsonElement element = gson.fromJson(message, JsonElement.class);
        PubnubUtils.getPubNubInstance().publish()
                .message(element)
                .channel(chatChannel)
                .async(new PNCallback<PNPublishResult>() {
                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        // handle publish result, status always present, result if successful
                        // status.isError to see if error happened
                        if (status.isError()) {
                            Toast.makeText(context, "Error on sending message", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!messageBO.getText().isEmpty()) {
                                // Appended locally here because the live listener skips the user's
                                // own messages.
                                addMessage(messageBO);
                            }
                        }
                    }
                });
    }

    /**
     * Add new message
     */
    private void addMessage(MessageBO messageBO) {
        try {
            // With an adapter in place the message is appended and the list scrolls to it.
            if (chatAdapter != null) {
                chatAdapter.addItem(messageBO);
                rv_chat.smoothScrollToPosition(chatAdapter.getItems().size() - 1);
            } else {
                // First message in an empty chat: a one-item list gets its own adapter.
                ArrayList<MessageBO> list = new ArrayList<>();
                list.add(messageBO);
                setMessagesRecycler(list);
                // CreateConversation is posted only on this branch, when a message is added while
                // no adapter exists; an incoming message in an empty chat also takes this path.
                callCreateConversation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Send the typed text message
     */
    private void sendTextMsg() {
        // The text is trimmed, so input made only of whitespace sends nothing.
        String text = edt_chat.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The timestamp joins a date ("MMM dd, yyyy") and a 12-hour time with an AM/PM marker
            // ("hh:mm:ss a"), separated by " at ".
            String date = DateTimeOp.getCurrentDateTime("MMM dd, yyyy") + " at " +
                    DateTimeOp.getCurrentDateTime("hh:mm:ss a");
            // Row type 0 marks the message as the user's own; the user id is passed as text,
            // matching how incoming senderIds are compared.
            MessageBO messageBO = new MessageBO(userBO.getProfilePictureUrl(), date, userBO.getFullName(),
                    "" + userBO.getId(), text, userBO.getFullName(), 0);
            // The input is cleared before the publish result arrives, so a failed send shows only
            // the error toast.
            edt_chat.setText("");
            KeyboardOp.hide(context, edt_chat);
            sendMessage(messageBO);
        }
    }

    /**
     * Call create conversation on first message sent
     */
    private void callCreateConversation() {

        // Web service task
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
        // The request carries the current user's id, the other user's id and the channel id as
        // ChatId.
        serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
        serviceParams.put("FriendId", otherUserBO.getId());
        serviceParams.put("ChatId", chatChannel);

        // The stored user token is sent as a bearer Authorization header.
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        new WebServicesVolleyTask(context,
                false,
                "",
                EnumUtils.ServiceName.CreateConversation,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.CreateConversation),
                EnumUtils.RequestMethod.POST,
                serviceParams,
                tokenServiceHeaderParams,
                new AsyncResponseCallBack() {

                    @Override
                    public void onTaskComplete(TaskItem taskItem) {

                        if (taskItem != null) {
                            if (taskItem.isError()) {
                                // A failed request shows the server's message in an alert.
                                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                            } else {
                                try {
                                    if (taskItem.getResponse() != null) {
                                        new JSONObject(taskItem.getResponse());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }
}
