/*
 * Purchase event for the enter-email screen; it adds no params override.
 */
package app.analytics2;

public final class EnterEmailScreenShownEvent extends PurchaseEvent {

    public EnterEmailScreenShownEvent() {
        super("UiEnterEmailScreenShown", null);
    }
}
