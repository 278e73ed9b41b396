/*
 * Lists purchase entry sources with int codes separate from PurchasesButtonPlace's codes.
 */
package com.zenrorio.proto.events.purchases

enum class PurchasesSource(val value: Int) {
    VOD_CONTENT_CARD(1),
    TV_VIDEO_PLAYER(2),
    PROFILE_SUBSCRIPTIONS(3);
}
