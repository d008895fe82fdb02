/*
 * Hands the old and new password from a change form to the listener as two plain strings.
 */
package app.com.surfer.interfaces;

public interface OnPasswordChangeListener {
    void onPasswordChangeSubmit(String oldPassword, String newPassword);
}
