/*
 * Builds and shows the app's AlertDialogs from a Context: plain messages, two-button questions, a
 * star rating picker, a filter chooser, a change-password form and a list of users who share a map
 * point. Each method builds its dialog, shows it at once and reports the user's choice through a
 * listener or callback interface. Choices are held in small local arrays captured by the
 * listeners, and only the positive button commits them. Only showChangePasswordAlert returns its
 * dialog, because that dialog does not close itself.
 */
package app.com.surfer.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

import app.com.surfer.R;
import app.com.surfer.activities.ChangePasswordActivity;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.dashboard.profile.SameUsersLatLngAdapter;
import app.com.surfer.fragments.dashboard.profile.FragmentProfile;
import app.com.surfer.interfaces.OnEditProfileFiltersSubmit;
import app.com.surfer.interfaces.OnEditProfileRatingSubmit;
import app.com.surfer.interfaces.OnPasswordChangeListener;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.SubFilterBO;
import app.com.surfer.items.UserBO;

/**
 * The app's dialogs. A null title shows none.
 */
public class AlertOP {

    /**
     * The number of stars drawn by showRatingBarAlert.
     */
    private static final int RATING_STAR_COUNT = 5;

    public static void showAlert(Context context, String title, String message) {
        // A null listener means the OK button only closes the dialog.
        showAlert(context, title, message, null);
    }

