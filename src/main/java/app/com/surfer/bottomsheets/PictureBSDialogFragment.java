/*
 * Bottom sheet offering two picture sources for editing the profile. Each choice calls straight
 * into the hosting EditProfileActivity, and the sheet then dismisses itself whatever was tapped.
 */
package app.com.surfer.bottomsheets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.surfer.R;
import app.com.surfer.activities.EditProfileActivity;

/**
 * Edit profile's picture source sheet: take a photo with the camera or pick one from the gallery.
 */
public class PictureBSDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * The arguments bundle is empty. The sheet needs nothing but its host activity.
     */
    public static PictureBSDialogFragment newInstance() {
        Bundle args = new Bundle();
        PictureBSDialogFragment fragment = new PictureBSDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_picture_sheet, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The casts need the host to be an EditProfileActivity. Any other host throws
        // ClassCastException here, and a detached sheet throws NullPointerException.
        switch (v.getId()) {
            case R.id.tv_camera:
                ((EditProfileActivity) getActivity()).capturePhoto();
                break;
            case R.id.tv_gallery:
                ((EditProfileActivity) getActivity()).choosePhotoVideoFromLibrary();
                break;
        }
        // Runs after either branch and also for any other id, so the sheet always closes after a
        // tap.
        dismiss();
    }
}
