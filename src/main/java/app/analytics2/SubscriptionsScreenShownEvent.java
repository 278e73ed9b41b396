/*
 * Purchase event for the subscriptions screen; it adds no params override.
 */
package app.analytics2;

public final class SubscriptionsScreenShownEvent extends PurchaseEvent {

    public SubscriptionsScreenShownEvent() {
        super("UiSubscriptionsScreenShown", null);
    }
}
