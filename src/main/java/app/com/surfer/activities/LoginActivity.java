/*
 * Drives the e-mail sign-in screen and holds the shared steps that sign-up and Facebook sign-in
 * reuse. Clicks are routed through onClick. Login runs checkEmailAndPassword and posts to the
 * Login service only when no field is in error. The other views open sign-up, open Facebook
 * sign-in, or show a dialog that posts an e-mail to ForgotPassword. Every good sign-in reply, from
 * any of the three screens, goes through signIn, which stores the session and opens Dashboard in a
 * fresh task.
 */
package app.com.surfer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.activities.abstracts.BaseActivity;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.Validation;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with e-mail and password. Also leads to sign-up, the forgotten-password request and the
 * Facebook sign-in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_text_hashkey)
    CustomEditText edit_text_hashkey;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.ll_login_parent)
    LinearLayout ll_login_parent;
    @BindView(R.id.et_email)
    CustomEditText et_email;
    @BindView(R.id.et_password)
    CustomEditText et_password;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_signup)
    CustomTextView tv_signup;
    @BindView(R.id.btn_facebook_login)
    CustomButton btn_facebook_login;
    @BindView(R.id.tv_forgot_password)
    CustomTextView tv_forgot_password;

    /**
     * Holds this activity for the anonymous listeners below, where this would name the listener
     * instead.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;
        btn_login.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        btn_facebook_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the four views registered in onCreate. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_signup:
                startActivity(new Intent(context, SignupActivity.class));
                break;
            case R.id.tv_forgot_password:
                showForgotPasswordDialog();
                break;
            case R.id.btn_facebook_login:
                startActivity(new Intent(context, AuthorizeActivity.class));
                break;
        }
    }

    private void attemptLogin() {
        // Clears marks left by an earlier attempt, so only problems with the current input are
        // shown.
        et_email.setError(null);
        et_password.setError(null);

        // These trimmed values are the ones sent. checkEmailAndPassword trims the same way, so
        // what is validated equals what callLogin posts.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        // A null starting focus means only these two fields decide the result. Any non-null result
        // blocks the request.
        View focusView = checkEmailAndPassword(context, et_email, et_password, null);

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            callLogin(email, password);
        }
    }

    /**
     * Marks the e-mail and password fields in error, checked from the bottom up, and returns the
     * topmost field in error, or focusView (a field in error below them) when both are valid.
     */
    static View checkEmailAndPassword(Context context, EditText et_email, EditText et_password, View focusView) {
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        // The password is tested before the e-mail, so when both fail the e-mail's assignment
        // comes last and wins. For example, an empty e-mail and a password that
        // Validation.isPasswordValid rejects: focusView becomes et_password, then et_email. Both
        // fields still show their errors.
        if (TextUtils.isEmpty(password)) {
            et_password.setError(context.getString(R.string.error_field_required));
            focusView = et_password;
        } else if (!Validation.isPasswordValid(password)) {
            et_password.setError(context.getString(R.string.error_invalid_password));
            focusView = et_password;
        }

        if (TextUtils.isEmpty(email)) {
            et_email.setError(context.getString(R.string.error_field_required));
            focusView = et_email;
        } else if (!Validation.isEmailValid(email)) {
            et_email.setError(context.getString(R.string.error_invalid_email));
            focusView = et_email;
        }
        // When both fields pass, the caller's focusView comes back untouched. This lets
        // SignupActivity run its own checks before and after this one.
        return focusView;
    }

    private void callLogin(String email, String password) {
        // The keys become the request's parameter names, so they must match what the Login service
        // reads.
        HashMap<String, Object> serviceParams = new HashMap<>();
        serviceParams.put("Email", email);
        serviceParams.put("Password", password);

        new WebServicesVolleyTask(context, true, "",
                EnumUtils.ServiceName.Login, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.Login),
                EnumUtils.RequestMethod.POST, serviceParams, null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // On error the server's message is shown and the user stays on this screen to
                // retry.
                if (taskItem.isError()) {
                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                } else {
                    signIn(LoginActivity.this, taskItem);
                }
            }
        });
    }

    private void showForgotPasswordDialog() {
        // Built fresh on each opening, so the dialog never shows text left from an earlier one.
        final EditText et_forgot_email = new EditText(context);
        et_forgot_email.setHint(R.string.hint_email);
        et_forgot_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        new AlertDialog.Builder(context)
                .setTitle(R.string.forgot_password)
                .setMessage(R.string.forgot_password_message)
                .setView(et_forgot_email)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = et_forgot_email.getText().toString().trim();
                        // Checked locally before any request, so an invalid address only shows an
                        // alert. The dialog closes in both cases, because a positive button
                        // dismisses it.
                        if (Validation.isEmailValid(email)) {
                            callForgotPassword(email);
                        } else {
                            AlertOP.showAlert(context, null, getString(R.string.error_invalid_email));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void callForgotPassword(String email) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        serviceParams.put("Email", email);

        new WebServicesVolleyTask(context, true, "",
                EnumUtils.ServiceName.ForgotPassword, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.ForgotPassword),
                EnumUtils.RequestMethod.POST, serviceParams, null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // The envelope's message tells of success (a reset mail was sent) as well as refusal.
                AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
            }
        });
    }

    /**
     * Completes a sign-in (Login, SignUp or FacebookLogin, whose Response is {"Token", "User"}):
     * saves the user, the token and the logged-in flag, then opens Dashboard as the only screen.
     */
    static void signIn(Activity activity, TaskItem taskItem) {
        try {
            // Response is a JSON object string holding User and Token. A missing key or malformed
            // text throws JSONException, which is caught below, so Dashboard opens only after all
            // three saves have run.
            JSONObject response = new JSONObject(taskItem.getResponse());
            // Gson maps the text of the nested User object onto UserBO.
            UserSharedPreference.saveUserBO(new Gson().fromJson(response.getJSONObject("User").toString(), UserBO.class));
            UserSharedPreference.saveUserToken(response.getString("Token"));
            // The flag is set after the user and the token, so it becomes true only once both have
            // been stored.
            UserSharedPreference.saveIsUserLoggedIn(true);
            Intent intent = new Intent(activity, Dashboard.class);
            // NEW_TASK together with CLEAR_TASK empties the task. Back from Dashboard therefore
            // cannot return to the login, sign-up or Facebook screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
