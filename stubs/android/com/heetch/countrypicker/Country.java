/*
 * Stand-in for the Heetch country picker's com.heetch.countrypicker.Country (the library is not
 * served by any registry reached here): a small working replacement with the members the app calls.
 */
package com.heetch.countrypicker;

/**
 * A country, known by its ISO 3166 alpha-2 code.
 */
public class Country {
    private final String isoCode;

    public Country(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
