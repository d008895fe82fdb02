/*
 * Robolectric tests that drive EditProfileActivity against the stub server and check what the
 * server stored, not just what the screen shows. Each test signs in through AppTest, opens the
 * activity, and works its dialogs through the shadow helpers below. submit, pickFromSheet and open
 * idle or wait on the main looper, so a dialog's callbacks have run before the next assertion
 * reads a field. Saving is followed by a fresh sign-in, so the assertions read the server's copy
 * of the user. Order matters: grantRequested must follow the tap that asked for permissions, and a
 * picture file must be written before its result is delivered.
 */
package app.com.surfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.com.surfer.activities.EditProfileActivity;
import app.com.surfer.data.AppData;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.SubFilterBO;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

/**
 * Edit profile against stubs/server: the form filled from the saved user and the filter
 * catalogue, the choice dialogs, the picture from camera or gallery, and the save with or without it.
 */
public class EditProfileTest extends AppTest {

    /**
     * Alert text expected whenever the server rejects the replaced token, both while the catalogue
     * loads and while saving.
     */
    private static final String SESSION_EXPIRED = "Your session has expired. Please log in again.";

    /**
     * Shared application whose package manager, location service and permissions are changed
     * through their shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetFilters() {
        // The catalogue is cached process-wide; each test fetches it from its own server.
        AppData.getInstance().setOriginalParentFilter(null);
    }

    /**
     * Checks that the form starts from Alice's profile, changes every kind of choice, saves, and
     * reads the result back from the server.
     */
    @Test
    public void openChooseAndSave() throws Exception {
        signIn(ALICE);
        EditProfileActivity activity = open();
        assertEquals("Alice Martin", text(activity, R.id.et_fullname));
        assertEquals("Surfing, Kitesurfing", text(activity, R.id.tv_activities));
        assertEquals("Yoga", text(activity, R.id.tv_sports));

        activity.findViewById(R.id.rl_sports).performClick();
        // Position 1 turns "Yoga" into "Climbing, Yoga", so this dialog adds to the existing
        // selection rather than replacing it.
        chooseAndSubmit(1);
        assertEquals("Climbing, Yoga", text(activity, R.id.tv_sports));
        activity.findViewById(R.id.rl_gender).performClick();
        // A single choice: position 2 replaces the gender with "Other".
        chooseAndSubmit(2);
        assertEquals("Other", text(activity, R.id.tv_gender));
        activity.findViewById(R.id.rl_available_for_advice).performClick();
        // Position 0 of the advice dialog maps to "No", which is stored below as Boolean.FALSE.
        chooseAndSubmit(0);
        assertEquals("Available for advice (No)", text(activity, R.id.tv_available_for_advice));

        // Child index 2 of the rating bar is the third star, so the rating becomes 3.0.
        activity.findViewById(R.id.rl_ratings).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rb_dialog_rating)).getChildAt(2).performClick();
        submit();
        assertEquals("Ratings (3.0)", text(activity, R.id.tv_ratings));

        activity.findViewById(R.id.rl_nationality).performClick();
        ListView countries = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The country list is searched by name so the test does not depend on its order; the loop
        // has no end check, so Portugal must be in the list.
        int portugal = 0;
        while (!"Portugal".equals(countries.getItemAtPosition(portugal))) {
            portugal++;
        }
        // A single item click sets the nationality; unlike the other dialogs, no submit is needed.
        shadowOf(countries).performItemClick(portugal);
        assertEquals("Portugal", text(activity, R.id.tv_nationality));

        save(activity);
        // Signing in again returns the user as the server now holds it, not the edited local copy.
        UserBO stored = signIn(ALICE);
        assertEquals("Portugal", stored.getNationality());
        // Sports now holds both the existing and the added child, in this id order.
        assertEquals("[402, 403]", childIds(stored, "Sports"));
        assertEquals("[203]", childIds(stored, "Gender"));
        // Activities were never touched, yet their ids must survive the save unchanged.
        assertEquals("[101, 102]", childIds(stored, "Activities"));
        assertEquals(Boolean.FALSE, stored.getAvailableForAdvice());
        assertEquals(Float.valueOf(3f), stored.getRating());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics, where BitmapFactory needs java.io opened
    public void saveWithCameraPicture() throws Exception {
        signIn(BRUNO);
        // A device with only a back camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // With no front camera, only the back-camera path is available to the activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
        EditProfileActivity activity = open();

        // Tapping the camera row makes the activity ask for permissions under BOTH_REQUEST_CODE;
        // the capture intent is started only once they are granted.
        pickFromSheet(activity, R.id.tv_camera);
        grantRequested(activity, EditProfileActivity.BOTH_REQUEST_CODE);
        // grantRequested already drained earlier intents, so this is the capture started after the
        // grant.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("app.com.surfer.provider", output.getAuthority());
        // The test writes the photo where it expects the provider Uri's last segment to resolve,
        // under external storage, as a camera app would.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()), 3264, 2448);
        // The result data is null because a capture with EXTRA_OUTPUT leaves the picture in the
        // file the activity supplied.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        save(activity);
        // The URL saved locally must match the one the server returns after a fresh sign-in.
        String url = UserSharedPreference.readUserBO().getProfilePictureUrl();
        assertEquals(url, signIn(BRUNO).getProfilePictureUrl());
        Bitmap uploaded;
        // The uploaded image is fetched back so its size can be checked.
        try (InputStream in = new URL(url).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // Compressor subsamples the 8-megapixel shot towards 612x816 before the upload.
        assertEquals(1632, uploaded.getWidth());
        // 3264 / 2 = 1632 and 2448 / 2 = 1224, so the upload is exactly one halving of the
        // original on each side.
        assertEquals(1224, uploaded.getHeight());
    }

    /**
     * A new account gets its address from the device location and its picture from the gallery.
     */
    @Test
    public void locationAndGalleryPicture() throws Exception {
        // A new account has no address yet.
        post("api/SignUp", "FullName=Dana+Reef&Email=dana%40surfer.test&Password=" + PASSWORD);
        signIn("dana@surfer.test");
        // This fix becomes the GPS last-known location that the activity reads after its
        // permission request.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.9627);
        here.setLongitude(-9.4156);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EditProfileActivity activity = open();

        // The activity asks for this permission as soon as it opens; it must be granted before the
        // location can appear.
        grantRequested(activity, 5);
        // Advances the clock one second so a delayed location read can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The address field shows the latitude and longitude exactly as set above, separated by a
        // comma.
        assertEquals("38.9627, -9.4156", text(activity, R.id.et_location));

        pickFromSheet(activity, R.id.tv_gallery);
        // The gallery row asks for permission under CHOOSE_PHOTO_VIDEO_REQUEST_CODE before the
        // picker opens.
        grantRequested(activity, EditProfileActivity.CHOOSE_PHOTO_VIDEO_REQUEST_CODE);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // A small file in the app's files directory is returned as the picked document through a
        // file Uri.
        File picture = new File(app.getFilesDir(), "beach.jpg");
        writeJpeg(picture, 400, 300);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        save(activity);
        UserBO stored = signIn("dana@surfer.test");
        assertEquals("38.9627, -9.4156", stored.getAddress());
        // Only the existence of an uploaded picture is checked here, not its size.
        assertNotNull(stored.getProfilePictureUrl());
    }

    /**
     * With a token the server rejects, the catalogue fails to load, but the name is still checked
     * locally and a failed save leaves the activity open.
     */
    @Test
    public void emptyNameAndRefusals() throws Exception {
        signIn(ALICE);
        UserSharedPreference.saveUserToken("expired");
        // Built directly rather than through open(), because open waits for the progress dialog to
        // close, while here the wait is for the alert.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(SESSION_EXPIRED, alertMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // The filters failed to load: the advice row opens nothing.
        activity.findViewById(R.id.rl_available_for_advice).performClick();
        // The latest dialog is still the dismissed alert, so "not showing" means the tap opened no
        // new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) activity.findViewById(R.id.et_fullname)).setText(" ");
        activity.findViewById(R.id.btn_save_changes).performClick();
        assertEquals(app.getString(R.string.error_field_required), ((TextView) activity.findViewById(R.id.et_fullname)).getError());
        // No dialog appeared, so no save request was started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) activity.findViewById(R.id.et_fullname)).setText("Alice M.");
        activity.findViewById(R.id.btn_save_changes).performClick();
        // Both conditions are needed, because a progress dialog can be the latest dialog before
        // the alert replaces it.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(SESSION_EXPIRED, alertMessage());
        // A failed save keeps the activity open, unlike save(), which waits for it to finish.
        assertFalse(activity.isFinishing());
        // The server still has the original name, so nothing was saved.
        assertEquals("Alice Martin", signIn(ALICE).getFullName());
    }

    /**
     * Returns only after the filter catalogue has loaded, so callers can read the pre-filled rows
     * and open choice dialogs.
     */
    private EditProfileActivity open() throws Exception {
        final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The catalogue has loaded when its progress dialog is gone.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row at position in the open choice dialog, then its submit button.
     */
    private static void chooseAndSubmit(int position) {
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(position);
        submit();
    }

    /**
     * Idling after the positive button lets the dialog's posted callbacks update the form before
     * the caller reads it.
     */
    private static void submit() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the picture sheet and taps one of its rows; the idle lets the sheet show and become
     * the latest dialog before the row is looked up.
     */
    private static void pickFromSheet(Activity activity, int row) {
        activity.findViewById(R.id.imv_pick_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    /**
     * Checks the activity asked for permissions with requestCode and answers as the user granting them.
     */
    private void grantRequested(Activity activity, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        // Drains any started intent so the caller's next getNextStartedActivity returns the one
        // launched after the grant.
        shadowOf(activity).getNextStartedActivity();
        // The grant is recorded in the shadow first, so permission checks made inside the callback
        // succeed.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The callback is called directly, as the system would after the user answers the dialog.
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
    }

    /**
     * Writes a single-colour JPEG at quality 90; only its width and height matter to the tests.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Clicks save, waits for the activity to finish, and requires RESULT_OK, so callers know the
     * save completed before they read the server.
     */
    private void save(final Activity activity) throws Exception {
        activity.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Collects the child filter ids under every parent with that name, as a string such as "[402,
     * 403]"; it gives "[]" when no parent matches.
     */
    private static String childIds(UserBO user, String parentName) {
        List<Integer> ids = new ArrayList<>();
        for (ParentFilterBO parent : user.getParentFilters()) {
            if (parent.getName().equals(parentName)) {
                for (SubFilterBO child : parent.getChildFilter()) {
                    ids.add(child.getId());
                }
            }
        }
        return ids.toString();
    }
}
