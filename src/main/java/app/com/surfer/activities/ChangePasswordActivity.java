/*
 * Lets a signed-in user change their password. onCreate binds the views, sets up a blank-titled
 * toolbar, and hooks both the submit button and the confirmation field's done or enter action to
 * attemptUpdate. attemptUpdate runs the static checkPasswords and either focuses the first faulty
 * field or sends the trimmed current and new passwords, with the stored user's email, through
 * CommonServices.callChangePassword. The callback shows the server message in an alert on error,
 * or shows a toast and closes the screen on success. checkPasswords takes its context and fields
 * as arguments, so it reads no state of this activity.
 */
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.com.surfer.R;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.CommonServices;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.Validation;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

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

    /**
     * This activity, kept so callbacks and helpers can show toasts and alerts, hide the keyboard
     * and look up strings.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // bind must follow setContentView, because it looks up the annotated views in that layout;
        // setToolbar and setListeners then use those fields.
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
        // Removes any child views the toolbar holds before the back icon and the empty title are
        // applied.
        toolbar.removeAllViews();
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Clears the title text, so the bar shows no activity label.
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
                // Returning false leaves the action unconsumed, so the text view's default
                // handling of the action still runs after attemptUpdate.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                // Hides the soft keyboard before the checks, whatever their outcome.
                KeyboardOp.hide(context, et_c_new_password);
                attemptUpdate();
                break;
        }
    }

    private void attemptUpdate() {
        // Returns null only when all three fields pass. For example, an empty current password
        // with a filled but mismatched pair yields et_current_password, because a failed emptiness
        // check skips the match check.
        View focusView = checkPasswords(context, et_current_password, et_new_password, et_c_new_password);

        if (focusView != null) {
            // There was an error; don't attempt update and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // perform the password update attempt.
            KeyboardOp.hide(context, et_c_new_password);
            // The confirmation equals the new password at this point, so passing either gives the
            // same value.
            callChangePassword(et_current_password.getText().toString().trim(), et_c_new_password.getText().toString().trim());
        }
    }

    /**
     * Checks the current password, the new one and its confirmation, as this screen and the
     * profile's change-password dialog do. Marks the fields in error and returns the first one,
     * or null when all three are valid.
     */
    public static View checkPasswords(Context context, EditText et_current_password, EditText et_new_password, EditText et_c_new_password) {
        // Reset errors.
        et_current_password.setError(null);
        et_new_password.setError(null);
        et_c_new_password.setError(null);

        // Store values at the time of the update attempt.
        String oldPassword = et_current_password.getText().toString().trim();
        // Values are trimmed, so spaces around a password are ignored both by the checks and in
        // what callChangePassword receives.
        String password = et_new_password.getText().toString().trim();
        String confirmPassword = et_c_new_password.getText().toString().trim();

        // Records whether any emptiness check failed; the format and match checks run only while
        // it is still false.
        boolean cancel = false;
        // Each later failing check overwrites this, and the emptiness checks run from the
        // confirmation up to the current password, so the topmost empty field wins. With all three
        // empty, all three show the required error and focus lands on et_current_password.
        View focusView = null;

        // Check if password empty
        if (TextUtils.isEmpty(confirmPassword)) {
            et_c_new_password.setError(context.getString(R.string.error_field_required));
            focusView = et_c_new_password;
            cancel = true;
        }

        // Check if password empty
        if (TextUtils.isEmpty(password)) {
            et_new_password.setError(context.getString(R.string.error_field_required));
            focusView = et_new_password;
            cancel = true;
        }


        // Check if password empty
        if (TextUtils.isEmpty(oldPassword)) {
            et_current_password.setError(context.getString(R.string.error_field_required));
            focusView = et_current_password;
            cancel = true;
        }

        // Once every field is filled, at most one further error is reported, checked in this
        // order: current password format, then new/confirm mismatch, then new password format. A
        // valid current password with "abc" and "abd" reports the mismatch on the confirmation
        // field without testing the format of "abc".
        if (!cancel) {
            if (!Validation.isPasswordValid(oldPassword)) {
                et_current_password.setError(context.getString(R.string.error_invalid_password));
                focusView = et_current_password;
                cancel = true;
            } else if (!password.equals(confirmPassword)) {
                et_c_new_password.setError(context.getString(R.string.error_passwords_not_match));
                focusView = et_c_new_password;
                cancel = true;
            } else if (!Validation.isPasswordValid(password)) {
                et_new_password.setError(context.getString(R.string.error_invalid_password));
                focusView = et_new_password;
                cancel = true;
            }
        }

        // Every branch that sets cancel also sets focusView, so it is null only when all are valid.
        return focusView;
    }

    /**
     * Sends the change request for the email of the user stored in UserSharedPreference; the
     * TaskItem passed to the callback decides, through its error flag, between an alert and
     * success.
     */
    private void callChangePassword(String oldPassword, String newPassword) {
        CommonServices.callChangePassword(context, UserSharedPreference.readUserBO().getEmail(), oldPassword, newPassword,
                new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                if (taskItem.isError()) {
                    // Shows the message that WebServiceUtils takes from the failed response; the
                    // screen stays open with the entered values.
                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                } else {
                    Toast.makeText(context, R.string.password_changed_success, Toast.LENGTH_SHORT).show();
                    // Closes the screen only after a successful change.
                    finish();
                }
            }
        });
    }
}
