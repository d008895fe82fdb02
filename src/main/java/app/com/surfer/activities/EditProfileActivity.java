/*
 * Runs the edit-profile screen: it shows the saved user's details, lets the user change them
 * through text fields, pickers and filter dialogs, and sends the result to the server. onCreate
 * reads the stored user, fills the views, loads the app's filter list and marks the user's choices
 * in it, then builds a location client that onStart connects. Filter dialogs change the checked
 * flags in parentFilter in place, and attemptUpdate later reads those flags to build the category
 * id list. Choosing a photo sets filePath. When filePath is set, saving sends a multipart upload.
 * Otherwise it sends a plain POST. Either way a successful reply is stored as the new user and the
 * screen closes with RESULT_OK.
 */
package app.com.surfer.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.activities.abstracts.BaseActivity;
import app.com.surfer.bottomsheets.PictureBSDialogFragment;
import app.com.surfer.data.AppData;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnEditProfileFiltersSubmit;
import app.com.surfer.interfaces.OnEditProfileRatingSubmit;
import app.com.surfer.interfaces.OnGetFilters;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.SubFilterBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AddressLookupUtils;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.MarshMallowPermission;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.RealPathUtil;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.heetch.countrypicker.Country;
import com.heetch.countrypicker.CountryPickerCallbacks;
import com.heetch.countrypicker.CountryPickerDialog;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of every row and button itself and receives the location client's connection
 * callbacks. Camera, gallery and permission results come back through onActivityResult and
 * onRequestPermissionsResult.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in onCreate. Connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Cached after the first successful read, so later lookups reuse it instead of querying the
     * fused provider again.
     */
    private Location mLastLocation;

    /**
     * Local path of the image to upload. Null means no new picture was chosen, and attemptUpdate
     * then takes the plain request path.
     */
    private String filePath;
    /**
     * The app's filter list, with the advice pseudo-filter appended as its last entry by
     * setSubFilterChild. It stays null until filters are loaded, and every filter row checks for
     * that before opening a dialog.
     */
    private List<ParentFilterBO> parentFilter;
    private UserBO userBO;
    private Context context;
    /**
     * Comma-separated child filter ids, rebuilt from the checked flags on each save.
     */
    private String selectedCategories = "";

    /**
     * Permission request codes 202 to 208. onRequestPermissionsResult uses them to decide which
     * action to retry once access is granted.
     */
    public static final int IMAGE_CAPTURE_REQUEST_CODE = 202;
    public static final int CHOOSE_PHOTO_VIDEO_REQUEST_CODE = 204;
    public static final int CAMERA_REQUEST_CODE = 206;
    public static final int BOTH_REQUEST_CODE = 208;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the camera result from the
     * gallery result by these values.
     */
    public static final int IMAGE_CAPTURE = 101;
    public static final int IMAGE_LIBRARY = 102;

    /**
     * outputUri is the URI handed to the camera app, a FileProvider content URI on Android N and
     * later. outputFileUri is always the file URI of the same file, used for the preview and the
     * path.
     */
    private Uri outputFileUri, outputUri;

    /**
     * Shown only while the multipart upload runs, and dismissed in its callback.
     */
    private ProgressDialog progressDialog;

    //region Bind Views

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rl_nationality)
    RelativeLayout rl_nationality;

    @BindView(R.id.rl_location)
    RelativeLayout rl_location;

    @BindView(R.id.rl_surf_level)
    RelativeLayout rl_surf_level;

    @BindView(R.id.rl_sports)
    RelativeLayout rl_sports;

    @BindView(R.id.rl_activities)
    RelativeLayout rl_activities;

    @BindView(R.id.rl_available_for_advice)
    RelativeLayout rl_available_for_advice;

    @BindView(R.id.tv_sports)
    CustomTextView tv_sports;

    @BindView(R.id.rl_sharing)
    RelativeLayout rl_sharing;

    @BindView(R.id.rl_work)
    RelativeLayout rl_work;

    @BindView(R.id.rl_experience)
    RelativeLayout rl_experience;

    @BindView(R.id.tv_sharing)
    CustomTextView tv_sharing;

    @BindView(R.id.tv_work)
    CustomTextView tv_work;

    @BindView(R.id.tv_activities)
    CustomTextView tv_activities;

    @BindView(R.id.tv_available_for_advice)
    CustomTextView tv_available_for_advice;

    @BindView(R.id.tv_surf_level)
    CustomTextView tv_surf_level;

    @BindView(R.id.tv_gender)
    CustomTextView tv_gender;

    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;

    @BindView(R.id.et_fullname)
    CustomEditText et_fullname;

    @BindView(R.id.et_age)
    CustomEditText et_age;

    @BindView(R.id.et_occupation)
    CustomEditText et_occupation;

    @BindView(R.id.et_location)
    CustomEditText et_location;

    @BindView(R.id.tv_nationality)
    CustomTextView tv_nationality;

    @BindView(R.id.rl_ratings)
    RelativeLayout rl_ratings;

    @BindView(R.id.tv_ratings)
    CustomTextView tv_ratings;

    @BindView(R.id.btn_save_changes)
    CustomButton btn_save_changes;

    @BindView(R.id.imv_profile_image)
    ImageView imv_profile_image;

    @BindView(R.id.imv_pick_profile)
    ImageView imv_pick_profile;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        // Read before setupData and callGetFilters, because both, and the synchronous branch of
        // callGetFilters, dereference userBO.
        userBO = UserSharedPreference.readUserBO();

        // Set before setToolbar and setupData, which pass it to the helper classes.
        context = this;
        setToolbar();
        setupData();
        callGetFilters();
        setListeners();

        // The client is created here but not connected. onStart, which runs after onCreate,
        // connects it, and onConnected then decides whether to look up the location.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

    }

    /**
     * Every row routes to the single onClick switch, which picks the action by view id.
     */
    private void setListeners() {
        rl_nationality.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_surf_level.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_sharing.setOnClickListener(this);
        rl_sports.setOnClickListener(this);
        rl_activities.setOnClickListener(this);
        rl_available_for_advice.setOnClickListener(this);
        rl_work.setOnClickListener(this);
        rl_experience.setOnClickListener(this);
        rl_ratings.setOnClickListener(this);
        imv_pick_profile.setOnClickListener(this);
        btn_save_changes.setOnClickListener(this);
    }

    /**
     * Copies the stored user into the views and skips null or empty values so the layout's
     * defaults stay. Filter rows are filled later by setUpFiltersData once the filter list is
     * ready.
     */
    private void setupData() {

        if (userBO != null) {

            if (userBO.getProfilePictureUrl() != null && !userBO.getProfilePictureUrl().isEmpty()) {
                ImageOP.setImageRounded(context, imv_profile_image, userBO.getProfilePictureUrl(), R.drawable.user_place_holder_round);
            }

            if (userBO.getFullName() != null && !userBO.getFullName().isEmpty()) {
                et_fullname.setText(userBO.getFullName());
            }

            if (userBO.getNationality() != null && !userBO.getNationality().isEmpty()) {
                tv_nationality.setText(userBO.getNationality());
            }

            if (userBO.getOccupation() != null && !userBO.getOccupation().isEmpty()) {
                et_occupation.setText(userBO.getOccupation());
            }

            // An age of 0 counts as unset, so the field stays empty rather than showing "0".
            if (userBO.getAge() != null && userBO.getAge() != 0) {
                et_age.setText(userBO.getAge() + "");
            }

            if (!TextUtils.isEmpty(userBO.getAddress())) {
                et_location.setText(userBO.getAddress());
            }

            if (userBO.getRating() != null) {
                // Shows the ratings label followed by the value in brackets. A rating of 4.5
                // becomes the label then " (4.5)".
                String ratingFullText = getString(R.string.ratings) + " (" + userBO.getRating() + ")";
                tv_ratings.setText(ratingFullText);
            }

            // A null advice flag is shown as "No", the same as false.
            String forAdviceAnswer = "No";
            Boolean forAdvice = userBO.getAvailableForAdvice();
            if (forAdvice != null) {
                forAdviceAnswer = forAdvice ? "Yes" : "No";
            }

            String forAdviceFullText = getString(R.string.available_for_advice_) + " (" + forAdviceAnswer + ")";
            tv_available_for_advice.setText(forAdviceFullText);

        }
    }

    //region Toolbar Task

    private void setToolbar() {

        // Removes any views already in the toolbar so the title and icon added below appear only
        // once.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.BLACK);

        // Add Title to the Toolbar
        ToolbarOp.addTitle(toolbar, context, getString(R.string.edit_profile), ToolbarOp.Theme.Light, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        // Add icons to the Toolbar
        addCustomIcons();
    }

    private void addCustomIcons() {
        // Adds the back icon on the left, with a 15dp offset converted to pixels for the current
        // screen density.
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black_wide, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    //endregion

    public void showCountryPickerDialog() {

        // The picked country is shown by its display name in the device's language. ISO code "FR"
        // on an English device gives "France".
        CountryPickerDialog countryPickerDialog = new CountryPickerDialog(context, new CountryPickerCallbacks() {
            @Override
            public void onCountrySelected(Country country, int flagResId) {
                tv_nationality.setText(new Locale(context.getResources().getConfiguration().locale.getLanguage(),
                        country.getIsoCode()).getDisplayCountry());
            }
        });

        countryPickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each filter row finds its entry in parentFilter by name. While filters are not loaded,
        // or the name is missing, the index is -1 and the click does nothing.
        switch (v.getId()) {

            case R.id.rl_nationality:
                showCountryPickerDialog();
                break;

            case R.id.rl_surf_level: {
                KeyboardOp.hide(context);
                // The Experience filter feeds the surf level row.
                final int index = getIndexFromFilterName("Experience");
                if (index != -1) {
                    // Passes false as the fifth argument here, as Work, Gender and the advice row
                    // do, while Sports, Sharing and Activities pass true.
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.experience_simple),
                            parentFilter.get(index), false,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    // The dialog has already changed the checked flags of this
                                    // same ParentFilterBO, so the label is rebuilt from those
                                    // flags.
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_surf_level.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.rl_sports: {
                KeyboardOp.hide(context);
                final int index = getIndexFromFilterName("Sports");
                if (index != -1) {
                    // The index is final so the submit callback can read the same parentFilter
                    // entry after the dialog closes.
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.sports),
                            parentFilter.get(index), true,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_sports.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.rl_work: {
                KeyboardOp.hide(context);
                final int index = getIndexFromFilterName("Work");
                if (index != -1) {
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.work_simple),
                            parentFilter.get(index), false,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_work.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.rl_sharing: {
                KeyboardOp.hide(context);
                final int index = getIndexFromFilterName("Sharing");
                if (index != -1) {
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.sharing_simple),
                            parentFilter.get(index), true,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_sharing.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.rl_activities: {
                KeyboardOp.hide(context);
                final int index = getIndexFromFilterName("Activities");
                if (index != -1) {
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.activities),
                            parentFilter.get(index), true,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_activities.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.rl_ratings:
                // Shows the current rating from userBO, which may be null, as the dialog's
                // starting value.
                AlertOP.showRatingBarAlert(context,
                        getString(R.string.submit), getString(R.string.ratings),
                        userBO.getRating(),

                        new OnEditProfileRatingSubmit() {
                            @Override
                            public void OnEditProfileRatingSubmit(float rating) {
                                // The new rating is kept only on userBO. attemptUpdate then sends
                                // userBO.getRating() with the rest of the profile.
                                userBO.setRating(rating);
                                String ratingFullText = getString(R.string.ratings) + " (" + userBO.getRating() + ")";
                                tv_ratings.setText(ratingFullText);
                            }
                        });

                break;

            case R.id.rl_available_for_advice:
                KeyboardOp.hide(context);
                // The last entry is the advice pseudo-filter added in setSubFilterChild. While the
                // list is not loaded or empty, no dialog opens.
                if (parentFilter != null && parentFilter.size() > 0) {
                    // The advice entry has two children in a fixed order, "No" at index 0 and
                    // "Yes" at index 1, built in setSubFilterChild.
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.available_for_advice_),
                            parentFilter.get(parentFilter.size() - 1), false,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {

                                    if (parentFilter.get(parentFilter.size() - 1).getChildFilter() != null) {
                                        // Index 1 is the "Yes" child, so its checked flag is the
                                        // new advice value. Checking "Yes" stores true; checking
                                        // "No" leaves "Yes" unchecked and stores false.
                                        userBO.setAvailableForAdvice(parentFilter.get(parentFilter.size() - 1).getChildFilter().get(1).isChecked());
                                    }

                                    String forAdviceAnswer = "No";
                                    Boolean forAdvice = userBO.getAvailableForAdvice();
                                    if (forAdvice != null) {
                                        forAdviceAnswer = forAdvice ? "Yes" : "No";
                                    }

                                    String forAdviceFullText = getString(R.string.available_for_advice_) + " (" + forAdviceAnswer + ")";
                                    tv_available_for_advice.setText(forAdviceFullText);
                                }
                            });
                }


                break;

            case R.id.rl_gender: {
                KeyboardOp.hide(context);
                // Gender is shown on tv_gender, and attemptUpdate sends that text as the Gender
                // parameter.
                final int index = getIndexFromFilterName("Gender");
                if (index != -1) {
                    AlertOP.showEditProfileFilterAlert(context,
                            getString(R.string.submit), getString(R.string.gender),
                            parentFilter.get(index), false,

                            new OnEditProfileFiltersSubmit() {
                                @Override
                                public void OnEditProfileFiltersSubmit() {
                                    String selectedFilter = getSelectedChildFilterText(parentFilter.get(index).getChildFilter());
                                    tv_gender.setText(selectedFilter);

                                }
                            });
                }
            }
            break;

            case R.id.btn_save_changes:
                attemptUpdate();
                break;

            case R.id.imv_pick_profile:

                PictureBSDialogFragment pictureBS = PictureBSDialogFragment.newInstance();
                // Opens the photo source bottom sheet on this activity's fragment manager.
                pictureBS.show(((AppCompatActivity) context).getSupportFragmentManager(), "Settings Bottom Sheet");

                break;

        }

    }

    /**
     * Returns the position of the first filter whose name matches, ignoring case, so "experience"
     * matches "Experience". It returns -1 when the list is null, empty or has no match.
     */
    private int getIndexFromFilterName(String name) {
        ParentFilterBO parentFilterBO;
        int index = -1;
        if (parentFilter != null && parentFilter.size() > 0) {
            for (int i = 0; i < parentFilter.size(); i++) {
                parentFilterBO = parentFilter.get(i);
                if (parentFilterBO.getName().equalsIgnoreCase(name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Starts the camera only when both storage and camera access are granted. Otherwise it
     * requests the missing permissions under a code that names them, and
     * onRequestPermissionsResult calls this method again once they are granted.
     */
    public void capturePhoto() {

        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        // With both permissions granted but no camera on the device, nothing happens and no
        // request is made.
        if (marshMallowPermission.checkPermissionForExternalStorage() && marshMallowPermission.checkPermissionForCamera()) {

            String timeStamp = "" + Calendar.getInstance().getTimeInMillis();

            if (hasCamera()) {

                // The millisecond timestamp gives each capture a new name, such as
                // "UserImage_1500000000000.jpg", in external storage.
                final String fileName = "UserImage_" + timeStamp + ".jpg";
                File newFile = new File(Environment.getExternalStorageDirectory(), fileName);
                // From Android N on, file URIs cannot be handed to another app, so the camera gets
                // a FileProvider content URI for the same file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputUri = FileProvider.getUriForFile(context, "app.com.surfer.provider", newFile);
                } else {
                    outputUri = Uri.fromFile(newFile);
                }

                // filePath is set before the camera starts. onActivityResult clears it if the
                // capture is cancelled.
                outputFileUri = Uri.fromFile(newFile);
                filePath = outputFileUri.getPath();

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                startActivityForResult(intent, IMAGE_CAPTURE);
            }
        } else if (!marshMallowPermission.checkPermissionForExternalStorage() && !marshMallowPermission.checkPermissionForCamera()) {
            // Neither permission is held, so both are requested together under BOTH_REQUEST_CODE.
            marshMallowPermission.requestPermissionForCameraAndExternalStorage(BOTH_REQUEST_CODE);
        } else if (marshMallowPermission.checkPermissionForExternalStorage() && !marshMallowPermission.checkPermissionForCamera()) {
            // Only the camera permission is missing.
            marshMallowPermission.requestPermissionForCamera(CAMERA_REQUEST_CODE);
        } else if (!marshMallowPermission.checkPermissionForExternalStorage() && marshMallowPermission.checkPermissionForCamera()) {
            // Only storage is missing. The code name differs, but the result still leads back to
            // capturePhoto.
            marshMallowPermission.requestPermissionForExternalStorage(IMAGE_CAPTURE_REQUEST_CODE);
        }

    }

    private boolean hasCamera() {
        // Any camera, front or back, will do. A device without one gets no capture intent.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Opens the system image picker when storage access is held. Otherwise it asks for access, and
     * onRequestPermissionsResult reopens the picker once it is granted.
     */
    public void choosePhotoVideoFromLibrary() {

        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (marshMallowPermission.checkPermissionForExternalStorage()) {

            // Before KitKat, ACTION_PICK is used. From KitKat on, ACTION_OPEN_DOCUMENT returns a
            // document URI that onActivityResult can take a persistable grant on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, IMAGE_LIBRARY);
            } else {

                // EXTRA_MIME_TYPES repeats the image filter for document providers that read the
                // extra instead of the type.
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_OPEN_DOCUMENT);
                photoPickerIntent.setType("image/*");
                String[] mimetypes = {"image/*"};
                photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                startActivityForResult(photoPickerIntent, IMAGE_LIBRARY);
            }
        } else {
            // The picker opens again once this request is granted.
            marshMallowPermission.requestPermissionForExternalStorage(CHOOSE_PHOTO_VIDEO_REQUEST_CODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two request codes this screen starts are handled. Any other result is ignored.
        switch (requestCode) {
            case IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The preview loads from the file URI the camera wrote to. filePath already
                    // points at the same file.
                    ImageOP.setImageRounded(context, outputFileUri, imv_profile_image, R.drawable.user_place_holder_round);

                } else {
                    // A cancelled or failed capture clears filePath so no empty or missing file is
                    // uploaded.
                    filePath = null;
                }

                break;

            case IMAGE_LIBRARY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked URI is kept separately because the preview below uses it even
                    // when the path cannot be resolved.
                    Uri uri = data.getData();
                    // An earlier capture's file is not the picked image.
                    filePath = null;
                    try {

                        // Each API range resolves the picked URI to a file path with its own
                        // helper. A thrown exception leaves filePath null.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            filePath = RealPathUtil.getRealPathFromURI_BelowAPI11(
                                    context, data.getData());
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            filePath = RealPathUtil.getRealPathFromURI_API11to18(context, data.getData());
                        } else {
                            filePath = RealPathUtil.getRealPathFromURI_API19(context, data.getData());
                        }
                        // Only the read and write grant bits from the result intent are kept for
                        // the persistable permission.
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        context.getContentResolver().takePersistableUriPermission(uri,
                                takeFlags);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The preview is shown from the URI whatever the path lookup gave. Saving
                    // uploads only if filePath was resolved.
                    ImageOP.setImageRounded(context, uri, imv_profile_image, R.drawable.user_place_holder_round);

                }
                break;

        }
    }


    //region Permission Task

    private boolean areAllPermissionGranted(@NonNull int[] grantResults) {
        // Starts false, so an empty grant array, as on a cancelled request, counts as not granted.
        // [GRANTED, GRANTED] gives true, and [GRANTED, DENIED] gives false at the second entry.
        boolean areAllPermissionGranted = false;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    areAllPermissionGranted = true;
                } else {
                    areAllPermissionGranted = false;
                    break;
                }

            }
        }
        return areAllPermissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request retries its action only when every requested permission was granted. A
        // denial does nothing.
        boolean areAllPermissionGranted = areAllPermissionGranted(grantResults);
        if (areAllPermissionGranted) {
            switch (requestCode) {

                // location permission request
                case 5:
                    // Retries the location lookup that checkPermissionAndStartLocation requested.
                    checkPermissionAndStartLocation();
                    break;

                case CHOOSE_PHOTO_VIDEO_REQUEST_CODE:
                    choosePhotoVideoFromLibrary();
                    break;

                // The three camera codes all rerun capturePhoto, which checks both permissions
                // again and requests any that are still missing.
                case CAMERA_REQUEST_CODE:
                    capturePhoto();
                    break;

                case BOTH_REQUEST_CODE:
                    capturePhoto();
                    break;

                case IMAGE_CAPTURE_REQUEST_CODE:
                    capturePhoto();
                    break;
            }
        }
    }

    //endregion

    //region Filter Task

    private void callGetFilters() {

        // Uses the filter list already held by AppData when it has entries. Otherwise it fetches
        // the list and continues in the callback.
        if (AppData.getInstance().getOriginalParentFilter() != null && AppData.getInstance().getOriginalParentFilter().size() > 0) {

            parentFilter = AppData.getInstance().getOriginalParentFilter();
            setSubFilterChild();

        } else {
            // If the fetch yields no filters, parentFilter stays null and the filter rows stay
            // inactive.
            AppData.getInstance().callGetFilters(context, new OnGetFilters() {
                @Override
                public void onGetFilters() {
                    // The same non-empty check as the cached path, so setSubFilterChild never runs
                    // on a null or empty list.
                    if (AppData.getInstance().getOriginalParentFilter() != null && AppData.getInstance().getOriginalParentFilter().size() > 0) {

                        parentFilter = AppData.getInstance().getOriginalParentFilter();
                        setSubFilterChild();

                    }
                }
            });

        }
    }

    /**
     * Finds the user's own filter group with the given id. It returns null when the user has none,
     * or none with that id.
     */
    private ParentFilterBO getParentFilterByID(Integer id) {

        if (userBO.getParentFilters() != null && userBO.getParentFilters().size() > 0) {
            for (int i = 0; i < userBO.getParentFilters().size(); i++) {

                // Objects.equals compares the Integer values and treats two nulls as equal. ==
                // would compare references, which can differ for values outside the small cached
                // range.
                if (Objects.equals(userBO.getParentFilters().get(i).getId(), id)) {
                    return userBO.getParentFilters().get(i);
                }
            }
        }

        return null;
    }

    /**
     * Reports whether the user's filter group holds a child with this id, so presence in the
     * user's list means selected.
     */
    private boolean isChildFilterChecked(Integer id, ParentFilterBO parentFilterBO) {
        if (parentFilterBO.getChildFilter() != null && parentFilterBO.getChildFilter().size() > 0) {
            for (int i = 0; i < parentFilterBO.getChildFilter().size(); i++) {

                if (Objects.equals(parentFilterBO.getChildFilter().get(i).getId(), id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets every child's checked flag in the app filter list to match the user's saved choices,
     * then appends the advice pseudo-filter and fills the row labels.
     */
    private void setSubFilterChild() {

        ParentFilterBO userParentFilter;
        for (int i = 0; i < parentFilter.size(); i++) {


            // For example, if the app's Sports children have ids 3, 4 and 5 and the user's Sports
            // group holds only 4, only child 4 ends up checked.
            userParentFilter = getParentFilterByID(parentFilter.get(i).getId());

            if (userParentFilter != null) {
                if (parentFilter.get(i).getChildFilter() != null) {
                    for (int j = 0; j < parentFilter.get(i).getChildFilter().size(); j++) {

                        parentFilter.get(i).getChildFilter().get(j).setChecked(
                                isChildFilterChecked(parentFilter.get(i).getChildFilter().get(j).getId(), userParentFilter)
                        );
                    }
                }
            } else {
                // A group the user has no entry for is cleared completely, so no stale flags
                // remain from an earlier pass.
                if (parentFilter.get(i).getChildFilter() != null) {
                    for (int j = 0; j < parentFilter.get(i).getChildFilter().size(); j++) {
                        parentFilter.get(i).getChildFilter().get(j).setChecked(false);
                    }
                }
            }
        }

        //Adding Available For Advice
        ParentFilterBO parentFilterBO = new ParentFilterBO();
        // This name is matched in setSelectedCategories so the pseudo-filter is left out of the
        // category ids sent to the server.
        parentFilterBO.setName("Available for Advice");
        List<SubFilterBO> subFilterBOS = new ArrayList<>();

        SubFilterBO subFilterBONo = new SubFilterBO();
        subFilterBONo.setName("No");

        SubFilterBO subFilterBOYes = new SubFilterBO();
        subFilterBOYes.setName("Yes");

        // Exactly one of the two children is checked. A null or false flag selects "No".
        if (userBO.getAvailableForAdvice() != null && userBO.getAvailableForAdvice()) {
            subFilterBOYes.setChecked(true);
        } else {
            subFilterBONo.setChecked(true);
        }

        // The order matters: "No" at index 0 and "Yes" at index 1, as the advice submit callback
        // reads index 1.
        subFilterBOS.add(subFilterBONo);
        subFilterBOS.add(subFilterBOYes);

        parentFilterBO.setChildFilter(subFilterBOS);
        // Appended last, which is where the advice row and its callback look for it with size() -
        // 1.
        parentFilter.add(parentFilterBO);

        // Runs after the checked flags are set, though it reads only the user's own filter list.
        setUpFiltersData();

    }

    /**
     * Fills each filter row's label from the user's saved filter groups, not from the checked
     * flags in parentFilter. Groups with a null name or no children are skipped.
     */
    private void setUpFiltersData() {

        List<ParentFilterBO> parentFilterBOS = userBO.getParentFilters();
        String parentFilterName, childFilterText;
        List<SubFilterBO> subFilterBOS;
        ParentFilterBO parentFilterBO;

        if (parentFilterBOS != null && parentFilterBOS.size() > 0) {
            for (int i = 0; i < parentFilterBOS.size(); i++) {
                parentFilterBO = parentFilterBOS.get(i);
                subFilterBOS = parentFilterBO.getChildFilter();
                parentFilterName = parentFilterBO.getName();
                if (parentFilterName != null && subFilterBOS != null && subFilterBOS.size() > 0) {

                    childFilterText = getChildFilterText(subFilterBOS);
                    // The switch is case-sensitive and exact. Names not listed, such as the advice
                    // pseudo-filter, leave every label unchanged.
                    switch (parentFilterName) {
                        case "Activities":
                            tv_activities.setText(childFilterText);
                            break;
                        case "Gender":
                            tv_gender.setText(childFilterText);
                            break;
                        case "Work":
                            tv_work.setText(childFilterText);
                            break;
                        case "Sports":
                            tv_sports.setText(childFilterText);
                            break;
                        case "Sharing":
                            tv_sharing.setText(childFilterText);
                            break;
                        case "Experience":
                            tv_surf_level.setText(childFilterText);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Joins the names of every child in the list with ", " and no check of the flags, because the
     * user's own groups list only chosen children. ["Surf", "Kite"] gives "Surf, Kite".
     */
    private String getChildFilterText(List<SubFilterBO> subFilterBOS) {
        StringBuilder childFilterText = new StringBuilder();

        for (int i = 0; i < subFilterBOS.size(); i++) {
            if (i == 0) {
                childFilterText.append(subFilterBOS.get(i).getName());
            } else {
                childFilterText.append(", ").append(subFilterBOS.get(i).getName());
            }
        }

        return childFilterText.toString();
    }

    /**
     * Joins only the checked children's names with ", ". The first checked name goes in without a
     * separator. No checked child gives an empty string.
     */
    private String getSelectedChildFilterText(List<SubFilterBO> subFilterBOS) {
        StringBuilder childFilterText = new StringBuilder();

        for (int i = 0; i < subFilterBOS.size(); i++) {
            if (subFilterBOS.get(i).isChecked()) {
                if (childFilterText.toString().isEmpty()) {
                    childFilterText.append(subFilterBOS.get(i).getName());
                } else {
                    childFilterText.append(", ").append(subFilterBOS.get(i).getName());
                }
            }
        }

        return childFilterText.toString();
    }

    //endregion

    @Override
    public void onStart() {
        // Connecting here pairs with the disconnect in onStop, so the client is connected only
        // while the screen is visible.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // The location is looked up only when the user has no saved address, so an existing
        // address is never overwritten on open.
        if (TextUtils.isEmpty(userBO.getAddress())) {
            checkPermissionAndStartLocation();
        }
    }

    private void checkPermissionAndStartLocation() {

        // Without location permission, it requests it. The result comes back through
        // onRequestPermissionsResult, which calls this method again.
        if (!MarshMallowPermission.checkPermissionForLocation(context)) {

            MarshMallowPermission.requestPermissionForLocation(this);

        } else {

            try {

                // If the client is not yet connected, nothing happens here. onConnected starts the
                // lookup again once the connection is up.
                if (mGoogleApiClient.isConnected()) {
                    getUserLocation();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /***
     *  Gets the last known location of the user and shows its address
     */

    private void getUserLocation() {
        // Reads the location after a one-second delay
        android.os.Handler handler = new android.os.Handler();
        // The Handler is bound to the thread that creates it, which here is the main thread, so
        // the runnable may update et_location.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {

                    // The first successful read is cached. Later calls show an address for that
                    // same location.
                    if (mLastLocation == null) {
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    }

                    // No known location leaves the field unchanged. A security or state error is
                    // only printed.
                    if (mLastLocation != null) {
                        String currentAddress = AddressLookupUtils.getAddressFromLocation(context, mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        et_location.setText(currentAddress);
                    }
                } catch (SecurityException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Nothing is done on suspension. The location field keeps its current text.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is not handled, so no location lookup happens.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Validates the form, gathers the field values and sends them. Only the full name is required,
     * and an empty name puts an error on its field and focuses it instead of sending.
     */
    private void attemptUpdate() {

        // Reset errors.
        et_fullname.setError(null);

        String fullname = et_fullname.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Check fullname.
        if (TextUtils.isEmpty(fullname)) {
            et_fullname.setError(getString(R.string.error_field_required));
            focusView = et_fullname;
            cancel = true;
        }

        // cancel is true only when a check above set focusView, so focusView is not null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            String nationality = tv_nationality.getText().toString().trim();
            String occupation = et_occupation.getText().toString().trim();
            String location = et_location.getText().toString().trim();
            // An empty age field is sent as 0, which setupData treats as unset when the profile is
            // shown again.
            int age = 0;
            if (!TextUtils.isEmpty(et_age.getText().toString().trim())) {
                age = Integer.parseInt(et_age.getText().toString().trim());
            }

            // The Gender parameter carries the label text shown in tv_gender, not a filter id.
            String category = tv_gender.getText().toString().trim();

            KeyboardOp.hide(context, et_fullname);

            // Must run before either request, which both send selectedCategories.
            setSelectedCategories();
            // A chosen picture, meaning filePath is set, needs the multipart upload. Otherwise the
            // plain request sends the same fields.
            if (filePath != null) {
                callUpdateProfileWithImage(userBO.getId(), fullname, nationality, occupation, location, age, category, userBO.getRating(), userBO.getAvailableForAdvice(), selectedCategories);
            } else {
                callEditProfile(userBO.getId(), fullname, nationality, occupation, location, age, category, userBO.getRating(), userBO.getAvailableForAdvice(), selectedCategories);
            }
        }
    }

    /**
     * Rebuilds the id list from the checked flags, starting from "" so repeated saves do not add
     * ids twice. Only groups whose rating value is -1 are read, and the advice pseudo-filter is
     * skipped.
     */
    private void setSelectedCategories() {
        selectedCategories = "";
        if (parentFilter != null && parentFilter.size() > 0) {
            for (int i = 0; i < parentFilter.size(); i++) {

                if (parentFilter.get(i).getRatingValue() == -1 && !parentFilter.get(i).getName().equalsIgnoreCase("Available for Advice")) {
                    if (parentFilter.get(i).getChildFilter() != null && parentFilter.get(i).getChildFilter().size() > 0) {
                        for (int j = 0; j < parentFilter.get(i).getChildFilter().size(); j++) {
                            if (parentFilter.get(i).getChildFilter().get(j).isChecked()) {
                                if (selectedCategories.isEmpty()) {
                                    // Ids follow list order. Sports children 3 and 5 checked, then
                                    // Work child 8, give "3, 5, 8".
                                    selectedCategories = String.valueOf(parentFilter.get(i).getChildFilter().get(j).getId());
                                } else {
                                    selectedCategories = selectedCategories.concat(", ").concat(String.valueOf(parentFilter.get(i).getChildFilter().get(j).getId()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the profile fields as a POST through WebServicesVolleyTask, with the stored token as a
     * bearer Authorization header. On success the reply replaces the stored user and the screen
     * closes.
     */
    private void callEditProfile(Integer userId, String fullName, String nationality, String occupation, String address, int age, String gender, Float rating, Boolean availableForAdvice, String categories) {

        HashMap<String, Object> serviceParams = new HashMap<>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
        // The token is read from shared preferences on each call, not kept on the activity.
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        serviceParams.put("UserId", userId);
        serviceParams.put("FullName", fullName);
        serviceParams.put("Nationality", nationality);
        serviceParams.put("Occupation", occupation);
        serviceParams.put("Address", address);
        serviceParams.put("Age", age);
        serviceParams.put("Gender", gender);
        serviceParams.put("Rating", rating);
        serviceParams.put("AvailableForAdvice", availableForAdvice);
        serviceParams.put("StrCategories", categories);


        // The service name and its path both come from EnumUtils, so the endpoint is set in one
        // place.
        new WebServicesVolleyTask(context,
                true,
                "",
                EnumUtils.ServiceName.UpdateUserProfile,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.UpdateUserProfile),
                EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {

                if (taskItem != null) {

                    KeyboardOp.hide(context, et_fullname);

                    // Server errors are shown in an alert and the screen stays open, so the user
                    // can retry.
                    if (taskItem.isError()) {
                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                    } else {
                        try {

                            if (taskItem.getResponse() != null) {

                                // The reply body is parsed as the updated user. A local userBO is
                                // used, and the field keeps its old value until the screen closes.
                                JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                Gson gson = new Gson();
                                UserBO userBO = gson.fromJson(jsonObject.toString(), UserBO.class);
                                if (userBO != null) {
                                    UserSharedPreference.saveUserBO(userBO);
                                    // RESULT_OK tells the caller the profile changed and the
                                    // stored user was replaced.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads the profile fields and the compressed image as a multipart POST built with Ion,
     * while a blocking progress dialog is shown. The reply is handled like the plain request's
     * reply.
     */
    private void callUpdateProfileWithImage(Integer userId, String fullName, String nationality, String occupation, String address, int age, String gender, Float rating, Boolean availableForAdvice, String categories) {

        // Not cancelable, so the user cannot act again until the callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        File imgFile = null;
        String BASE_URL = "";

        // The host comes from the configured domain. Any other domain value leaves BASE_URL empty.
        if (Constants.appDomain == EnumUtils.AppDomain.LIVE) {
            BASE_URL = context.getResources().getString(R.string.base_url_live);
        } else if (Constants.appDomain == EnumUtils.AppDomain.QA) {
            BASE_URL = context.getResources().getString(R.string.base_url_qa);
        }

        // The endpoint path is appended only when there is a file. attemptUpdate calls this method
        // only when filePath is set.
        if (filePath != null) {

            imgFile = new File(filePath);
            try {
                // If compression throws, imgFile still points at the original file, and that file
                // is uploaded.
                imgFile = new Compressor(context).compressToFile(imgFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            BASE_URL = BASE_URL + EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.UpdateUserProfileWithImage);

        }

        // Every multipart value must be a string, so the numbers and flags below are converted.
        Builders.Any.B builder = Ion.with(context)
                .load("POST", BASE_URL);

        builder.setHeader("Authorization", "bearer " + UserSharedPreference.readUserToken());

        builder.setMultipartParameter("UserId", String.valueOf(userId));
        builder.setMultipartParameter("FullName", fullName);
        builder.setMultipartParameter("Nationality", nationality);
        builder.setMultipartParameter("Occupation", occupation);
        builder.setMultipartParameter("Address", address);
        builder.setMultipartParameter("Age", String.valueOf(age));
        builder.setMultipartParameter("Gender", gender);
        // A null rating is left out, as the plain request leaves out null values.
        if (rating != null) {
            builder.setMultipartParameter("Rating", String.valueOf(rating));
        }
        // The flag is sent as "TRUE" or "FALSE". A null flag becomes "FALSE".
        builder.setMultipartParameter("AvailableForAdvice", Boolean.TRUE.equals(availableForAdvice) ? "TRUE" : "FALSE");
        // selectedCategories starts as "" and is reset to "" before each save, so an empty
        // selection is sent as an empty value.
        builder.setMultipartParameter("StrCategories", String.valueOf(categories));

        // The file part is added only when imgFile exists. The other fields are sent either way.
        if (imgFile != null) {
            builder.setMultipartContentType("multipart/form-data");
            builder.setMultipartFile("file", "image/jpeg", imgFile);
        }

        builder.asJsonObject().
                setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        try {
                            // The dialog is closed first, whatever the outcome, so a failed
                            // request does not leave the screen blocked.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // A null result, as when the request fails and the error is passed in e
                        // instead, shows only a short toast, and the screen stays open.
                        if (result == null) {
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        } else {

                            // The JSON reply is turned into a TaskItem so the same error and
                            // response checks as the plain request can be used.
                            TaskItem taskItem = WebServiceUtils.parseResponse(result.toString(), EnumUtils.ServiceName.UpdateUserProfileWithImage, false);

                            if (taskItem.getResponse() != null) {

                                try {

                                    // Server errors are shown in an alert and leave the screen
                                    // open for another try.
                                    if (taskItem.isError()) {
                                        AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                                    } else {

                                        if (taskItem.getResponse() != null) {

                                            JSONObject jsonObject = new JSONObject(taskItem.getResponse());
                                            Gson gson = new Gson();
                                            UserBO userBO = gson.fromJson(jsonObject.toString(), UserBO.class);
                                            // As in callEditProfile, the parsed user is saved and
                                            // the screen closes with RESULT_OK. A JSON error only
                                            // prints its stack trace.
                                            if (userBO != null) {
                                                UserSharedPreference.saveUserBO(userBO);
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }
}
