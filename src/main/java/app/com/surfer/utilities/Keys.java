/*
 * One field, Name, whose value equals its own name.
 */
package app.com.surfer.utilities;

/**
 * Request parameter keys.
 */
public class Keys {

    public static String Name = "Name";
}
