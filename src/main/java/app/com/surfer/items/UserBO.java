/*
 * A user record shared by profile, friends and map screens. It is filled by deserialization and
 * passed between components as a Parcelable. The Parcel constructor and writeToParcel walk the
 * same eighteen fields in the same order, with nested filters, locations and current position
 * rebuilt through their own CREATORs. Most getters return boxed types, so a missing value stays
 * null rather than becoming 0 or false.
 */
package app.com.surfer.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user as the server describes them, seen from the user who asked (isFriend, rated).
 */
public class UserBO implements Parcelable {

    private Integer id;
    private String fullName;
    private String email;
    private String profilePictureUrl;
    private String nationality;
    private String occupation;
    private String address;
    private String signInType;
    /**
     * Boxed, so it is null when the server sent nothing. Unboxing a null without checking throws.
     */
    private Boolean notificationsOn;
    private Integer age;
    private List<ParentFilterBO> parentFilters;
    private Boolean availableForAdvice;
    private Float rating;
    /**
     * A primitive, so an absent value reads as false.
     */
    private boolean rated;
    private String gointTo;
    private CurrentlyInBO currentlyIn;
    /**
     * An int, not a boolean, so any code value the server sends is kept as it is.
     */
    private int isFriend;
    private List<UserLocationBO> userLocation;

    public UserBO() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field on
     * one side only shifts every later value.
     */
    protected UserBO(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        fullName = in.readString();
        email = in.readString();
        profilePictureUrl = in.readString();
        nationality = in.readString();
        occupation = in.readString();
        address = in.readString();
        signInType = in.readString();
        // readValue restores the null that writeValue recorded, so an unknown setting stays
        // unknown after the trip.
        notificationsOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        age = (Integer) in.readValue(Integer.class.getClassLoader());
        // Filters are rebuilt through ParentFilterBO.CREATOR, which also rebuilds their children.
        // A null list comes back as null.
        parentFilters = in.createTypedArrayList(ParentFilterBO.CREATOR);
        availableForAdvice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        rating = (Float) in.readValue(Float.class.getClassLoader());
        rated = in.readByte() != 0;
        gointTo = in.readString();
        // readParcelable needs CurrentlyInBO's class loader to find its CREATOR.
        currentlyIn = in.readParcelable(CurrentlyInBO.class.getClassLoader());
        isFriend = in.readInt();
        // The planned locations are rebuilt through UserLocationBO.CREATOR, which must read
        // exactly what that class writes.
        userLocation = in.createTypedArrayList(UserLocationBO.CREATOR);
    }

    public static final Creator<UserBO> CREATOR = new Creator<UserBO>() {
        @Override
        public UserBO createFromParcel(Parcel in) {
            return new UserBO(in);
        }

        @Override
        public UserBO[] newArray(int size) {
            return new UserBO[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAddress() {
        return address;
    }

    public String getSignInType() {
        return signInType;
    }

    public Boolean getNotificationsOn() {
        return notificationsOn;
    }

    /**
     * The setter takes a primitive, so after a call the value is never null.
     */
    public void setNotificationsOn(boolean notificationsOn) {
        this.notificationsOn = notificationsOn;
    }

    public Integer getAge() {
        return age;
    }

    public List<ParentFilterBO> getParentFilters() {
        return parentFilters;
    }

    public Boolean getAvailableForAdvice() {
        return availableForAdvice;
    }

    public void setAvailableForAdvice(boolean availableForAdvice) {
        this.availableForAdvice = availableForAdvice;
    }

    public Float getRating() {
        return rating;
    }

    /**
     * Accepts a primitive float, so a rating set here is never null even if the server left it
     * empty.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Returns the primitive, so an absent value reads as false.
     */
    public boolean getRated() {
        return rated;
    }

    public String getGointTo() {
        return gointTo;
    }

    public CurrentlyInBO getCurrentlyIn() {
        return currentlyIn;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public List<UserLocationBO> getUserLocation() {
        return userLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(profilePictureUrl);
        dest.writeString(nationality);
        dest.writeString(occupation);
        dest.writeString(address);
        dest.writeString(signInType);
        dest.writeValue(notificationsOn);
        dest.writeValue(age);
        dest.writeTypedList(parentFilters);
        dest.writeValue(availableForAdvice);
        dest.writeValue(rating);
        // rated is written as 1 or 0, and the reader takes any nonzero byte as true.
        dest.writeByte((byte) (rated ? 1 : 0));
        dest.writeString(gointTo);
        // The flags are passed on to the nested object. A null current position round-trips as
        // null.
        dest.writeParcelable(currentlyIn, flags);
        dest.writeInt(isFriend);
        dest.writeTypedList(userLocation);
    }
}
