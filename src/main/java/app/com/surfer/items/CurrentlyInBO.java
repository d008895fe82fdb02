/*
 * Holds a user's current position and its address. It can travel between components as a
 * Parcelable, through paired write and read methods that must keep the same field order.
 */
package app.com.surfer.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a user is now, as last reported by their device.
 */
public class CurrentlyInBO implements Parcelable {

    /**
     * Boxed Doubles, so a missing coordinate stays null instead of turning into 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String address;

    public CurrentlyInBO() {
    }

    /**
     * Reads latitude, longitude, then address, the exact order writeToParcel writes them in.
     * Reordering either side swaps or corrupts values.
     */
    protected CurrentlyInBO(Parcel in) {
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
    }

    public static final Creator<CurrentlyInBO> CREATOR = new Creator<CurrentlyInBO>() {
        @Override
        public CurrentlyInBO createFromParcel(Parcel in) {
            return new CurrentlyInBO(in);
        }

        @Override
        public CurrentlyInBO[] newArray(int size) {
            return new CurrentlyInBO[size];
        }
    };

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, which lets a null coordinate be read
        // back as null.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(address);
    }
}
