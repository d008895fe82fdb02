/*
 * The callback carries no data, so the listener reads the submitted choice back from the filter
 * objects.
 */
package app.com.surfer.interfaces;

/**
 * Called when a filter choice dialog is submitted; the choice is kept in the filter's children.
 */
public interface OnEditProfileFiltersSubmit {
    void OnEditProfileFiltersSubmit();
}
