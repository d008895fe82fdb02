/*
 * An immutable place result. The address text and both coordinates are set once in the
 * constructor, and only getters follow, so an item always carries a position.
 */
package app.com.surfer.items;

/**
 * One place found by the geocoding service.
 */
public class AddressItem {

    private String addressLine1;
    private double latitude;
    private double longitude;

    public AddressItem(String addressLine1, double latitude, double longitude) {
        this.addressLine1 = addressLine1;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
