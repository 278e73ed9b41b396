/*
 * Models the analytics events for the agreement, authorization and registration flows as a sealed
 * hierarchy. Every event reports the group "appregistration" and takes its event name from its
 * constructor argument. Object events keep the empty map created in the base class, while each
 * data-class event overrides parameters with a map built once from its constructor values. The
 * params property reads whichever parameters map the concrete class holds, so a consumer needs
 * only name, group and params.
 */
package app.analytics.events

import app.util2.whenOrNull
import statistics.AnalyticsEvent

sealed class AppRegistrationEvent : AnalyticsEvent {
    override val group: String = "appregistration"
    /**
     * Object events inherit this empty map; because they are singletons, each object holds the
     * same instance across every send.
     */
    open val parameters: MutableMap<String, Any?> = hashMapOf()
    /**
     * Returns the map itself rather than a copy, resolved through the overriding property of the
     * concrete event.
     */
    override val params: Map<String, Any?>
        get() = parameters

    sealed class AgreementEvent(override val name: String) : AppRegistrationEvent() {
        object AgreementScreenShown : AgreementEvent("UiAgreementScreenShown")
        object AgreementAcceptedButtonPressed :
            AgreementEvent("UiAgreementAcceptedButtonPressed")
    }

    sealed class AuthEvent(override val name: String) : AppRegistrationEvent() {
        /**
         * The flag defaults to false, so callers that leave it out report the plain login error.
         */
        data class AuthorizationError(
            private val code: Int?,
            private val message: String,
            private val isAuthByCode: Boolean = false
        ) : AuthEvent("AuthorizationError") {
            /**
             * code is nullable and is stored as is under errorCode, so an error without a code
             * still sends the key with a null value.
             */
            override val parameters: HashMap<String, Any?> = hashMapOf(
                "errorCode" to code,
                "errorText" to message,
                "authCode" to whenOrNull(isAuthByCode, 1)
            )
        }

        /**
         * This event reports the flag under authByCode, while AuthorizationError uses authCode, so
         * consumers must match the key per event.
         */
        data class AuthorizationCompleted(
            private val isAuthByCode: Boolean
        ) : AuthEvent("AuthorizationCompleted") {
            override val parameters: HashMap<String, Any?> = hashMapOf(
                "authByCode" to whenOrNull(isAuthByCode, 1)
            )
        }
    }

    /**
     * Registration errors sit on their own sealed branch, apart from RegistrationEvent, so a when
     * over RegistrationEvent never has to handle them.
     */
    sealed class RegistrationErrorEvent(override val name: String) : AppRegistrationEvent() {
        data class RegistrationError(
            private val code: Int?,
            private val message: String
        ) : RegistrationErrorEvent("RegistrationError") {
            override val parameters: HashMap<String, Any?> = hashMapOf(
                "errorCode" to code,
                "errorText" to message
            )
        }
    }

    sealed class RegistrationEvent(override val name: String) : AppRegistrationEvent() {
        object UiRegScreenShown : RegistrationEvent("UiRegScreenShown")
        object UiLoginAndPassButtonPressed : RegistrationEvent("UiLoginAndPassButtonPressed")
        object UiPhoneEntered : RegistrationEvent("UiPhoneEntered")
        object UiSmsCodeEntered : RegistrationEvent("UiSmsCodeEntered")
        object UiSmsCodeRepeatButtonPressed : RegistrationEvent("UiSmsCodeRepeatButtonPressed")
        object UiLoginButtonPressed : RegistrationEvent("UiLoginButtonPressed")
        object UiRegistrationButtonPressed : RegistrationEvent("UiRegistrationButtonPressed")
        object UiRegRepeatButtonPressed : RegistrationEvent("UiRegRepeatButtonPressed")
        /**
         * The reported name string differs from the object name, so renaming the object leaves the
         * sent event name unchanged.
         */
        object UiAccountIdEntered : RegistrationEvent("UiTricolorIdEntered")
        object BackButtonPressed : RegistrationEvent("BackButtonPressed")
        object UiChoiceAuthorizationScreenShown :
            RegistrationEvent("UiChoiceAuthorizationScreenShown")

        object UiShowpassButtonPressed : RegistrationEvent("UiShowpassButtonPressed")
        object UiTryAgainButtonPressed : RegistrationEvent("UiTryAgainButtonPressed")
        object UiChangeLoginMethodButtonPressed :
            RegistrationEvent("UiChangeLoginMethodButtonPressed")

        /**
         * This is the same case as UiAccountIdEntered: the event name string, not the object name,
         * is what reaches analytics.
         */
        object UiAccountIdSelectButtonPressed :
            RegistrationEvent("UiTricolorIdSelectButtonPressed")

        object RegistrationCompleted : RegistrationEvent("RegistrationCompleted")
        object UiEnterCodeOnDeviceScreenShown :
            RegistrationEvent("UiEnterCodeOnDeviceScreenShown")
    }
}
