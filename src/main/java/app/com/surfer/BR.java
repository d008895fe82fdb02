/*
 * Holds a single integer constant, zero, under the name _all.
 */
package app.com.surfer;

public class BR {
    public static final int _all = 0;
    
}
