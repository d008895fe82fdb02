/*
 * An empty class with no fields or methods, so instances carry no state.
 */
package app.com.surfer.utilities.toolbar;

public class MenuItem {
}
