/*
 * Lists the actions a profile card can trigger; every ProfileCardItem stores one in actionOnClick.
 */
package com.zenrorio.feature.profile.model

enum class ProfileCardAction {
    LOG_IN_OR_REGISTRATION,
    OPEN_ACCOUNT_SCREEN,
    OPEN_SUBSCRIPTIONS_SCREEN,
    OPEN_MY_MOVIE_SCREEN,
    OPEN_PURCHASES_SCREEN,
    OPEN_CODE_ACTIVATION_SCREEN,
    OPEN_SETTINGS_SCREEN,
    OPEN_SUPPORT_SCREEN
}
