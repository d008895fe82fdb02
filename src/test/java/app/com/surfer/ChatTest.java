/*
 * Drives the inbox, chat and my-chats screens of the Dashboard under Robolectric, while the other
 * user's side is played by plain HTTP calls to the StubServer's web API and its PubNub publish and
 * history paths. Each test signs in the ALICE seed user, who is user 1 in the channel and sender
 * asserts. It opens screens by clicking toolbar icons found by their drawable and waits on the
 * main looper for rows to appear. listenForConnect must be called before the step that subscribes,
 * so that the connected flag turns true only after a fresh connect, after which a publish reaches
 * the app.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.dashboard.profile.InboxAdapter;
import app.com.surfer.fragments.dashboard.profile.FragmentChat;
import app.com.surfer.fragments.dashboard.profile.FragmentFriends;
import app.com.surfer.fragments.dashboard.profile.FragmentInbox;
import app.com.surfer.fragments.dashboard.profile.FragmentMyChats;
import app.com.surfer.items.ConversationBO;
import app.com.surfer.utilities.pubnub.PubnubUtils;

/**
 * Chat (inbox and conversation) against stubs/server: the other user's device is raw calls to
 * the stand-in's web API and PubNub REST protocol.
 */
public class ChatTest extends AppTest {

    /**
     * Set from the listener that listenForConnect adds; it is atomic because the status callback
     * can run off the test thread.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    /**
     * The activity under test, built by openInbox or by myChatsRendersItsList.
     */
    private Dashboard dashboard;

    @Test
    public void chatWithFriend() throws Exception {
        signIn(ALICE);
        openInbox();
        // The empty-list view appears once the first, empty inbox reply has come back.
        waitUntil(() -> shown(R.id.tv_swipe_refresh));
        // The add icon opens the friends list.
        clickIcon(R.drawable.add_icon);
        waitUntil(() -> shown(dashboard) instanceof FragmentFriends && row(R.id.rv_friends, 0) != null);
        // Armed before the click, because opening the chat is the step that subscribes.
        listenForConnect();
        row(R.id.rv_friends, 0).performClick();
        // The test waits for the connect as well as the screen, because a message published before
        // the subscription would be missed.
        waitUntil(() -> shown(dashboard) instanceof FragmentChat && connected.get());

        // The channel of users 1 and 2; the last assert shows that argument order does not matter.
        String channel = PubnubUtils.getChannelID(1, 2);
        send("Hi Bruno");
        waitUntil(() -> count(R.id.rv_chat) == 1);
        // The app labels its own messages "Me" instead of the sender's name.
        assertEquals("Me", text(row(R.id.rv_chat, 0), R.id.tv_name));
        // The PubNub history holds what the app published: the sender's id and name, the text and
        // a date.
        JsonObject sent = history(channel).get(0).getAsJsonObject();
        assertEquals("1", sent.get("senderId").getAsString());
        assertEquals("Hi Bruno", sent.get("text").getAsString());
        assertEquals("Alice Martin", sent.get("senderName").getAsString());
        assertNotNull(sent.get("date"));

        // Published as user 2 over REST, this message reaches the app through its live
        // subscription and becomes the second row.
        publish(channel, "2", "Bruno Costa", "Hi Alice");
        waitUntil(() -> count(R.id.rv_chat) == 2);
        assertEquals("Bruno Costa", text(row(R.id.rv_chat, 1), R.id.tv_name));
        assertEquals("Hi Alice", text(row(R.id.rv_chat, 1), R.id.tv_message));

        // the first message registered the conversation, its ChatId the channel: Bruno's inbox lists it
        JsonObject bruno = api("GetConversations", "userId=2&Page=0&Items=10", token(BRUNO));
        JsonArray conversations = bruno.getAsJsonArray("Conversations");
        assertEquals(1, conversations.size());
        assertEquals(channel, conversations.get(0).getAsJsonObject().get("chatId").getAsString());
        // the separator keeps pairs apart whose digits run together
        assertNotEquals(PubnubUtils.getChannelID(1, 123), PubnubUtils.getChannelID(23, 11));
        // Swapped ids give the same channel, so both users' clients meet on it.
        assertEquals(channel, PubnubUtils.getChannelID(2, 1));
    }

