/*
 * Enumerates the screens and dialogs where a purchase button sits, each with a fixed int code.
 */
package com.zenrorio.proto.events.purchases

enum class PurchasesButtonPlace(val value: Int){
    PROFILE_SUBSCRIPTIONS(1),
    SUBSCRIPTION_SCREEN(2),
    OFFER_GROUP_CHOICE_SCREEN(3),
    SUBSCRIPTION_CONTENT_SCREEN(4),
    VOD_CONTENT_CARD(5),
    TV_INFO_PANEL(6),
    /**
     * Code 7 is not used, so codes skip from 6 to 8.
     */
    PAYMENT_METHOD_CHOICE_SCREEN(8),
    PROFILE_ACCOUNT(9),
    PROFILE_ACCOUNT_CARD_MANAGE_DIALOG(10),
    PAY_SUBSCRIPTION_SUCCESS_SCREEN(11),
    PAY_VOD_SUCCESS_SCREEN(12);
}
