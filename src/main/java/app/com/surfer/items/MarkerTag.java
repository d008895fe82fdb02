/*
 * Ties a map marker to its data. The three references are fixed at construction and never change,
 * so the marker's meaning stays the same for its whole life.
 */
package app.com.surfer.items;

/**
 * What a map marker stands for: a user at one of their planned places or where they are now.
 */
public class MarkerTag {

    private UserBO userBO;
    private UserLocationBO userLocationBO;
    private CurrentlyInBO currentlyInBO;

    public MarkerTag(UserBO userBO, UserLocationBO userLocationBO, CurrentlyInBO currentlyInBO) {
        this.userBO = userBO;
        this.userLocationBO = userLocationBO;
        this.currentlyInBO = currentlyInBO;
    }

    public UserBO getUserBO() {
        return userBO;
    }

    public UserLocationBO getUserLocationBO() {
        return userLocationBO;
    }

    public CurrentlyInBO getCurrentlyInBO() {
        return currentlyInBO;
    }
}
