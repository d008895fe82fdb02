/*
 * Drives the app's sign-in screens with Robolectric: each test builds an activity, types into its
 * fields, clicks its buttons and checks field errors, dialogs, toasts, the next activity started
 * and what UserSharedPreference holds. Results that arrive later are awaited with waitUntil before
 * they are read, both in the tests and in assertAlert and assertSignedInAs. openFromLogin reaches
 * a screen as a user does, by clicking a link on login and building the target from the intent
 * login started. Facebook sign-in runs without Facebook: tapLoginButton captures the SDK's request
 * and signInWithFacebook answers it with a token result. The @After method logs out so that token
 * does not carry into the next test.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;

import app.com.surfer.activities.AuthorizeActivity;
import app.com.surfer.activities.ChangePasswordActivity;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.activities.LoginActivity;
import app.com.surfer.activities.LoginSignupActivity;
import app.com.surfer.activities.SignupActivity;
import app.com.surfer.activities.WalkThrough;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

/**
 * Walk-through, login, sign-up, forgot password, Facebook sign-in and change password,
 * run through their screens against stubs/server.
 */
public class SignInTest extends AppTest {

    @After
    public void logOutOfFacebook() {
        // The SDK keeps its token in static state, which outlives the test.
        if (FacebookSdk.isInitialized()) {
            // Reached only once the SDK has been started, since LoginManager.getInstance throws
            // before initialisation.
            LoginManager.getInstance().logOut();
        }
    }

    @Test
    public void walkThroughPagesWithNextThenOpensLogin() {
        WalkThrough walk = Robolectric.buildActivity(WalkThrough.class).setup().get();
        ViewPager pager = walk.findViewById(R.id.view_pager);
        // The dots are the radio buttons of one RadioGroup, reached as the parent of the first
        // dot.
        RadioGroup dots = (RadioGroup) walk.findViewById(R.id.imv_dot1).getParent();
        int[] dotIds = {R.id.imv_dot1, R.id.imv_dot2, R.id.imv_dot3};
        // Pages 0, 1 and 2 must each show with their own dot checked and nothing started yet; the
        // Next tap on page 2 is the one that must start login.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(dotIds[page], dots.getCheckedRadioButtonId());
            // getNextStartedActivity takes the intent off Robolectric's queue, so null here means
            // nothing was started since the last check.
            assertNull(shadowOf(walk).getNextStartedActivity());
            walk.findViewById(R.id.btn_next).performClick();
        }
        assertStarted(walk, LoginActivity.class);