    /**
     * A message with an OK button that calls onOk (null: just closes).
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        // AlertDialog closes itself after a button's listener has run, so callers never dismiss
        // these dialogs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    /**
     * A question with two buttons; a null listener just closes the dialog.
     */
    public static void showAlert(Context context, String title, String message, String positiveButton,
                                 String negativeButton, DialogInterface.OnClickListener onPositive,
                                 DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, onPositive)
                .setNegativeButton(negativeButton, onNegative)
                .show();
    }

    /**
     * Stars to choose a rating from, starting at currentRating (none when null); the button hands
     * the chosen rating to onSubmit and closes the dialog.
     */
    public static void showRatingBarAlert(Context context, String button, String title, Float currentRating,
                                          final OnEditProfileRatingSubmit onSubmit) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        CustomRatingBar rb_dialog_rating = view.findViewById(R.id.rb_dialog_rating);
        // A one-element array lets the anonymous listener change the value. A null currentRating
        // starts at 0 stars.
        final float[] rating = {currentRating == null ? 0 : currentRating};
        rb_dialog_rating.setStarCount(RATING_STAR_COUNT);
        rb_dialog_rating.setStar(rating[0]);
        rb_dialog_rating.setmClickable(true);
        rb_dialog_rating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The last reported value wins. It is read only when the button is pressed.
                rating[0] = ratingCount;
            }
        });

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog any other way, by back or by a tap outside, skips
                        // this, so onSubmit is never called.
                        onSubmit.OnEditProfileRatingSubmit(rating[0]);
                    }
                })
                .show();
    }

    /**
     * The names of parent's children to choose from: one when multiSelect is false, any number
     * otherwise. The button stores the choice in the children's checked flags and calls onSubmit;
     * closing the dialog otherwise leaves them as they were.
     */
    public static void showEditProfileFilterAlert(Context context, String button, String title, ParentFilterBO parent,
                                                  boolean multiSelect, final OnEditProfileFiltersSubmit onSubmit) {
        // The SubFilterBO objects of this list are changed in place on submit, so the caller sees
        // the result through parent.
        final List<SubFilterBO> childFilters = parent.getChildFilter();
        String[] names = new String[childFilters.size()];
        final boolean[] checked = new boolean[childFilters.size()];
        // A single-choice list can show only one selection. The first checked child is
        // preselected, or none (-1) when no child is checked. For example, flags [false, true,
        // true] preselect index 1.
        int checkedIndex = -1;
        for (int i = 0; i < childFilters.size(); i++) {
            names[i] = childFilters.get(i).getName();
            checked[i] = childFilters.get(i).isChecked();
            if (checked[i] && checkedIndex == -1) {
                checkedIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (multiSelect) {
            // Keeps checked in step with the list as the user toggles items.
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });
        } else {
            builder.setSingleChoiceItems(names, checkedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A tap clears every other flag, so at most one child ends up checked. If no
                    // row is tapped, the starting flags, possibly several, are committed
                    // unchanged: [false, true, true] stays as it is.
                    for (int i = 0; i < checked.length; i++) {
                        checked[i] = i == which;
                    }
                }
            });
        }
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // names and checked were filled by the same index over childFilters, so flag i
                // belongs to child i.
                for (int i = 0; i < childFilters.size(); i++) {
                    childFilters.get(i).setChecked(checked[i]);
                }
                onSubmit.OnEditProfileFiltersSubmit();
            }
        }).show();
    }

    /**
     * Asks for the current password and the new one twice. The button checks them as
     * ChangePasswordActivity does, marking the first field in error, or hands the passwords to
     * onPasswordChange; the dialog stays open until the caller dismisses the returned dialog.
     *
     * @param message shown above the fields unless empty
     */
    public static AlertDialog showChangePasswordAlert(final Context context, String button, String title, String message,
                                                      final OnPasswordChangeListener onPasswordChange) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
        final TextInputEditText et_old_password = view.findViewById(R.id.et_dialog_old_password);
        final TextInputEditText et_new_password = view.findViewById(R.id.et_dialog_new_password);
        final TextInputEditText et_confirm_password = view.findViewById(R.id.et_dialog_confirm_password);

        // The positive listener is null here because a View.OnClickListener is set on the button
        // after show(). That replaces the default handling that would close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(button, null);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        final AlertDialog alertDialog = builder.show();
        // getButton returns null until the dialog is shown, hence show() first. With this
        // listener, a failed check leaves the dialog open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null view means a check failed; focus moves to that field so the user sees
                // it.
                View errorView = ChangePasswordActivity.checkPasswords(context, et_old_password, et_new_password,
                        et_confirm_password);
                if (errorView != null) {
                    errorView.requestFocus();
                } else {
                    // Hides the keyboard before handing over, because the dialog stays on screen.
                    KeyboardOp.hide(context, et_confirm_password);
                    // Both passwords are trimmed, so leading and trailing spaces are never sent.
                    onPasswordChange.onPasswordChangeSubmit(et_old_password.getText().toString().trim(),
                            et_new_password.getText().toString().trim());
                }
            }
        });
        // The caller owns closing this dialog.
        return alertDialog;
    }

    /**
     * The users who share one map point. A row opens that user's profile over parent (the
     * FragmentHome of the map) and closes the list; the button with buttonRes closes it too.
     */
    public static void showSameLatLngUsersAlert(Context context, final Fragment parent, int buttonRes, String title,
                                                final ArrayList<UserBO> users) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_same_users, null);
        RecyclerView rv_same_users = view.findViewById(R.id.rv_same_users);
        rv_same_users.setLayoutManager(new LinearLayoutManager(context));
        SameUsersLatLngAdapter sameUsersLatLngAdapter = new SameUsersLatLngAdapter(users, context, rv_same_users);
        rv_same_users.setAdapter(sameUsersLatLngAdapter);

        // The button's listener is null, so it only closes the list.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(buttonRes, null)
                .show();

        // The listener is attached after show(), and alertDialog is final so that the row handler
        // can close it.
        sameUsersLatLngAdapter.setClickListener(new SameUsersLatLngAdapter.ClickListeners() {
            @Override
            public void onRowClick(int position) {
                // A tap whose position is unknown, or one that comes after parent has left its
                // activity, is ignored and the list stays open.
                if (position == RecyclerView.NO_POSITION || parent.getActivity() == null) {
                    return;
                }
                // position indexes users, the same list the adapter was built from.
                UserBO userBO = users.get(position);
                // Closes the list before opening the profile. The cast needs parent's activity to
                // be a Dashboard; any other activity throws ClassCastException. getIsFriend values
                // outside 0 to 3 open the profile as NOT_FRIEND.
                alertDialog.dismiss();
                ((Dashboard) parent.getActivity()).addNextFragment(parent, FragmentProfile.newInstance(
                        EnumUtils.ProfileType.OTHER, userBO, EnumUtils.FriendStatus.getFriendStatus(userBO.getIsFriend())));
            }
        });
    }
}
