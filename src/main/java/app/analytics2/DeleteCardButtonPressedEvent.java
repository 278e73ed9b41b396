/*
 * Purchase event for the delete-card button, recording which card was chosen and whether
 * autopayment was on.
 */
package app.analytics2;

import app.player.RxUtils;

import app.tv.types.SubscriptionScreenType;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class DeleteCardButtonPressedEvent extends PurchaseEvent {
    private final Map<String, Object> params;

    public DeleteCardButtonPressedEvent(int cardPosition, boolean autoPayment) {
        super("UiDeleteCardButtonPressed", null);

        // The source is fixed to the card-manage dialog constant; autoPayment is stored as the int
        // from RxUtils.booleanToInt rather than as a boolean; the map is built once and shared by
        // getParams.
        params = MapsKt.hashMapOf(
                TuplesKt.to("source", SubscriptionScreenType.PROFILE_ACCOUNT_CARD_MANAGE_DIALOG),
                TuplesKt.to("cardPosition", cardPosition),
                TuplesKt.to("autoPayment", RxUtils.booleanToInt(autoPayment))
        );
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
