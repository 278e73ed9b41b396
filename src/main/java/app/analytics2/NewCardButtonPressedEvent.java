/*
 * Purchase event for the new-card button, always reported with the add-card dialog as its source.
 */
package app.analytics2;

import app.tv.types.SubscriptionScreenType;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class NewCardButtonPressedEvent extends PurchaseEvent {

    private final Map<String, Object> params;

    public NewCardButtonPressedEvent() {
        super("UiNewCardButtonPressed", null);

        // A single fixed entry; getParams returns this same HashMap on every call.
        params = MapsKt.hashMapOf(
                TuplesKt.to("source", SubscriptionScreenType.ADD_CARD_DIALOG_SCREEN)
        );
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
