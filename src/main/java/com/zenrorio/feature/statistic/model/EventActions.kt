/*
 * Action name constants; const val values are inlined into callers at compile time, so changes
 * need them recompiled.
 */
package com.zenrorio.feature.statistic.model

object EventActions {
    const val EVENT_OPERATION_STATE: String = "operationState"
    const val APP_COLLAPSED: String = "AppCollapsed"
    const val REGISTRATION_ERROR: String = "RegistrationError"
    const val AUTH_ERROR: String = "AuthorizationError"
}
