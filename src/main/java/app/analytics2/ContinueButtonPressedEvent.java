/*
 * Purchase event for the continue button, whose source is always the replenish-personal-account
 * data screen.
 */
package app.analytics2;

import app.tv.types.SubscriptionScreenType;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class ContinueButtonPressedEvent extends PurchaseEvent {

    private final Map<String, Object> params;

    public ContinueButtonPressedEvent() {
        super("UiContinueButtonPressed", null);

        // The only entry is a fixed constant, so every instance holds equal contents; getParams
        // returns this one HashMap each time.
        params = MapsKt.hashMapOf(
                TuplesKt.to("source", SubscriptionScreenType.REPLENISH_PERSONAL_ACCOUNT_DATA_SCREEN)
        );
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
