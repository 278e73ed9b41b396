/*
 * Purchase event for the card dialog screen that records which card position was shown.
 */
package app.analytics2;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class CardDialogScreenShownEvent extends PurchaseEvent {
    private final Map<String, Object> params;

    public CardDialogScreenShownEvent(int cardPosition) {
        super("UiCardDialogScreenShown", null);

        // Built once per instance with cardPosition boxed to Integer; getParams returns this same
        // HashMap on every call.
        params = MapsKt.hashMapOf(
                TuplesKt.to("cardPosition", cardPosition)
        );
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
