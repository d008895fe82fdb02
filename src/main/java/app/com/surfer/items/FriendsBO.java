/*
 * A friend request read from the server. It has only getters, so its fields are filled by
 * deserialization.
 */
package app.com.surfer.items;

/**
 * A friend request: the id of the user who sent it and that user.
 */
public class FriendsBO {

    private Integer userId;
    private UserBO user;

    public Integer getUserId() {
        return userId;
    }

    public UserBO getUser() {
        return user;
    }
}
