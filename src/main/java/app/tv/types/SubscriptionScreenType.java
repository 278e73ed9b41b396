/*
 * Identifies subscription and payment screens by numeric code, read through getCode. Codes are
 * sparse, skipping 7, 14 and 15, so ordinal and code drift apart: PAYMENT_METHOD_CHOICE_SCREEN has
 * ordinal 6 but code 8.
 */
package app.tv.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionScreenType {
    PROFILE_SUBSCRIPTIONS(1),
    SUBSCRIPTION_SCREEN(2),
    OFFER_GROUP_CHOICE_SCREEN(3),
    SUBSCRIPTION_CONTENT_SCREEN(4),
    VOD_CONTENT_CARD(5),
    TV_INFO_PANEL(6),
    PAYMENT_METHOD_CHOICE_SCREEN(8),
    PROFILE_ACCOUNT(9),
    PROFILE_ACCOUNT_CARD_MANAGE_DIALOG(10),
    PAY_SUBSCRIPTION_SUCCESS_SCREEN(11),
    PAY_VOD_SUCCESS_SCREEN(12),
    ADD_CARD_DIALOG_SCREEN(13),
    REPLENISH_PERSONAL_ACCOUNT_DATA_SCREEN(16);

    private static final EnumEntries byCode = EnumEntriesKt.enumEntries(values());
    private final int code;

    SubscriptionScreenType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
