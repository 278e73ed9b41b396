package analytics

import statistics.AnalyticsEvent

/**
 * The sign-in-by-code screens' button events, counted in the registration events' group.
 */
sealed class AuthEvent(override val name: String) : AnalyticsEvent {
    override val group: String = "appregistration"

    sealed class ClickEvent(name: String) : AuthEvent(name) {
        data object Dismissed : ClickEvent("UiEnterCodeOnDeviceScreenDismissed")
        data object BackClick : ClickEvent("BackButtonPressed")
        data object RetryClick : ClickEvent("UiTryAgainButtonPressed")
    }
}
