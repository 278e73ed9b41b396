/*
 * Purchase event for the turn-off-autopayment screen; it adds no params override.
 */
package app.analytics2;

public final class TurnOffAutopaymentScreenShownEvent extends PurchaseEvent {

    public TurnOffAutopaymentScreenShownEvent() {
        super("UiTurnOffAutopaymentScreenShown", null);
    }
}
