/*
 * Stand-in for the Heetch country picker's com.heetch.countrypicker.CountryPickerDialog (the
 * library is not served by any registry reached here): a small working replacement with the
 * members the app calls.
 */
package com.heetch.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing the countries the JDK knows by their names in the default locale, in
 * alphabetical order. Choosing one tells the callbacks and closes the dialog. The list has the id
 * android.R.id.list.
 */
public class CountryPickerDialog extends Dialog {
    private final CountryPickerCallbacks callbacks;

    public CountryPickerDialog(Context context, CountryPickerCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final List<Country> countries = new ArrayList<>();
        for (String isoCode : Locale.getISOCountries()) {
            countries.add(new Country(isoCode));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(displayName(a), displayName(b));
            }
        });
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(displayName(country));
        }
        ListView listView = new ListView(getContext());
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callbacks.onCountrySelected(countries.get(position), 0);
                dismiss();
            }
        });
        setContentView(listView);
    }

    private static String displayName(Country country) {
        return new Locale("", country.getIsoCode()).getDisplayCountry();
    }
}
