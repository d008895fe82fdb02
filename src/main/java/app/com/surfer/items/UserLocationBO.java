/*
 * Holds a point (latitude, longitude), its address and start and end date text, and carries them
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: lat, lng, address, startDate, endDate. The framework
 * rebuilds instances through CREATOR. The coordinates are boxed, so a point that was never set
 * stays null through the round trip.
 */
package app.com.surfer.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place with an optional date range: a planned trip, or the point and dates of a search.
 */
public class UserLocationBO implements Parcelable {

    /**
     * Stays null until setLat or setLng is called, so getLat and getLng can return null, and
     * unboxing their result throws NullPointerException.
     */
    private Double lat;
    private Double lng;
    private String address;
    private String startDate;
    private String endDate;

    public UserLocationBO() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. readValue gives back null wherever
     * writeValue wrote null.
     */
    protected UserLocationBO(Parcel in) {
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        startDate = in.readString();
        endDate = in.readString();
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable to rebuild it from
     * a Parcel.
     */
    public static final Creator<UserLocationBO> CREATOR = new Creator<UserLocationBO>() {
        @Override
        public UserLocationBO createFromParcel(Parcel in) {
            return new UserLocationBO(in);
        }

        @Override
        public UserLocationBO[] newArray(int size) {
            return new UserLocationBO[size];
        }
    };

    public Double getLat() {
        return lat;
    }

    /**
     * Takes a primitive, so once a coordinate is set, no setter can put it back to null.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeDouble so that a null coordinate survives the trip.
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeString(address);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }
}
