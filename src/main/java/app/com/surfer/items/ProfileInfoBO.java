/*
 * One label-and-value row of a profile. Which constructor is used decides the row's form: an icon
 * with a label, a plain label and value, or a label and value with a rating and a flag saying
 * whether the viewer may rate.
 */
package app.com.surfer.items;

/**
 * One row of a profile: a label and its value, with stars when ratingValue is not -1.
 */
public class ProfileInfoBO {

    private int iconRes;
    private String key;
    private String value;
    /**
     * -1 means no stars. Only the four-argument constructor sets another value.
     */
    private float ratingValue = -1;
    private boolean canUserRate;

    /**
     * Leaves value null and ratingValue at -1, so the row carries just an icon and a label.
     */
    public ProfileInfoBO(int iconRes, String key) {
        this.iconRes = iconRes;
        this.key = key;
    }

    /**
     * iconRes stays 0 here, meaning the row has no icon resource.
     */
    public ProfileInfoBO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ProfileInfoBO(String key, String value, float ratingValue, boolean canUserRate) {
        this.key = key;
        this.value = value;
        this.ratingValue = ratingValue;
        this.canUserRate = canUserRate;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only the value can change after construction. The label, icon and rating are fixed.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public float getRatingValue() {
        return ratingValue;
    }

    public boolean isCanUserRate() {
        return canUserRate;
    }
}
