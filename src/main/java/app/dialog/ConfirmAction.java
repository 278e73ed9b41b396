/*
 * Two outcomes of a confirmation: cancel or change.
 */
package app.dialog;

public enum ConfirmAction {
    CANCEL,
    CHANGE
}
