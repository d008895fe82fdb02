/*
 * Base class for Robolectric tests that drive the app against a local StubServer. Each test gets a
 * new server; afterwards the shared PubNub client is destroyed and the server stopped. Static
 * helpers sign seed users in through the app's own preferences, send form POSTs as another device
 * would, and run the main looper until conditions hold. The dashboard helpers look up views of the
 * fragment on top of R.id.fragmentContainer.
 */
package app.com.surfer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.com.surfer.activities.Dashboard;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.pubnub.PubnubUtils;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import surfer.StubServer;

/**
 * Base of the tests that run the app against stubs/server: a fresh server with the seed data for
 * each test, signing in as a seed user, and waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Seed accounts of the server's data; all of them sign in with PASSWORD.
     */
    protected static final String ALICE = "alice@surfer.test";
    protected static final String BRUNO = "bruno@surfer.test";
    protected static final String CHLOE = "chloe@surfer.test";
    protected static final String PASSWORD = "surf1234";

    /**
     * startServer replaces it before every test.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The app and the helpers below use this same fixed port, so only one server can run at a
        // time.
        server = StubServer.start(8585);
    }

    @After
    public void stopServer() {
        // The app's shared PubNub client points at this server and holds this test's listeners.
        if (PubnubUtils.pubnub != null) {
            PubnubUtils.pubnub.forceDestroy();
            PubnubUtils.pubnub = null;
        }
        // The server stops last, after the client that talks to it is gone.
        server.stop();
    }

    /**
     * Signs in on the server and stores the user and token as the login screen does.
     */
    protected static UserBO signIn(String email) throws Exception {
        JsonObject response = login(email);
        // The "User" object is read with the app's own UserBO mapping, so it is stored exactly as
        // the app would map it.
        UserBO userBO = new Gson().fromJson(response.get("User"), UserBO.class);
        UserSharedPreference.saveUserBO(userBO);
        UserSharedPreference.saveUserToken(response.get("Token").getAsString());
        // All three values are written before any activity is built, as the login screen would
        // write them.
        UserSharedPreference.saveIsUserLoggedIn(true);
        return userBO;
    }

    /**
     * api/Login's Response ({"Token", "User"}) for a seed user, as another device signs in.
     */
    protected static JsonObject login(String email) throws Exception {
        // Only the email is URL-encoded; PASSWORD has no reserved characters.
        return post("api/Login", "Email=" + URLEncoder.encode(email, "UTF-8") + "&Password=" + PASSWORD)
                .getAsJsonObject("Response");
    }

    /**
     * api/SignUp's Response ({"Token", "User"}) for a new account, "Surfer i" at si@surfer.test.
     */
    protected static JsonObject signUpSurfer(int i) throws Exception {
        // %40 encodes @ and + is a space, so i = 3 signs up the name "Surfer 3" with local part
        // s3.
        return post("api/SignUp", "FullName=Surfer+" + i + "&Email=s" + i + "%40surfer.test&Password=" + PASSWORD)
                .getAsJsonObject("Response");
    }

    /**
     * A fresh bearer token of a seed user.
     */
    protected static String token(String email) throws Exception {
        return login(email).get("Token").getAsString();
    }

    /**
     * The text of the latest dialog's message.
     */
    protected static String alertMessage() {
        // Reads Robolectric's latest dialog; android.R.id.message is the AlertDialog's message
        // view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A form POST to the server, as another user's device would send it.
     */
    protected static JsonObject post(String path, String form) throws Exception {
        return post(path, form, null);
    }

    /**
     * The same with that user's bearer token (from api/Login's "Token"), for the calls that need one.
     */
    protected static JsonObject post(String path, String form, String token) throws Exception {
        // Every call opens a connection of its own to the local server.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8585/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("Authorization", "bearer " + token);
        }
        // Closing the stream ends the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a rejected call fails the
        // test instead of returning a body.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time, not looper time, so replies from real background
        // threads have time to arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every main-looper task that is due, including callbacks that background
            // replies have posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so this is where the loop ends when the condition is still false
                // after the deadline.
                fail("condition not met in time");
            }
            // The short sleep gives background threads time to post results before the next idle.
            Thread.sleep(20);
        }
    }

    /** Lets a request already on its way come back. */
    protected static void settle() throws InterruptedException {
        // A fixed pause that checks nothing, so it suits asserting that something did not happen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The dashboard's screens ----------------------------------------------------------------------

    /** The screen on top of the dashboard. */
    protected static Fragment shown(Dashboard dashboard) {
        // Null before the first screen is added to the container.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected static View view(Dashboard dashboard, int id) {
        // Throws NullPointerException while no fragment or fragment view is shown, so callers wait
        // for one first.
        return shown(dashboard).getView().findViewById(id);
    }

    protected static String text(Dashboard dashboard, int id) {
        return ((TextView) view(dashboard, id)).getText().toString();
    }

    protected static RecyclerView list(Dashboard dashboard, int id) {
        return (RecyclerView) view(dashboard, id);
    }

    /**
     * The n-th icon of the shown screen's toolbar.
     */
    protected static View icon(Dashboard dashboard, int n) {
        Toolbar toolbar = (Toolbar) view(dashboard, R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // n counts down only on ImageView children, so the title is skipped and n = 1 returns
            // the second ImageView in child order.
            if (toolbar.getChildAt(i) instanceof ImageView && n-- == 0) {
                return toolbar.getChildAt(i);
            }
        }
        // The test fails when there are fewer than n + 1 ImageViews.
        throw new AssertionError("no such icon");
    }
}
