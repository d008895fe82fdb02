/*
 * One checkable choice in a filter category. It carries its id, name and checked state through a
 * Parcel in one fixed order, as ParentFilterBO's children.
 */
package app.com.surfer.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice inside a filter category.
 */
public class SubFilterBO implements Parcelable {

    private Integer id;
    private String name;
    private boolean checked;

    public SubFilterBO() {
    }

    /**
     * Reads id, name, then checked, matching the write order exactly.
     */
    protected SubFilterBO(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // Any byte other than 0 reads as checked. The writer only ever writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<SubFilterBO> CREATOR = new Creator<SubFilterBO>() {
        @Override
        public SubFilterBO createFromParcel(Parcel in) {
            return new SubFilterBO(in);
        }

        @Override
        public SubFilterBO[] newArray(int size) {
            return new SubFilterBO[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changed when the user ticks or clears the choice. The new state travels with the object the
     * next time it is parcelled.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null id survive the trip, unlike writeInt.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
