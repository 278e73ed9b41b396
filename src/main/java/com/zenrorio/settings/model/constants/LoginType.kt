/*
 * Names three login states: unauthorized, login with password, login with SMS.
 */
package com.zenrorio.settings.model.constants

enum class LoginType {
    UNAUTHORIZED,
    AUTH_LOGIN_PASS,
    AUTH_LOGIN_SMS
}
