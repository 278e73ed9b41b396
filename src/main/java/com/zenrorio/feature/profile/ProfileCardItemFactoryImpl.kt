/*
 * Builds profile and support cards from string resources and AppConfig feature flags, and returns
 * null when a card's gating flag is off. Each card pairs a drawable, localized text and, for
 * profile cards, a ProfileCardAction for the click. Where isAuthorized is taken, it either chooses
 * between two card variants or only sets isEnabled. Only the My movie/purchases choice also reads
 * SettingsRepository at runtime.
 */
package com.zenrorio.feature.profile

import com.zenrorio.R
import com.zenrorio.feature.profile.model.ProfileCardAction.LOG_IN_OR_REGISTRATION
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_ACCOUNT_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_CODE_ACTIVATION_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_MY_MOVIE_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_PURCHASES_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_SETTINGS_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_SUBSCRIPTIONS_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardAction.OPEN_SUPPORT_SCREEN
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.AppConfig.PRODG_WATCH_HISTORY_IS_ENABLED
import com.zenrorio.util.AppConfig.PRODG_WATCH_LATER_IS_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_ABOUT_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_PARENTAL_CONTROL_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_PROFILE_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_SUBSCRIPTION_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_SUPPORT_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_IS_TIMEZONE_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM
import com.zenrorio.util.AppConfig.SETTINGS_SUPPORT_IS_CHAT_ENABLED
import com.zenrorio.util.AppConfig.SETTINGS_SUPPORT_IS_PHONE_ENABLED

class ProfileCardItemFactoryImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
) : ProfileCardItemFactory {

    /**
     * True when any of the three My movie sub-features is on. The getter re-reads the flags on
     * every access. For example, purchases off and watch later on gives true.
     */
    private val isMyMovieAvailable: Boolean
        get() = SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED ||
            PRODG_WATCH_LATER_IS_ENABLED ||
            PRODG_WATCH_HISTORY_IS_ENABLED

    /**
     * True if at least one of the parental-control, remember-login or timezone flags is on; with
     * all three off, createSettingsCard returns null.
     */
    private val isSettingsAvailable: Boolean
        get() = SETTINGS_IS_PARENTAL_CONTROL_ENABLED ||
            SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED ||
            SETTINGS_IS_TIMEZONE_ENABLED

    override fun createAccountCard(
        isAuthorized: Boolean,
        domainCode: String?,
        mobilePhone: String?
    ): ProfileCardItem? = if (SETTINGS_IS_PROFILE_ENABLED) {
        // Signed-in variant: it carries mobilePhone and domainCode (stored as tricolorId), either
        // of which may be null, has no subtitle, and opens the account screen.
        if (isAuthorized) {
            ProfileCardItem.AccountProfileCardItem(
                imageResourceId = R.drawable.ic_profile_account,
                title = resourcesProvider.getString(R.string.settings_group_account),
                actionOnClick = OPEN_ACCOUNT_SCREEN,
                mobilePhone = mobilePhone,
                tricolorId = domainCode
            )
        } else {
            // Signed-out variant: it shows a register-or-log-in subtitle with the matching action,
            // and ignores domainCode and mobilePhone.
            ProfileCardItem.AccountProfileCardItem(
                imageResourceId = R.drawable.ic_profile_account,
                title = resourcesProvider.getString(R.string.settings_group_account),
                subtitle = resourcesProvider.getString(R.string.reg_or_auth_text),
                actionOnClick = LOG_IN_OR_REGISTRATION
            )
        }
    } else {
        null
    }


    /**
     * Built whenever the scratch-card flag is on, even for signed-out users. isAuthorized only
     * sets isEnabled, so the card is disabled rather than hidden.
     */
    override fun createCodeActivationCard(isAuthorized: Boolean): ProfileCardItem? = if (SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM) {
        ProfileCardItem.CommonProfileCardItem(
            imageResourceId = R.drawable.ic_profile_code_activation,
            title = resourcesProvider.getString(R.string.settings_activation_code),
            isEnabled = isAuthorized,
            actionOnClick = OPEN_CODE_ACTIVATION_SCREEN
        )
    } else {
        null
    }

    override fun createMyMoviesOrPurchasesCard(isAuthorized: Boolean): ProfileCardItem? {
        // Both the runtime ProDG switch and at least one My movie flag are needed here. Because
        // isMyMovieAvailable includes the purchases flag, turning ProDG on with only purchases
        // enabled yields the My movie card, never the purchases card. With ProDG off and purchases
        // on, the next branch builds the purchases card. With all three flags off, null is
        // returned.
        return if (settingsRepository.isProDgEnabled && isMyMovieAvailable) {
            ProfileCardItem.LargeProfileCardItem(
                imageResourceId = R.drawable.ic_profile_my_movie,
                title = resourcesProvider.getString(R.string.settings_my_movie),
                isEnabled = isAuthorized,
                actionOnClick = OPEN_MY_MOVIE_SCREEN
            )
        } else if (SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED) {
            ProfileCardItem.LargeProfileCardItem(
                imageResourceId = R.drawable.ic_profile_purchases,
                title = resourcesProvider.getString(R.string.settings_purchases),
                isEnabled = isAuthorized,
                actionOnClick = OPEN_PURCHASES_SCREEN
            )
        } else {
            null
        }
    }

    /**
     * Takes no auth state and passes no isEnabled, so this card's enabled state is the item's
     * default.
     */
    override fun createSettingsCard(): ProfileCardItem? = if (isSettingsAvailable) {
        ProfileCardItem.CommonProfileCardItem(
            imageResourceId = R.drawable.ic_profile_settings,
            title = resourcesProvider.getString(R.string.navigation_settings),
            actionOnClick = OPEN_SETTINGS_SCREEN
        )
    } else {
        null
    }

    override fun createSupportCard(): ProfileCardItem? = if (SETTINGS_IS_SUPPORT_ENABLED) {
        ProfileCardItem.CommonProfileCardItem(
            imageResourceId = R.drawable.ic_profile_support,
            title = resourcesProvider.getString(R.string.help_profile),
            actionOnClick = OPEN_SUPPORT_SCREEN
        )
    } else {
        null
    }

    /**
     * The only profile card here that always has a subtitle, whatever the auth state.
     */
    override fun createSubscriptionsCard(): ProfileCardItem? = if (SETTINGS_IS_SUBSCRIPTION_ENABLED) {
        ProfileCardItem.LargeProfileCardItem(
            imageResourceId = R.drawable.ic_profile_subscriptions,
            title = resourcesProvider.getString(R.string.navigation_subscription),
            subtitle = resourcesProvider.getString(R.string.subscription_text_profile),
            actionOnClick = OPEN_SUBSCRIPTIONS_SCREEN
        )
    } else {
        null
    }

    /**
     * Has no flag and never returns null. The caller must supply a non-null domainCode, which is
     * passed through unchanged.
     */
    override fun createTricolorIdSupportCard(domainCode: String): SupportCardItem = SupportCardItem.TricolorIdSupportCardItem(
        R.drawable.ic_account_tricolor_selector,
        resourcesProvider.getString(R.string.tricolor_id),
        domainCode
    )

    /**
     * Both the title and the phone number come from string resources.
     */
    override fun createPhoneSupportCard(): SupportCardItem? = if (SETTINGS_SUPPORT_IS_PHONE_ENABLED) {
        SupportCardItem.PhoneSupportCardItem(
            R.drawable.ic_profile_callback,
            resourcesProvider.getString(R.string.support_mobile_text3),
            resourcesProvider.getString(R.string.support_mobile_number)
        )
    } else {
        null
    }

    override fun createChatSupportCard(): SupportCardItem? = if (SETTINGS_SUPPORT_IS_CHAT_ENABLED) {
        // Arguments are positional, so their order must match ChatSupportCardItem's parameters;
        // the header comes first, then the two further strings.
        SupportCardItem.ChatSupportCardItem(
            R.drawable.ic_profile_support,
            resourcesProvider.getString(R.string.support_chat_header),
            resourcesProvider.getString(R.string.support_wa3),
            resourcesProvider.getString(R.string.support_v3)
        )
    } else {
        null
    }

    override fun createAboutSupportCard(
        version: String?,
        device: String?
    ): SupportCardItem? = if (SETTINGS_IS_ABOUT_ENABLED) {
        // version and device pass through unchanged and may be null. The icon is the same drawable
        // used by the code-activation card.
        SupportCardItem.AboutSupportCardItem(
            R.drawable.ic_profile_code_activation,
            resourcesProvider.getString(R.string.settings_group_about),
            version,
            device
        )
    } else {
        null
    }
}
