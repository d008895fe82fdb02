/*
 * Converts between addresses and coordinates in two independent ways. parseAddressResults reads a
 * geocoding web reply into AddressItem entries. getAddressFromLocation asks the device Geocoder
 * for a reverse lookup and falls back to the coordinates as text. The two methods share no state.
 */
package app.com.surfer.utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.com.surfer.items.AddressItem;

/**
 * Places from addresses and addresses from places.
 */
public class AddressLookupUtils {

    /**
     * Reads a Google Geocoding reply ({"status": .., "results": [{"formatted_address": ..,
     * "geometry": {"location": {"lat": .., "lng": ..}}}]}). A reply without results gives an empty
     * list.
     *
     * @param firstResultOnly true to keep only the best match
     * @throws JSONException when the text is no geocoding reply
     */
    public static List<AddressItem> parseAddressResults(String rawJson, boolean firstResultOnly) throws JSONException {
        List<AddressItem> addressItems = new ArrayList<AddressItem>();
        // optJSONArray gives null when "results" is missing or is not an array, so such a reply
        // yields an empty list. Text that is not a JSON object still throws.
        JSONArray results = new JSONObject(rawJson).optJSONArray("results");
        if (results != null) {
            // Math.min keeps firstResultOnly from indexing into an empty array: a length of 0
            // gives a count of 0.
            int count = firstResultOnly ? Math.min(1, results.length()) : results.length();
            for (int i = 0; i < count; i++) {
                JSONObject result = results.getJSONObject(i);
                // A result that lacks geometry, location, lat, lng or formatted_address throws
                // JSONException, and the items already read are discarded.
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                addressItems.add(new AddressItem(result.getString("formatted_address"),
                        location.getDouble("lat"), location.getDouble("lng")));
            }
        }
        return addressItems;
    }

    /**
     * The device geocoder's first address line for the point, or "lat, lng" when it knows none or
     * cannot be reached.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one address. Only IOException is caught, so a latitude or longitude
            // out of range throws IllegalArgumentException to the caller.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses Double's text form, so 51.5 and -0.12 give "51.5, -0.12".
        return latitude + ", " + longitude;
    }
}
