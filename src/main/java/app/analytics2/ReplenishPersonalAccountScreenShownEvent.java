/*
 * Purchase event for the replenish-personal-account screen; it adds no params override.
 */
package app.analytics2;

public final class ReplenishPersonalAccountScreenShownEvent extends PurchaseEvent {

    public ReplenishPersonalAccountScreenShownEvent() {
        super("UiReplenishPersonalAccountScreenShown", null);
    }
}
