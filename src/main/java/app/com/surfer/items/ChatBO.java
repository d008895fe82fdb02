/*
 * Holds one chat line: sender name, time text, message text, and whether the line was sent by the
 * current user.
 */
package app.com.surfer.items;

public class ChatBO {

    private String name;
    private String time;
    private String text;
    private boolean self;

    public ChatBO(String name, String time, String text, boolean self) {
        this.name = name;
        this.time = time;
        this.text = text;
        this.self = self;
    }
}
