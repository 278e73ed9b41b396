/*
 * Holds the action names logged for purchase analytics events: screens shown, buttons or cards
 * pressed, and a card purchase error. Each is a compile-time string constant, so it is inlined at
 * call sites and can be used in when branches and annotations.
 */
package com.zenrorio.proto.events.purchases

object PurchasesEventActions {
    /**
     * Most values are the constant name in PascalCase, keeping the Ui prefix.
     */
    const val UI_PERSONAL_ACCOUNT_PRESSED = "UiPersonalAccountPressed"
    const val UI_SUBSCRIPTIONS_SCREEN_SHOWN = "UiSubscriptionsScreenShown"
    const val UI_BENEFITS_BUTTON_PRESSED = "UiBenefitsButtonPressed"
    const val UI_STOP_AUTOPAYMENT_BUTTON_PRESSED = "UiStopAutopaymentButtonPressed"
    const val UI_SUBSCRIPTION_PRESSED = "UiSubscriptionPressed"
    const val UI_SUBSCRIPTION_SCREEN_SHOWN = "UiSubscriptionScreenShown"
    const val UI_ACTIVATE_SUBSCRIPTION_BUTTON_PRESSED = "UiActivateSubscriptionButtonPressed"
    const val UI_ACTION_BUTTON_PRESSED = "UiActionButtonPressed"
    /**
     * The value is UiGoButtonPressed, without Card, so events are recorded under that string and
     * not one built from the constant name.
     */
    const val UI_GO_CARD_BUTTON_PRESSED = "UiGoButtonPressed"
    const val UI_SAVED_CARD_PRESSED = "UiSavedCardPressed"
    const val UI_NEW_CARD_PRESSED = "UiNewCardPressed"
    const val UI_CHANGE_RATE_SCREEN_SHOWN = "UiChangeRateScreenShown"
    const val UI_TURN_OFF_AUTOPAYMENT_SCREEN_SHOWN = "UiTurnOffAutopaymentScreenShown"
    const val UI_ENTER_EMAIL_SCREEN_SHOWN = "UiEnterEmailScreenShown"
    const val UI_SELECT_PAYMENT_SCREEN_SHOWN = "UiSelectPaymentScreenShown"
    const val UI_PAYMENT_ERROR_SCREEN_SHOWN = "UiPaymentErrorScreenShown"
    const val UI_CARD_DIALOG_SCREEN_SHOWN = "UiCardDialogScreenShown"
    const val UI_SUCCESSFUL_SUBSCRIPTION_PAYMENT_SCREEN_SHOWN = "UiSuccessfulSubscriptionPaymentScreenShown"

    const val UI_MORE_CONTENT_BUTTON_PRESSED = "UiMoreContentButtonPressed"

    const val UI_SUBSCRIPTION_COMPOSITION_SCREEN_SHOWN = "UiSubscriptionCompositionScreenShown"
    const val UI_SELECT_SUBSCRIPTION_BUTTON_PRESSED = "UiSelectSubscriptionButtonPressed"

    const val UI_CONTENT_TYPE_PURCHASE_SCREEN_SHOWN = "UiContentTypePurchaseScreenShown"
    const val UI_SELECT_CONTENT_TYPE_PURCHASE_BUTTON_PRESSED = "UiSelectContentTypePurchaseButtonPressed"
    const val UI_COMPOSITION_PURCHASE_BUTTON_PRESSED = "UiCompositionPurchaseButtonPressed"
    const val UI_SUCCESSFUL_VOD_PAYMENT_SCREEN_SHOWN = "UiSuccessfulVodPaymentScreenShown"
    const val UI_DELETE_CARD_BUTTON_PRESSED = "UiDeleteCardButtonPressed"

    /**
     * The only action whose value has no Ui prefix.
     */
    const val CARD_PURCHASE_ERROR = "CardPurchaseError"

}
