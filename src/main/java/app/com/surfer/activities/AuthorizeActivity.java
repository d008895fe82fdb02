/*
 * Runs the Facebook sign-in screen. onCreate initialises the SDK, binds the layout and registers a
 * callback on the SDK login button through a CallbackManager. The SDK reports its result to
 * onActivityResult, which must forward it to the CallbackManager before the callback can fire. On
 * success the Facebook token and user id are posted to the FacebookLogin service, and a good reply
 * is handed to LoginActivity.signIn. Cancel and error show a toast and close the screen.
 */
package app.com.surfer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.com.surfer.R;
import app.com.surfer.activities.abstracts.BaseActivity;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.WebServiceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.HashMap;

/**
 * Facebook sign-in. The SDK's login button yields a Facebook access token, which the server
 * exchanges for the app's own sign-in. Cancel and error close the screen.
 */
public class AuthorizeActivity extends BaseActivity {

    @BindView(R.id.fb_login_button)
    LoginButton fbLoginButton;

    /**
     * Holds this activity, because inside the anonymous callbacks below, this would name the
     * callback rather than a Context.
     */
    private Context context;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's own init provider is not in the manifest, and LoginButton needs it initialised.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_authorize);
        ButterKnife.bind(this);
        context = this;
        // Created before registerCallback, because the button delivers its result only through
        // this manager.
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the screen stays open until the server replies. signIn then finishes
                // it, or an alert keeps it open.
                callFacebookLogin(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, R.string.facebook_login_cancelled, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Toast.makeText(context, R.string.facebook_login_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the login button's callback never runs, because the SDK's login
        // screen reports back through this activity result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void callFacebookLogin(String facebookToken, String facebookId) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        serviceParams.put("FacebookToken", facebookToken);
        serviceParams.put("FacebookId", facebookId);

        // Posts the token and id to the FacebookLogin service path. The reply arrives in
        // onTaskComplete below.
        new WebServicesVolleyTask(context, true, "",
                EnumUtils.ServiceName.FacebookLogin, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.FacebookLogin),
                EnumUtils.RequestMethod.POST, serviceParams, null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // An error reply shows the server's message and keeps this screen open. A good
                // reply is parsed and stored by signIn, which also finishes this activity.
                if (taskItem.isError()) {
                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                } else {
                    LoginActivity.signIn(AuthorizeActivity.this, taskItem);
                }
            }
        });
    }
}
