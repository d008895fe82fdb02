/*
 * A filter category that can travel between screens as a Parcelable, either holding a list of
 * SubFilterBO choices or standing for a rating. Parcel writing and reading follow one fixed field
 * order, and the nested children are written and rebuilt through SubFilterBO.CREATOR.
 */
package app.com.surfer.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A filter category. A ratingValue of -1 marks a category with checkable children; any other
 * value marks the star-rating entry.
 */
public class ParentFilterBO implements Parcelable {

    private Integer id;
    private String name;
    private int parentSortIndex;
    /**
     * Starts at -1, so every category is a checkable one unless a rating is set.
     */
    private float ratingValue = -1;
    private List<SubFilterBO> childFilter;

    public ParentFilterBO() {
    }

    /**
     * Builds the rating entry. id stays null, parentSortIndex stays 0 and childFilter stays null,
     * so callers must not iterate its children.
     */
    public ParentFilterBO(String name, float ratingValue) {
        this.name = name;
        this.ratingValue = ratingValue;
    }

    /**
     * Reads id, name, parentSortIndex, ratingValue and childFilter in that order, mirroring
     * writeToParcel. Any new field must be added at the same position on both sides.
     */
    protected ParentFilterBO(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        parentSortIndex = in.readInt();
        ratingValue = in.readFloat();
        // Each child is rebuilt with SubFilterBO.CREATOR, so the checked flags survive the trip. A
        // list written as null comes back as null.
        childFilter = in.createTypedArrayList(SubFilterBO.CREATOR);
    }

    public static final Creator<ParentFilterBO> CREATOR = new Creator<ParentFilterBO>() {
        @Override
        public ParentFilterBO createFromParcel(Parcel in) {
            return new ParentFilterBO(in);
        }

        @Override
        public ParentFilterBO[] newArray(int size) {
            return new ParentFilterBO[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentSortIndex() {
        return parentSortIndex;
    }

    public float getRatingValue() {
        return ratingValue;
    }

    /**
     * Setting any value other than -1 turns a checkable category into a rating entry.
     */
    public void setRatingValue(float ratingValue) {
        this.ratingValue = ratingValue;
    }

    public List<SubFilterBO> getChildFilter() {
        return childFilter;
    }

    /**
     * The list is stored as given, so later changes by the caller show through this category.
     */
    public void setChildFilter(List<SubFilterBO> childFilter) {
        this.childFilter = childFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id distinguishable from 0.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(parentSortIndex);
        dest.writeFloat(ratingValue);
        dest.writeTypedList(childFilter);
    }
}
