/*
 * Purchase event for the payment-error screen; it adds no params override.
 */
package app.analytics2;

public final class PaymentErrorScreenShownEvent extends PurchaseEvent {
    public PaymentErrorScreenShownEvent() {
        super("UiPaymentErrorScreenShown", null);
    }
}
