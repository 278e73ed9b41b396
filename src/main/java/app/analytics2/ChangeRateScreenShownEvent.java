/*
 * Purchase event for the change-rate screen; it adds no params override.
 */
package app.analytics2;

public final class ChangeRateScreenShownEvent extends PurchaseEvent {

    public ChangeRateScreenShownEvent() {
        super("UiChangeRateScreenShown", null);
    }
}
