/*
 * Bottom sheet with a single action. Tapping edit profile posts a FragmentUpdateProfile event on
 * the default EventBus and closes the sheet, so the sheet never touches the profile screen
 * directly.
 */
package app.com.surfer.bottomsheets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.surfer.R;
import app.com.surfer.eventbus.Events;

import org.greenrobot.eventbus.EventBus;

/**
 * The own profile's "more" sheet: edit the profile (FragmentProfile opens EditProfileActivity on
 * the "OpenEditActivity" event).
 */
public class MoreDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static MoreDialogFragment newInstance() {
        Bundle args = new Bundle();
        MoreDialogFragment fragment = new MoreDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_more_sheet, container, false);
        // tv_edit_profile is the only view given this listener, which is why onClick needs no id
        // check.
        view.findViewById(R.id.tv_edit_profile).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The post comes before dismiss, so subscribers are notified even though the sheet is
        // going away.
        EventBus.getDefault().post(new Events.FragmentUpdateProfile("OpenEditActivity"));
        dismiss();
    }
}