        // assertStarted above already took the first intent, so a second LoginActivity intent can
        // only come from Skip.
        walk.findViewById(R.id.tv_skip).performClick();
        assertStarted(walk, LoginActivity.class);
    }

    @Test
    public void loginChecksFieldsShowsRefusalThenOpensDashboard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);

        // With both fields empty, each gets the required-field error.
        login.findViewById(R.id.btn_login).performClick();
        assertError(R.string.error_field_required, email);
        assertError(R.string.error_field_required, password);

        // The screen's own checks reject these values, so both fields get their invalid-format
        // errors.
        email.setText("alice@surfer");
        password.setText("surf1");
        login.findViewById(R.id.btn_login).performClick();
        assertError(R.string.error_invalid_email, email);
        assertError(R.string.error_invalid_password, password);

        email.setText(ALICE);
        password.setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // A well-formed e-mail with a wrong password passes the field checks; the refusal comes
        // back as the message dialog, and no login is saved.
        assertNull(email.getError());
        assertAlert("Invalid e-mail or password.");
        assertFalse(UserSharedPreference.readIsUserLoggedIn());

        password.setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertSignedInAs(login, ALICE);
    }

    @Test
    public void signUpChecksMatchAndTakenEmailThenSignsIn() throws Exception {
        // Opened through login's sign-up link, so that link's intent is checked on the way.
        SignupActivity signup = openFromLogin(SignupActivity.class, R.id.tv_signup);
        ((EditText) signup.findViewById(R.id.et_fullname)).setText("Dana Reef");
        EditText email = signup.findViewById(R.id.et_email);
        email.setText(ALICE);
        ((EditText) signup.findViewById(R.id.et_password)).setText("reef1234");
        EditText confirm = signup.findViewById(R.id.et_c_password);
        // A confirmation that differs from the password is marked on the confirm field.
        confirm.setText("reef4321");
        signup.findViewById(R.id.btn_signup).performClick();
        assertError(R.string.error_passwords_not_match, confirm);

        // With the passwords matching, the form goes through and the e-mail already in use is
        // refused in the dialog.
        confirm.setText("reef1234");
        signup.findViewById(R.id.btn_signup).performClick();
        assertAlert("An account with this e-mail already exists.");

        // A new e-mail creates the account and signs in.
        email.setText("dana@surfer.test");
        signup.findViewById(R.id.btn_signup).performClick();
        assertSignedInAs(signup, "dana@surfer.test");
        assertEquals("Dana Reef", UserSharedPreference.readUserBO().getFullName());
        // The server must now accept the new account's password; the body is form-encoded, so @ is
        // written as %40.
        assertTrue(post("api/Login", "Email=dana%40surfer.test&Password=reef1234").get("Status").getAsBoolean());
    }

    @Test
    public void forgotPasswordShowsServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forgot password opens a dialog whose custom view holds the e-mail field as its first
        // child.
        login.findViewById(R.id.tv_forgot_password).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(R.id.custom)).getChildAt(0)).setText(BRUNO);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertAlert("A link to reset your password has been sent to " + BRUNO + ".");
    }

    @Test
    public void facebookCancelClosesAndSuccessSignsInOnServer() throws Exception {
        AuthorizeActivity cancelled = openFromLogin(AuthorizeActivity.class, R.id.btn_facebook_login);
        // Answering the captured Facebook intent with RESULT_CANCELED and no data is the user
        // backing out: the app shows its cancel toast and closes AuthorizeActivity.
        shadowOf(cancelled).receiveResult(tapLoginButton(cancelled), Activity.RESULT_CANCELED, null);
        assertEquals(str(R.string.facebook_login_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        signInWithFacebook("fb-token");
        // The Facebook path must store sign-in type "2"; the user id is kept to compare after
        // signing in again.
        assertEquals("2", UserSharedPreference.readUserBO().getSignInType());
        Integer userId = UserSharedPreference.readUserBO().getId();

        // the app's logout ends the Facebook session; the same Facebook user, with a new token,
        // comes back to the same account
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Logging out from Dashboard asks for confirmation; confirming finishes Dashboard.
        dashboard.findViewById(R.id.rl_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(dashboard::isFinishing);
        // The second sign-in first checks that the button reads as logged out again, then gives
        // the same fb-user a new token; the same account id must come back.
        signInWithFacebook("fb-token-2");
        assertEquals(userId, UserSharedPreference.readUserBO().getId());
    }

    /**
     * From login's Facebook button, answers the SDK's login activity as Facebook would, with that
     * token of the Facebook user "fb-user" for the request it was given; waits for Dashboard.
     */
    private static void signInWithFacebook(String tokenString) throws Exception {
        // Each call builds a fresh login and AuthorizeActivity, so first and later sign-ins work
        // alike.
        AuthorizeActivity authorize = openFromLogin(AuthorizeActivity.class, R.id.btn_facebook_login);
        // The LoginButton shows this text only while no Facebook user is logged in, so on the
        // second call it proves the app's logout ended the Facebook session.
        assertEquals("Continue with Facebook", ((TextView) authorize.findViewById(R.id.fb_login_button)).getText().toString());
        Intent facebook = tapLoginButton(authorize);
        // The SDK's login request travels in the FacebookActivity intent under these keys; the
        // result is built from this same request.
        Object request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for the app's own application id and user fb-user with only public_profile
        // granted; the remaining arguments stay null.
        AccessToken token = new AccessToken(tokenString, FacebookSdk.getApplicationId(), "fb-user",
                Collections.singleton("public_profile"), null, null, null, null, null);
        // LoginClient.Result.createTokenResult is not public, so it is looked up by name and
        // opened with setAccessible; it is static and takes the request and the token.
        Method createTokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        // The Result is Parcelable and goes under the key the SDK reads when its login activity
        // returns.
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) createTokenResult.invoke(null, request, token));
        // Delivered to AuthorizeActivity's onActivityResult as if FacebookActivity had returned it
        // with RESULT_OK.
        shadowOf(authorize).receiveResult(facebook, Activity.RESULT_OK, result);
        waitUntil(authorize::isFinishing);
        assertStarted(authorize, Dashboard.class);
    }

    @Test
    public void changePasswordShowsRefusalThenChangesItOnServer() throws Exception {
        // The login/sign-up chooser's back arrow must finish it.
        LoginSignupActivity chooser = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        chooser.findViewById(R.id.imv_back).performClick();
        assertTrue(chooser.isFinishing());

        // signIn comes from AppTest; the change-password screen then works for that user.
        signIn(ALICE);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText current = change.findViewById(R.id.et_current_password);
        // New password and confirmation match, so only the wrong current password is left to be
        // refused; the screen must stay open.
        current.setText("wrong-password");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("wave5678");
        ((EditText) change.findViewById(R.id.et_c_new_password)).setText("wave5678");
        change.findViewById(R.id.btn_submit).performClick();
        assertAlert("Your current password is wrong.");
        assertFalse(change.isFinishing());

        // With the right current password the change goes through and the screen closes with the
        // success toast.
        current.setText(PASSWORD);
        change.findViewById(R.id.btn_submit).performClick();
        waitUntil(change::isFinishing);
        assertEquals(str(R.string.password_changed_success), ShadowToast.getTextOfLatestToast());
        assertTrue(post("api/Login", "Email=alice%40surfer.test&Password=wave5678").get("Status").getAsBoolean());
    }

    private static String str(int res) {
        // Looks up a string resource of the app under test, so expected texts follow its
        // resources.
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void assertError(int res, TextView field) {
        // String.valueOf turns a missing error into "null", so the check fails by mismatch rather
        // than by throwing.
        assertEquals(str(res), String.valueOf(field.getError()));
    }

    /** Waits for the app's message dialog (not the progress dialog) and checks its text. */
    private static void assertAlert(String message) throws Exception {
        // A progress dialog can be the latest dialog while a request runs, so this waits for a
        // showing AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(message, alertMessage());
        // Once dismissed it is no longer showing, so a later assertAlert can't pass on this same
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        // Null when nothing was started, which then fails with a NullPointerException on the next
        // line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static void assertSignedInAs(Activity screen, String email) throws Exception {
        // Waiting for the screen to finish makes sure sign-in is over before the started intent
        // and saved user are read.
        waitUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags: Dashboard starts a new task with the sign-in screens cleared
        // from it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(email, UserSharedPreference.readUserBO().getEmail());
        assertTrue(UserSharedPreference.readIsUserLoggedIn());
        // A null token fails here with a NullPointerException, an empty one with the assertion.
        assertFalse(UserSharedPreference.readUserToken().isEmpty());
    }

    private static <T extends Activity> T openFromLogin(Class<T> type, int linkId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(linkId).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target is built with the very intent login sent, so its extras reach it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the SDK's LoginButton; returns the intent of the Facebook login activity it starts. */
    private static Intent tapLoginButton(AuthorizeActivity authorize) {
        // The LoginButton starts FacebookActivity for a result; the intent is captured here
        // instead of run.
        authorize.findViewById(R.id.fb_login_button).performClick();
        Intent facebook = shadowOf(authorize).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        return facebook;
    }
}
