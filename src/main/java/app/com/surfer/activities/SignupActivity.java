/*
 * Collects the new account's full name, e-mail, password and confirmation, validates them, and
 * posts the first three to the SignUp service. attemptSignup checks the fields from the bottom of
 * the form upward and reuses LoginActivity.checkEmailAndPassword for the middle two. As a result,
 * the last assignment to focusView is always the topmost field in error. A good reply goes to
 * LoginActivity.signIn; an error shows the server's message and keeps the form.
 */
package app.com.surfer.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import app.com.surfer.R;
import app.com.surfer.activities.abstracts.BaseActivity;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

/**
 * Account creation with full name, e-mail and password. A new account is signed in at once, as
 * after login.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_fullname)
    CustomEditText et_fullname;
    @BindView(R.id.et_email)
    CustomEditText et_email;
    @BindView(R.id.et_password)
    CustomEditText et_password;
    @BindView(R.id.et_c_password)
    CustomEditText et_c_password;
    @BindView(R.id.btn_signup)
    CustomButton btn_signup;

    /**
     * Holds this activity for the anonymous response callback, where this would name the callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        context = this;
        setToolbar();
        btn_signup.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the system back key and returns to the previous
        // screen.
        onBackPressed();
        return true;
    }

    private void setToolbar() {
        // Removes child views from the toolbar before it becomes the action bar, so only the icon
        // and title set here are shown.
        toolbar.removeAllViews();
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title is set only when an action bar is
        // present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.sign_up);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                attemptSignup();
                break;
        }
    }

    private void attemptSignup() {
        // Clears errors from an earlier attempt, so a field that is now valid loses its mark.
        et_fullname.setError(null);
        et_email.setError(null);
        et_password.setError(null);
        et_c_password.setError(null);

        String fullName = et_fullname.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String confirmPassword = et_c_password.getText().toString().trim();

        View focusView = null;

        // Checked from the bottom up, so the focus ends on the topmost field in error.
        if (TextUtils.isEmpty(confirmPassword)) {
            et_c_password.setError(getString(R.string.error_field_required));
            focusView = et_c_password;
        } else if (!confirmPassword.equals(password)) {
            et_c_password.setError(getString(R.string.error_passwords_not_match));
            focusView = et_c_password;
        }

        // focusView is passed in and out. An e-mail or password error overrides the confirmation
        // field; if both are valid, the confirmation's result comes back unchanged.
        focusView = LoginActivity.checkEmailAndPassword(context, et_email, et_password, focusView);

        // Checked last, so an empty name takes focus over every other error. For example, an empty
        // name and a mismatched confirmation: focus goes to et_c_password, then to et_fullname.
        if (TextUtils.isEmpty(fullName)) {
            et_fullname.setError(getString(R.string.error_field_required));
            focusView = et_fullname;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // The confirmation is not sent; it serves only the local match above.
            callSignup(fullName, email, password);
        }
    }

    private void callSignup(String fullName, String email, String password) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        serviceParams.put("FullName", fullName);
        serviceParams.put("Email", email);
        serviceParams.put("Password", password);

        new WebServicesVolleyTask(context, true, "",
                EnumUtils.ServiceName.SignUp, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.SignUp),
                EnumUtils.RequestMethod.POST, serviceParams, null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                // As in login, an error keeps the form open with the server's message, and success
                // passes the reply to signIn.
                if (taskItem.isError()) {
                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                } else {
                    LoginActivity.signIn(SignupActivity.this, taskItem);
                }
            }
        });
    }
}
