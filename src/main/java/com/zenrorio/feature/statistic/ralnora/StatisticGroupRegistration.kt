/*
 * Defines the registration and authorization analytics events as a closed hierarchy of
 * RawStatisticEvent values. Every event reports the fixed group "appregistration" and an action
 * string passed up through the constructor of one of four nested sealed families: Agreement,
 * Common, RegEvents and AuthEvents. Events without payload are singleton objects that keep the
 * base's empty params map. The two error events are data classes that fill params from their
 * constructor values. Action strings come from the companion constants, except the two error
 * actions, which are literals.
 */
package com.zenrorio.feature.statistic.ralnora

import com.zenrorio.feature.statistic.core.RawStatisticEvent

sealed class StatisticGroupRegistration : RawStatisticEvent {
    companion object {
        private const val REGISTRATION_COMPLETED = "RegistrationCompleted"
        private const val UI_PHONE_ENTERED = "UiPhoneEntered"
        private const val REGISTRATION_AGREEMENT_SCREEN = "UiAgreementScreenShown"
        private const val AUTHORIZATION_COMPLETED = "AuthorizationCompleted"
        private const val UI_CLOSE_BUTTON_PRESSED = "UiCloseButtonPressed"
        private const val BACK_BUTTON_PRESSED = "BackButtonPressed"
        private const val UI_LOGIN_AND_PASS_BUTTON_PRESSED = "UiLoginAndPassButtonPressed"
        private const val UI_SMS_CODE_ENTERED = "UiSmsCodeEntered"
        private const val UI_REG_SCREEN_SHOWN = "UiRegScreenShown"
        private const val UI_SMS_CODE_REPEAT_BUTTON_PRESSED = "UiSmsCodeRepeatButtonPressed"
        private const val UI_REG_REPEAT_BUTTON_PRESSED = "UiRegRepeatButtonPressed"
        /**
         * The constant name differs from its value; the value, used by
         * Common.UiShowpassButtonPressed, is what that event reports as its action.
         */
        private const val SHOW_PASSWORD_BUTTON_CLICK = "UiShowpassButtonPressed"
        private const val UI_LOGIN_BUTTON_PRESSED = "UiLoginButtonPressed"
        private const val UI_TRICOLOR_ID_ENTERED = "UiTricolorIdEntered"
        private const val UI_REGISTRATION_BUTTON_PRESSED = "UiRegistrationButtonPressed"
        private const val UI_TRICOLOR_ID_SELECT_BUTTON_PRESSED =
            "UiTricolorIdSelectButtonPressed"
        private const val UI_AGREEMENT_ACCEPTED_BUTTON_PRESSED =
            "UiAgreementAcceptedButtonPressed"

    }

    constructor()
    /**
     * Created once per instance, so each singleton object below holds one map for the whole
     * process; the two error classes override this property rather than writing into it.
     */
    override val params: MutableMap<String, Any?> = hashMapOf()

    override val group = "appregistration"

    sealed class Agreement(override val action: String) : StatisticGroupRegistration() {

        object UiAgreementScreenShown : Agreement(REGISTRATION_AGREEMENT_SCREEN)
        object UiAgreementAcceptedButtonPressed : Agreement(UI_AGREEMENT_ACCEPTED_BUTTON_PRESSED)

    }

    sealed class RegEvents(override val action: String) : StatisticGroupRegistration() {
        data class RegistrationError(
            val code: Int?,
            val message: String
        ) : RegEvents("RegistrationError") {
            /**
             * Built when the instance is created, so a null code still gives an errorCode key:
             * RegistrationError(null, "Timeout") yields {errorCode=null, errorText=Timeout}. As a
             * data class, equality uses only code and message.
             */
            override val params = hashMapOf<String, Any?>("errorCode" to code, "errorText" to message)
        }

    }

    /**
     * Payload-free events outside the agreement step, including both completion events.
     */
    sealed class Common(override val action: String) : StatisticGroupRegistration() {

        object UiRegScreenShown : Common(UI_REG_SCREEN_SHOWN)
        object UiLoginButtonPressed : Common(UI_LOGIN_BUTTON_PRESSED)
        object UiSmsCodeRepeatButtonPressed : Common(UI_SMS_CODE_REPEAT_BUTTON_PRESSED)
        object UiPhoneEntered : Common(UI_PHONE_ENTERED)
        object UiTricolorIdEntered : Common(UI_TRICOLOR_ID_ENTERED)
        object UiSmsCodeEntered : Common(UI_SMS_CODE_ENTERED)
        object UiLoginAndPassButtonPressed : Common(UI_LOGIN_AND_PASS_BUTTON_PRESSED)
        object UiTricolorIdSelectButtonPressed : Common(UI_TRICOLOR_ID_SELECT_BUTTON_PRESSED)
        object UiRegRepeatButtonPressed : Common(UI_REG_REPEAT_BUTTON_PRESSED)
        object UiShowpassButtonPressed : Common(SHOW_PASSWORD_BUTTON_CLICK)
        object UiRegistrationButtonPressed : Common(UI_REGISTRATION_BUTTON_PRESSED)
        object BackButtonPressed : Common(BACK_BUTTON_PRESSED)
        object UiCloseButtonPressed : Common(UI_CLOSE_BUTTON_PRESSED)
        object RegistrationCompleted : Common(REGISTRATION_COMPLETED)
        object AuthorizationCompleted : Common(AUTHORIZATION_COMPLETED)
    }

    sealed class AuthEvents(override val action: String) : StatisticGroupRegistration() {
        data class AuthorizationError(val code: Int?, val message: String) : AuthEvents("AuthorizationError") {
            /**
             * Uses the same payload keys as RegistrationError, so the two error events differ only
             * in family and action string.
             */
            override val params = hashMapOf<String, Any?>("errorCode" to code, "errorText" to message)
        }
    }
}
