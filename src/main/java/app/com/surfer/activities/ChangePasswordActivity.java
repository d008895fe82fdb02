package app.com.surfer.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import app.com.surfer.R;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.Validation;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

/**
 * Password change form. All three fields are checked locally before the values are handed on.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_current_password)
    TextInputEditText et_current_password;
    @BindView(R.id.et_new_password)
    TextInputEditText et_new_password;
    @BindView(R.id.et_c_new_password)
    TextInputEditText et_c_new_password;
    @BindView(R.id.btn_submit)
    CustomButton btn_submit;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        context = this;
        setToolbar();
        setListeners();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setToolbar() {
        // Removes any child views from the toolbar before it becomes the action bar. The title is
        // then blanked so only the back icon shows.
        toolbar.removeAllViews();
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    private void setListeners() {
        btn_submit.setOnClickListener(this);
        //listener for keyboard done button
        et_c_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // submit on enter key or done action
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptUpdate();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Hides the keyboard before validating. On success, attemptUpdate hides it again.
                KeyboardOp.hide(context, et_c_new_password);
                attemptUpdate();
                break;
        }
    }

    private void attemptUpdate() {
        // Reset errors.
        et_current_password.setError(null);
        et_new_password.setError(null);
        et_c_new_password.setError(null);

        // Store values at the time of the update attempt.
        String oldPassword = et_current_password.getText().toString().trim();
        // Values are trimmed, so leading and trailing spaces never count toward a password or the
        // match check.
        String password = et_new_password.getText().toString().trim();
        String confirmPassword = et_c_new_password.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Check if password empty
        if (TextUtils.isEmpty(confirmPassword)) {
            et_c_new_password.setError(getString(R.string.error_field_required));
            focusView = et_c_new_password;
            cancel = true;
        }

        // Check if password empty
        if (TextUtils.isEmpty(password)) {
            et_new_password.setError(getString(R.string.error_field_required));
            focusView = et_new_password;
            cancel = true;
        }


        // Check if password empty
        if (TextUtils.isEmpty(oldPassword)) {
            et_current_password.setError(getString(R.string.error_field_required));
            focusView = et_current_password;
            cancel = true;
        }

        // Format and match checks run only when every field is filled. At most one of them
        // reports, starting with the current password.
        if (!cancel) {
            if (!Validation.isPasswordValid(oldPassword)) {
                et_current_password.setError(getString(R.string.error_invalid_password));
                focusView = et_current_password;
                cancel = true;
            } else if (!password.equals(confirmPassword)) {
                et_c_new_password.setError(getString(R.string.error_passwords_not_match));
                focusView = et_c_new_password;
                cancel = true;
            } else if (!Validation.isPasswordValid(password)) {
                et_new_password.setError(getString(R.string.error_invalid_password));
                focusView = et_new_password;
                cancel = true;
            }
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            // There was an error; don't attempt update and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // perform the password update attempt.
            KeyboardOp.hide(context, et_c_new_password);
            // confirmPassword equals password at this point, so passing either gives the same
            // value.
            callChangePassword(oldPassword, confirmPassword);
        }
    }

    private void callChangePassword(String oldPassword, String newPassword) {
        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        serviceParams.put("Email", UserSharedPreference.readUserBO().getEmail());
        serviceParams.put("OldPassword", oldPassword);
        serviceParams.put("NewPassword", newPassword);

        new WebServicesVolleyTask(context, true, "",
                EnumUtils.ServiceName.ChangePassword, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.ChangePassword),
                EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                if (taskItem.isError()) {
                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                } else {
                    Toast.makeText(context, R.string.password_changed_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