    @Test
    public void inboxListsSearchesAndOpensChat() throws Exception {
        String channel = PubnubUtils.getChannelID(1, 2);
        String bruno = token(BRUNO);
        // Before the app starts, user 2 registers the conversation and both sides publish, so the
        // inbox has history to show.
        api("CreateConversation", "userId=2&FriendId=1&ChatId=" + channel, bruno);
        publish(channel, "2", "Bruno Costa", "Waves tomorrow?");
        publish(channel, "1", "Alice Martin", "Meet at 7");

        signIn(ALICE);
        // Armed before the inbox opens, because the inbox's subscription is what lets a later
        // publish reach its row.
        listenForConnect();
        openInbox();
        // The label shows the newest history entry, here the one sent as user 1.
        waitUntil(() -> "Meet at 7".equals(text(row(R.id.rv_inbox, 0), R.id.tv_last_seen_label)) && connected.get());
        assertEquals("Bruno Costa", text(row(R.id.rv_inbox, 0), R.id.tv_friend_name));
        // A live message updates the row's label without any reload.
        publish(channel, "2", "Bruno Costa", "Bring a board");
        waitUntil(() -> "Bring a board".equals(text(row(R.id.rv_inbox, 0), R.id.tv_last_seen_label)));

        // typing searches 500 ms after the last edit; the search key at once
        EditText search = (EditText) view(dashboard, R.id.edt_search_inbox);
        search.setText("chloe");
        // At 400 ms the debounce has not fired yet, so the conversation is still listed and the
        // empty view stays hidden.
        idle(Duration.ofMillis(400));
        settle();
        assertFalse(shown(R.id.tv_swipe_refresh));
        // 100 ms more reaches the 500 ms mark, and the search for a name that matches no
        // conversation empties the list.
        idle(Duration.ofMillis(100));
        waitUntil(() -> shown(R.id.tv_swipe_refresh));
        search.setText("bru");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the matching conversation is left, so the empty view is hidden again.
        waitUntil(() -> !shown(R.id.tv_swipe_refresh) && count(R.id.rv_inbox) == 1);

        // clearing the box drops the pending search
        search.setText("chloe");
        search.setText("");
        waitUntil(() -> count(R.id.rv_inbox) == 1);
        // 600 ms passes the pending search's 500 ms; had it run, the list would be empty and the
        // empty view shown.
        idle(Duration.ofMillis(600));
        settle();
        assertFalse(shown(R.id.tv_swipe_refresh));

        // the history, own messages as "Me"
        row(R.id.rv_inbox, 0).performClick();
        // Three history entries; row 1 is read only once it is laid out.
        waitUntil(() -> shown(dashboard) instanceof FragmentChat && count(R.id.rv_chat) == 3 && row(R.id.rv_chat, 1) != null);
        // Row 1 was sent as user 1 and so shows "Me"; row 2 is the live message from user 2.
        assertEquals("Me", text(row(R.id.rv_chat, 1), R.id.tv_name));
        assertEquals("Bruno Costa", text(row(R.id.rv_chat, 2), R.id.tv_name));
        assertEquals("Bring a board", text(row(R.id.rv_chat, 2), R.id.tv_message));
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp") // a phone, in the start's graphics
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullInboxDrawsBothPagesAndKeepsThemAfterAChat() throws Exception {
        // Twelve conversations exceed one page of ten, so the inbox needs a second page.
        addConversations(12);
        signIn(ALICE);
        openInbox();
        // without any drag: the second page is listed and the last messages are drawn
        RecyclerView list = list(dashboard, R.id.rv_inbox);
        // Row 0 carries the last message of surfer 12, the last one written.
        waitUntil(() -> count(R.id.rv_inbox) == 12 && "Message 12".equals(text(row(R.id.rv_inbox, 0), R.id.tv_last_seen_label)));
        // Scrolling to the end binds the last row so that it can be clicked.
        list.scrollToPosition(11);
        waitUntil(() -> row(R.id.rv_inbox, 11) != null);
        row(R.id.rv_inbox, 11).performClick();
        waitUntil(() -> shown(dashboard) instanceof FragmentChat);

        // Back returns to the inbox, which must still list all twelve conversations, not only the
        // first page.
        dashboard.onBackPressed();
        waitUntil(() -> shown(dashboard) instanceof FragmentInbox && count(R.id.rv_inbox) == 12);
        settle();
        // After late replies have landed the count is still twelve, so nothing shrank the list.
        assertEquals(12, count(R.id.rv_inbox));

        // a page-0 reply that lands between load-more's loading row and its page-1 reply
        InboxAdapter adapter = (InboxAdapter) list(dashboard, R.id.rv_inbox).getAdapter();
        // Copied into a new list, so it no longer depends on the adapter's own list.
        List<ConversationBO> firstPage = new ArrayList<>(adapter.getItems().subList(0, 10));
        adapter.addLoadingItem();
        // The loading row added before setItems must not outlive it: after removeLoadingItem
        // exactly the ten page-0 items remain.
        adapter.setItems(firstPage);
        adapter.removeLoadingItem();
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void pagingStopsAtSearchResults() throws Exception {
        // Eleven conversations: a full first page of ten plus one on the second page.
        addConversations(11);
        signIn(ALICE);
        openInbox();
        waitUntil(() -> count(R.id.rv_inbox) == 10);
        RecyclerView list = list(dashboard, R.id.rv_inbox);

        // a search result of a full page or more is not paged
        EditText search = (EditText) view(dashboard, R.id.edt_search_inbox);
        search.setText("surf");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "surf" matches all eleven surfers in a single reply, more than one page.
        waitUntil(() -> count(R.id.rv_inbox) == 11);
        list.scrollToPosition(10);
        settle();
        // Scrolling to the end would have loaded more if paging were on, yet the count stays
        // eleven.
        assertEquals(11, list.getAdapter().getItemCount());

        // the full list pages on
        list.scrollToPosition(0);
        // Clearing the search reloads the first page of ten.
        search.setText("");
        waitUntil(() -> count(R.id.rv_inbox) == 10);
        list.scrollToPosition(9);
        // The eleventh row can come only from the second page.
        waitUntil(() -> count(R.id.rv_inbox) == 11 && list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void myChatsRendersItsList() throws Exception {
        signIn(ALICE);
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // FragmentMyChats is opened directly, not through a toolbar icon.
        dashboard.gotoNextFragment(FragmentMyChats.newInstance());
        waitUntil(() -> shown(dashboard) instanceof FragmentMyChats && row(R.id.rv_chats, 0) != null);
        // Its first row shows a name from the server's seed data.
        assertEquals("Nora Vale", text(row(R.id.rv_chats, 0), R.id.tv_friend_name));
    }

    // The app through its screens -------------------------------------------------------------------

    private void openInbox() throws Exception {
        // setup() takes the activity through create, start and resume; the first fragment may
        // still attach later, hence the wait.
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitUntil(() -> shown(dashboard) != null && shown(dashboard).getView() != null);
        // The chat icon in the first screen's toolbar opens the inbox.
        clickIcon(R.drawable.profile_chat_icon);
        waitUntil(() -> shown(dashboard) instanceof FragmentInbox);
    }

    private void send(String message) {
        ((EditText) view(dashboard, R.id.edt_chat)).setText(message);
        // The text is typed and send is tapped, as a user would do it.
        view(dashboard, R.id.imv_chat_send).performClick();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return view(dashboard, id).getVisibility() == View.VISIBLE;
    }

    private int count(int listId) {
        RecyclerView list = list(dashboard, listId);
        // A list without an adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private View row(int listId, int position) {
        RecyclerView list = list(dashboard, listId);
        // Only rows that are laid out have a holder; other positions give null, which callers wait
        // past.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        // A null row passes through as null, so conditions can compare with equals without
        // throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private void clickIcon(int drawableRes) {
        ViewGroup toolbar = (ViewGroup) view(dashboard, R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Icons are matched by the drawable resource they were created from, read through
            // Robolectric's shadow.
            if (child instanceof ImageView
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawableRes) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no icon " + drawableRes);
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by the duration and runs the tasks that come due, such
        // as debounced searches.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Notes the app's PubNub client having (re)connected, after which a publish reaches it. */
    private void listenForConnect() {
        // Reset first, so only a connect after this call counts.
        connected.set(false);
        // Added to the app's shared client; the listener stays until AppTest's stopServer destroys
        // that client.
        PubnubUtils.getPubNubInstance().addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                // Any other status category leaves the flag as it is.
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    connected.set(true);
                }
            }

            // Messages and presence events are not needed here.
            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            }
        });
    }

    // The other user's device ---------------------------------------------------------------------

    /** That many new surfers each start a conversation with Alice; every second one writes in it. */
    private static void addConversations(int surfers) throws Exception {
        for (int i = 1; i <= surfers; i++) {
            JsonObject signUp = signUpSurfer(i);
            // The new user's id decides the channel shared with user 1.
            int id = signUp.getAsJsonObject("User").get("id").getAsInt();
            String channel = PubnubUtils.getChannelID(1, id);
            // The new user registers the conversation with their own token, with ChatId set to
            // that channel.
            api("CreateConversation", "userId=" + id + "&FriendId=1&ChatId=" + channel, signUp.get("Token").getAsString());
            // Only even i publish, so with 12 surfers six conversations have a last message, and
            // "Message 12" belongs to surfer 12.
            if (i % 2 == 0) {
                publish(channel, String.valueOf(id), "Surfer " + i, "Message " + i);
            }
        }
    }

    private static JsonObject api(String service, String query, String token) throws Exception {
        // Returns the Response member of the parsed reply.
        return get("api/" + service + "?" + query, token).getAsJsonObject().getAsJsonObject("Response");
    }

    /**
     * Publishes as the other device through PubNub's REST publish path: publish key, subscribe
     * key, signature 0, channel, callback 0 and the URL-encoded JSON; + becomes %20 because
     * URLEncoder writes spaces as +, which a path does not read as a space.
     */
    private static void publish(String channel, String senderId, String name, String text) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("senderId", senderId);
        message.addProperty("senderName", name);
        message.addProperty("name", name);
        message.addProperty("text", text);
        message.addProperty("date", "today");
        get("publish/" + Constants.PUBLISH_KEY + "/" + Constants.SUBS_KEY + "/0/" + channel + "/0/"
                + URLEncoder.encode(message.toString(), "UTF-8").replace("+", "%20") + "?uuid=other", null);
    }

    private static JsonArray history(String channel) throws Exception {
        // v2 history replies with an array whose first element holds the channel's messages.
        return get("v2/history/sub-key/" + Constants.SUBS_KEY + "/channel/" + channel, null).getAsJsonArray().get(0).getAsJsonArray();
    }

    /**
     * A GET with an optional bearer token; an HTTP error status makes getInputStream throw, which
     * fails the test.
     */
    private static JsonElement get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8585/" + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", "bearer " + token);
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonElement.class);
        }
    }
}
