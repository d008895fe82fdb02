/*
 * The fields are filled only by deserialization, since there is no constructor or setter for them.
 * Only lastMessage can be changed afterwards, so a list can refresh its preview text.
 */
package app.com.surfer.items;

/**
 * A conversation with another user; chatId is its PubNub channel.
 */
public class ConversationBO {

    private Integer id;
    private String chatId;
    private UserBO user;
    private String lastMessage;

    public Integer getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public UserBO getUser() {
        return user;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
