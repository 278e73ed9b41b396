/*
 * Builds the card models for the profile and support screens. Each creator reads a flag on the
 * shared AppConfig.instance when it is called and returns null when that feature is off. Titles
 * come from string resources. createDomainCard is the only creator with no flag check. The
 * actionOnClick value stored on a card is what the click handler later switches on to pick a
 * screen, so each card's action must match a branch there.
 */
package app.profile.card

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.config2.AppConfig
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.settings.SettingsRepository
import state.ActionType
import state.ProfileCardItem

class ProfileCardItemFactoryImpl(
  private val resourcesProvider: ResourceHelper,
  private val settingsRepository: SettingsRepository
) : ProfileCardItemFactory {

  override fun createSupportCard(): ProfileCardItem? {
    // The flag is read on every call and not cached, so a config change shows up the next time the
    // card list is built.
    if (!AppConfig.instance.isSupportEnabled) return null
    return ProfileCardItem.CommonCard(
      icon = R.drawable.ic_support,
      title = resourcesProvider.getStringValue(R.string.support_title),
      actionOnClick = ActionType.OPEN_SUPPORT_SCREEN
    )
  }
  /**
   * Both address and phone may be null and are passed through unchanged. Only isAboutEnabled
   * decides whether the card exists.
   */
  override fun createAboutSupportCard(address: String?, phone: String?): SupportCardItem? {
    if (!AppConfig.instance.isAboutEnabled) return null
    return SupportCardItem.AboutSupportCardItem(
      icon = R.drawable.ic_info,
      title = resourcesProvider.getStringValue(R.string.support_about),
      address = address,
      phone = phone
    )
  }

  /**
   * Unlike the other creators, this one has no feature gate and never returns null, so the caller
   * alone decides when a domain card is wanted.
   */
  override fun createDomainCard(domainCode: String): SupportCardItem = SupportCardItem.DomainIdSupportCardItem(
    icon = R.drawable.ic_domain_id,
    title = resourcesProvider.getStringValue(R.string.profile_domain_id),
    domainCode = domainCode
  )

  /**
   * The card's shape depends on authorization. An authorized user gets deviceName and domainCode
   * and opens the account screen. A guest gets a login subtitle and the login-or-registration
   * action, and both arguments are ignored. Example: isAuthorized=false with deviceName="TV"
   * yields a LOG_IN_OR_REGISTRATION card with no device name.
   */
  override fun createAccountCard(isAuthorized: Boolean, deviceName: String?, domainCode: String?): ProfileCardItem? {

    fun isAccountAvailable() = AppConfig.instance.isAccountEnabled

    if (!isAccountAvailable()) return null
    return if (isAuthorized) {
      ProfileCardItem.AccountCard(
        icon = R.drawable.ic_account,
        title = resourcesProvider.getStringValue(R.string.profile_account),
        deviceName = deviceName,
        domainCode = domainCode,
        actionOnClick = ActionType.OPEN_ACCOUNT_SCREEN
      )
    } else {
      ProfileCardItem.AccountCard(
        icon = R.drawable.ic_account,
        title = resourcesProvider.getStringValue(R.string.profile_account),
        subTitle = resourcesProvider.getStringValue(R.string.profile_tab_main_login_auth_text_button),
        actionOnClick = ActionType.LOG_IN_OR_REGISTRATION
      )
    }
  }

  /**
   * This is true when any one of purchases, subscriptions or profile is enabled. It is used only
   * as the second condition of the my-movie branch below.
   */
  private fun hasAccountFeatures() =
    AppConfig.instance.isPurchasesEnabled || AppConfig.instance.isSubscriptionEnabled || AppConfig.instance.isProfileEnabled

  override fun createBillingCard(): SupportCardItem? {
    fun isBillingAvailable() = AppConfig.instance.isBillingEnabled

    if (!isBillingAvailable()) return null
    return SupportCardItem.ChatSupportCardItem(
      icon = R.drawable.ic_support,
      title = resourcesProvider.getStringValue(R.string.billing_title),
      subTitle = resourcesProvider.getStringValue(R.string.billing_text),
      buttonTitle = resourcesProvider.getStringValue(R.string.grid_button_title)
    )
  }

  override fun createSubscriptionsCard(): ProfileCardItem? {
    if (!AppConfig.instance.isShowCurrentPlans) return null

    return ProfileCardItem.LargeCard(
      icon = R.drawable.ic_current_plans,
      title = resourcesProvider.getStringValue(R.string.profile_current_plans),
      subTitle = resourcesProvider.getStringValue(R.string.profile_current_plans_subtitle),
      actionOnClick = ActionType.OPEN_SUBSCRIPTIONS_SCREEN
    )
  }

  override fun createRegistrationCard(): SupportCardItem? {
    if (!AppConfig.instance.isRegistrationValid) return null

    return SupportCardItem.PhoneSupportCardItem(
      icon = R.drawable.ic_phone,
      title = resourcesProvider.getStringValue(R.string.registration_real),
      buttonTitle = resourcesProvider.getStringValue(R.string.registration_real_text)
    )
  }

  private fun hasSettingsFeatures() =
    AppConfig.instance.isLichkaEnabled || AppConfig.instance.isEpgEnabled || AppConfig.instance.isFavoriteEnabled

  override fun createSettingsCard(): ProfileCardItem? {
    // At least one of the three settings-related flags is enough to show the card; with all three
    // off the result is null.
    if (!hasSettingsFeatures()) return null

    return ProfileCardItem.CommonCard(
      icon = R.drawable.ic_settings,
      title = resourcesProvider.getStringValue(R.string.settings_title),
      actionOnClick = ActionType.OPEN_SETTINGS_SCREEN
    )
  }

  /**
   * isEnterCodeEnabled alone decides whether the card exists, while isAuthorized only sets
   * needsAttention on it.
   */
  override fun createCodeActivationCard(isAuthorized: Boolean): ProfileCardItem? {
    if (!AppConfig.instance.isEnterCodeEnabled) return null

    return ProfileCardItem.CommonCard(
      icon = R.drawable.ic_info,
      title = resourcesProvider.getStringValue(R.string.profile_card_activator),
      actionOnClick = ActionType.OPEN_CODE_ACTIVATION_SCREEN,
      needsAttention = isAuthorized
    )
  }

  /**
   * Branches are tried in order, so my-movie wins over purchases. Example: my-movie available and
   * purchases on gives the my-movie card. My-movie available but purchases, subscriptions and
   * profile all off skips the first branch and fails the purchases check too, so the result is
   * null. My-movie unavailable with purchases on gives the purchases card.
   */
  override fun createMovieOrPurchasesCard(isAuthorized: Boolean): ProfileCardItem? = when {
    settingsRepository.isMyMovieAvailable() && hasAccountFeatures() -> ProfileCardItem.LargeCard(
      icon = R.drawable.ic_mymovie,
      title = resourcesProvider.getStringValue(R.string.mymovie),
      actionOnClick = ActionType.OPEN_MY_MOVIE_SCREEN,
      needsAttention = isAuthorized
    )

    AppConfig.instance.isPurchasesEnabled -> ProfileCardItem.LargeCard(
      icon = R.drawable.ic_purchase,
      title = resourcesProvider.getStringValue(R.string.profile_purchases),
      actionOnClick = ActionType.OPEN_PURCHASES_SCREEN,
      needsAttention = isAuthorized
    )

    else -> null
  }
}
