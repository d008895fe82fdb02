/*
 * Wraps two server calls that several screens share. Each builds a POST form with a "bearer"
 * Authorization header taken from UserSharedPreference and hands it to WebServicesVolleyTask,
 * whose constructor sends it at once. callSaveRegID reads the push token, the login flag and the
 * stored user itself and returns quietly when any is missing. callChangePassword takes its values
 * from the caller and passes the result on to the caller's callback.
 */
package app.com.surfer.utilities;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

/**
 * Server calls that more than one screen makes.
 */
public class CommonServices {

    /**
     * Registers the stored push token for the signed-in user with the server, without a progress
     * dialog. Nothing is sent while either is missing; a failed call is sent again at the next
     * start of the dashboard.
     */
    public static void callSaveRegID(Context context) {
        String registrationToken = UserSharedPreference.readRegistrationToken();
        UserBO userBO = UserSharedPreference.readUserBO();
        // All three must be present: a non-empty token, the logged-in flag and a stored user.
        // Otherwise nothing is sent and no callback runs.
        if (TextUtils.isEmpty(registrationToken) || !UserSharedPreference.readIsUserLoggedIn() || userBO == null) {
            return;
        }

        HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<String, Object>();
        serviceParams.put("UserId", userBO.getId());
        serviceParams.put("RegToken", registrationToken);
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

        // The empty progress message is never used because showProgress is false. The path
        // resolves to "api/SaveRegId".
        new WebServicesVolleyTask(context, false, "", EnumUtils.ServiceName.SaveRegId,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.SaveRegId),
                EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams,
                new AsyncResponseCallBack() {
                    @Override
                    public void onTaskComplete(TaskItem taskItem) {
                        // the reply carries nothing the app needs, and errors are not shown
                    }
                });
    }

    /**
     * Changes the signed-in user's password on the server, with the progress dialog; the result
     * goes to callBack.
     */
    public static void callChangePassword(Context context, String email, String oldPassword, String newPassword,
                                          AsyncResponseCallBack callBack) {
        HashMap<String, Object> serviceParams = new HashMap<String, Object>();
        HashMap<String, Object> tokenServiceHeaderParams = new HashMap<String, Object>();
        // Values pass through WebServicesVolleyTask.toStrings, so a null email or password is left
        // out of the form rather than sent as text.
        tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
        serviceParams.put("Email", email);
        serviceParams.put("OldPassword", oldPassword);
        serviceParams.put("NewPassword", newPassword);

        // With showProgress true and an empty message, the loading string is shown. The dialog
        // cannot be cancelled, so it stays until the reply or the error arrives.
        new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.ChangePassword,
                EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.ChangePassword),
                EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams, callBack);
    }
}
