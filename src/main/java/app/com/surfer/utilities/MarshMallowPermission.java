/*
 * Checks and requests runtime permissions through ContextCompat and ActivityCompat. Instance
 * methods act on the activity given to the constructor. The location helpers are static and take
 * their activity or fragment on each call. Every check goes through isGranted, which compares
 * checkSelfPermission with PERMISSION_GRANTED.
 */
package app.com.surfer.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests (Android 6+). The camera and storage requests take the
 * caller's request code; location is always requested with code 5, which the activities and
 * FragmentSearch handle in onRequestPermissionsResult.
 */
public class MarshMallowPermission {

    /**
     * Request codes that callers pass for camera or storage must differ from this one, or their
     * results are taken for location.
     */
    private static final int LOCATION_REQUEST_CODE = 5;
    /**
     * Fine and coarse location are asked for in one dialog, yet checkPermissionForLocation tests
     * only fine.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForExternalStorage() {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForCamera() {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    public void requestPermissionForCameraAndExternalStorage(int requestCode) {
        // Both permissions are asked for in one system dialog; the result arrives with the
        // caller's requestCode and one grant entry per permission, in this order.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public void requestPermissionForCamera(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public void requestPermissionForExternalStorage(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static boolean checkPermissionForLocation(Context context) {
        // A user who granted only coarse location still gets false here.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The result goes to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissionForLocation(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
    }

    /**
     * The result goes to the fragment's onRequestPermissionsResult; activity is the fragment's host.
     */
    public static void requestPermissionForLocation(Activity activity, Fragment fragment) {
        // Fragment.requestPermissions needs the fragment to be attached to its host at the time of
        // the call.
        fragment.requestPermissions(LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
    }

    private static boolean isGranted(Context context, String permission) {
        // On devices below Android 6, checkSelfPermission reports a permission declared in the
        // manifest as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
