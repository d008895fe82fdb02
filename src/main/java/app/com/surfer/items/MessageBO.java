/*
 * A chat message. Six fields travel over the channel, and mRowType is kept only on the device that
 * shows it.
 */
package app.com.surfer.items;

import com.google.gson.annotations.Expose;

/**
 * A chat message as it travels through PubNub. Only the @Expose fields are published.
 */
public class MessageBO {

    @Expose
    private String senderImage;
    @Expose
    private String date;
    @Expose
    private String name;
    @Expose
    private String senderId;
    @Expose
    private String text;
    @Expose
    private String senderName;
    // 0: own message, 1: another user's
    private int mRowType;

    /**
     * All seven values are set at once. The row type is the only one that can be changed
     * afterwards.
     */
    public MessageBO(String senderImage, String date, String name, String senderId, String text,
                     String senderName, int mRowType) {
        this.senderImage = senderImage;
        this.date = date;
        this.name = name;
        this.senderId = senderId;
        this.text = text;
        this.senderName = senderName;
        this.mRowType = mRowType;
    }

    public String getDate() {
        return date;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getmRowType() {
        return mRowType;
    }

    /**
     * The row type is never published, so a message read back from the channel carries none of its
     * own. This setter assigns it locally.
     */
    public void setmRowType(int mRowType) {
        this.mRowType = mRowType;
    }
}
