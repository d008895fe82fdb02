/*
 * Checks sign-in input: a password of at least six characters, and an email that matches Android's
 * EMAIL_ADDRESS pattern.
 */
package app.com.surfer.utilities;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Input rules of the sign-in and password forms.
 */
public class Validation {

    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isPasswordValid(String password) {
        // Only length counts, so six spaces pass.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
