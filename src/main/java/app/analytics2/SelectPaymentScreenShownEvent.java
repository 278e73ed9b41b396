/*
 * Purchase event for the select-payment screen; it adds no params override.
 */
package app.analytics2;

public final class SelectPaymentScreenShownEvent extends PurchaseEvent {

    public SelectPaymentScreenShownEvent() {
        super("UiSelectPaymentScreenShown", null);
    }
}
