/*
 * Declares an empty public class with no fields or methods.
 */
package app.com.surfer.adapters.dashboard;

public class Dummy {}
