/*
 * Purchase event for the add-card dialog screen; it adds no params override.
 */
package app.analytics2;

public final class AddCardDialogScreenShownEvent extends PurchaseEvent {

    public AddCardDialogScreenShownEvent() {
        super("UiAddCardDialogScreenShown", null);
    }
}
