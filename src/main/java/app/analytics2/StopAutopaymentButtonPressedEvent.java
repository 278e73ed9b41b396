/*
 * Purchase event for the stop-autopayment button, sent from the card-manage dialog with the card's
 * position.
 */
package app.analytics2;

import app.tv.types.SubscriptionScreenType;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class StopAutopaymentButtonPressedEvent extends PurchaseEvent {
    private final Map<String, Object> params;

    public StopAutopaymentButtonPressedEvent(int cardPosition) {
        super("UiStopAutopaymentButtonPressed", null);

        // It has the same shape as the start-autopayment event; only the event name passed to
        // PurchaseEvent tells the two apart.
        params = MapsKt.hashMapOf(
                TuplesKt.to("source", SubscriptionScreenType.PROFILE_ACCOUNT_CARD_MANAGE_DIALOG),
                TuplesKt.to("cardPosition", cardPosition)
        );
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
