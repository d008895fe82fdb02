/*
 * Stand-in for the Heetch country picker's com.heetch.countrypicker.CountryPickerCallbacks (the
 * library is not served by any registry reached here): a small working replacement.
 */
package com.heetch.countrypicker;

/**
 * Told which country was chosen in a CountryPickerDialog.
 */
public interface CountryPickerCallbacks {
    /**
     * @param flagResId the flag's drawable resource; 0, as this replacement has no flag images
     */
    void onCountrySelected(Country country, int flagResId);
}
