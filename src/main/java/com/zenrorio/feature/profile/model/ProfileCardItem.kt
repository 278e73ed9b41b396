package com.zenrorio.feature.profile.model

/**
 * Sealed class representing the data model for a card item on the Profile screen.
 *
 * It has 3 types:
 * - CommonProfileCardItem: standard card
 * - LargeProfileCardItem: larger card
 * - AccountProfileCardItem: card that also carries a mobile phone and a tricolor ID
 */
sealed class ProfileCardItem(
    open val imageResourceId: Int,
    open val title: String? = null,
    open val subtitle: String? = null,
    open val isEnabled: Boolean = true,
    open val actionOnClick: ProfileCardAction
) {

    /**
     * Standard card item.
     *
     * @param imageResourceId -> Drawable icon resource
     * @param title -> Optional card title
     * @param subtitle -> Optional card subtitle
     * @param isEnabled -> Whether the card is enabled
     * @param actionOnClick -> Action to perform when this card is clicked
     */
    data class CommonProfileCardItem(
        override val imageResourceId: Int,
        override val title: String? = null,
        override val subtitle: String? = null,
        override val isEnabled: Boolean = true,
        override val actionOnClick: ProfileCardAction
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick)

    /**
     * Larger card item.
     *
     * @param imageResourceId -> Drawable icon resource
     * @param title -> Optional card title
     * @param subtitle -> Optional card subtitle
     * @param isEnabled -> Whether the card is enabled
     * @param actionOnClick -> Action to perform when this card is clicked
     */
    data class LargeProfileCardItem(
        override val imageResourceId: Int,
        override val title: String? = null,
        override val subtitle: String? = null,
        override val isEnabled: Boolean = true,
        override val actionOnClick: ProfileCardAction
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick)

    /**
     * Account card item that also carries a phone number and an ID.
     *
     * @param imageResourceId -> Drawable icon resource
     * @param title -> Optional card title
     * @param subtitle -> Optional card subtitle
     * @param isEnabled -> Whether the card is enabled
     * @param actionOnClick -> Action to perform when this card is clicked
     * @param mobilePhone -> Optional mobile phone number
     * @param tricolorId -> Optional user's tricolor ID
     */
    data class AccountProfileCardItem(
        override val imageResourceId: Int,
        override val title: String? = null,
        override val subtitle: String? = null,
        override val isEnabled: Boolean = true,
        override val actionOnClick: ProfileCardAction,
        val mobilePhone: String? = null,
        val tricolorId: String? = null
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick)
}
