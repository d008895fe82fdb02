/*
 * Hands a chosen rating to its listener as a float, the type the rating fields use.
 */
package app.com.surfer.interfaces;

public interface OnEditProfileRatingSubmit {
    void OnEditProfileRatingSubmit(float rating);
}
