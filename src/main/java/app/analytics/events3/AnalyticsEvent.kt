/*
 * Defines the analytics events for the profile and settings area as a sealed hierarchy
 * implementing statistics.AnalyticsEvent, each with a fixed eventName and, where needed, a params
 * map. Events with no arguments are singleton objects. Events that take arguments are classes that
 * build their params at construction, and most tag a ProfileScreenType as source. Every event
 * inherits the same group.
 */
package app.analytics.events3

import app.player.RxUtils
import app.tv.types.ProfileScreenType

sealed class AnalyticsEvent : statistics.AnalyticsEvent {
    /**
     * Shared by every subclass, since none overrides it, so all these events report under one
     * group.
     */
    override val group: String
        get() = "privateOffice"

    object UiProfileScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiProfileScreenShown"
    }

    object UiSettingsScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiSettingsScreenShown"
    }

    object UiAccountScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiAccountScreenShown"
    }

    object UiAboutAppScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiAboutAppScreenShown"
    }

    object UiSupportMobileNumberScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiSupportMobileNumberScreenShown"
    }

    object UiUserAgreementScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiUserAgreementScreenShown"
    }

    object UiPrivacyPolicyScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiPrivacyPolicyScreenShown"
    }

    object UiSupportChatScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiSupportChatScreenShown"
    }

    object UiHelpProfileScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiHelpProfileScreenShown"
    }

    object UiPincodeSettingsScreenShownEvent : AnalyticsEvent() {
        override val eventName = "UiPincodeSettingsScreenShown"
    }

    object AccountLoggedOutEvent : AnalyticsEvent() {
        override val eventName = "AccountLoggedOut"
    }

    object MailAddedEvent : AnalyticsEvent() {
        override val eventName = "MailAdded"
    }

    /**
     * As a data class, two errors with the same code and text compare equal; both fields are
     * private and leave the object only through params.
     */
    data class CodeActivationError(
        private val errorCode: Int? = null,
        private val errorText: String
    ) : AnalyticsEvent() {
        override val eventName = "CodeActivationError"

        /**
         * A fresh map for each instance, filled once by init; for example,
         * CodeActivationError(null, "x") ends up with the single entry errorText.
         */
        override val params = HashMap<String, Any>()

        init {
            // The error code is only reported when present
            if (errorCode != null) {
                params += "errorCode" to errorCode
            }
            // Unlike errorCode, the text is always added, so params is never empty.
            params += "errorText" to errorText
        }
    }

    ///////////////// ARGUMENTED EVENTS ///////////////////
    object UiLogoutButtonPressedEvent : AnalyticsEvent() {
        override val eventName = "UiLogoutButtonPressed"

        /**
         * Because this is an object, the same map instance goes with every logout event; the
         * source is the ProfileScreenType value itself, not a string.
         */
        override val params = hashMapOf<String, Any>("source" to ProfileScreenType.PROFILE_SCREEN)
    }

    /**
     * The entered code text is reported exactly as given, with the promo code screen as source.
     */
    class UiActivationButtonPressedEvent(
        codeText: String
    ) : AnalyticsEvent() {
        override val eventName = "UiActivationButtonPressed"

        override val params = hashMapOf<String, Any>(
            "source" to ProfileScreenType.PROMO_CODE_SCREEN,
            "codeText" to codeText
        )
    }

    class UiRememberLoginButtonPressedEvent(
        status: Boolean
    ) : AnalyticsEvent() {
        override val eventName = "UiRememberLoginButtonPressed"

        /**
         * The Boolean status is sent as the Int that RxUtils.booleanToInt returns, not as a
         * Boolean.
         */
        override val params = hashMapOf<String, Any>(
            "status" to RxUtils.booleanToInt(status),
            "source" to ProfileScreenType.SETTINGS_SCREEN
        )
    }

    /**
     * Encodes status the same way as the remember-login event, but takes the PIN screen as source.
     */
    class UiTogglePincodeButtonPressedEvent(status: Boolean) : AnalyticsEvent() {
        override val eventName = "UiTogglePincodeButtonPressed"

        override val params = hashMapOf<String, Any>(
            "source" to ProfileScreenType.PIN_SCREEN,
            "status" to RxUtils.booleanToInt(status)
        )
    }

    object UiResetPincodeButtonPressedEvent : AnalyticsEvent() {
        override val eventName = "UiResetPincodeButtonPressed"

        override val params = hashMapOf<String, Any>("source" to ProfileScreenType.PIN_SCREEN)
    }
}
