package com.zenrorio.shieldauthlib

import com.zenrorio.shieldauthlib.sso.OAuthErrorCode
import com.zenrorio.shieldauthlib.sso.SsoError

fun DrmErrorList.getShieldMessage(): ShieldMessage {
    // Only the first error is reported; an empty list maps to NO_SHIELD.
    val error = this.errors.firstOrNull()
    return if (error != null) {
        ShieldMessage(error.code, error.title)
    } else {
        ShieldMessage.get(ShieldError.NO_SHIELD)
    }
}


fun SsoError.getShieldMessage(): ShieldMessage {
    return when (this) {
        is SsoError.Server -> {
            // Handle sso server error
            Logger.debug("SsoError", "SsoError.shieldMessage", "Server sso error = '{$code: $description}'")
            // A parsable "code|text" description takes precedence, so ACCESS_DENIED is checked
            // only when the description is null or does not parse.
            description?.getShieldMessage() ?: when (OAuthErrorCode.from(code)) {
                OAuthErrorCode.ACCESS_DENIED -> ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_CANCEL_1)
                else -> ShieldMessage(ShieldError.ERROR_AUTH_SSO_15.code, description ?: "")
            }
        }

        is SsoError.UserCancelledImplicitly -> {
            ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_CANCEL_2)
        }

        is SsoError.NoBrowser -> {
            ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_9)
        }

        is SsoError.NoNetwork -> ShieldMessage.get(ShieldError.NO_SHIELD)

        else -> {
            Logger.debug(
                "SsoError",
                "SsoError.shieldMessage",
                "Internal sso error = '$this'",
            )
            ShieldMessage.get(ShieldError.INTERNAL)
        }
    }
}


// Parses a "code|text" description into a message
fun String.getShieldMessage(): ShieldMessage? {
    // Splits on every "|", so text containing another "|" yields more than two parts and returns
    // null; a non-integer code also returns null.
    val matchResult = this.split("|")
    if (matchResult.size == 2) {
        val code = matchResult.get(0).toIntOrNull()
        if (code != null) {
            return ShieldMessage(code, matchResult.get(1))
        }
    }
    return null
}
