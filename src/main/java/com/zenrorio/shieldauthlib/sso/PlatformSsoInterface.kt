/*
 * Declares the SSO operations the library calls; the browser flows take a Fragment to host the
 * redirect, and every result arrives through a completion callback rather than a return value.
 */
package com.zenrorio.shieldauthlib.sso

import androidx.fragment.app.Fragment

internal interface PlatformSsoInterface {
    fun authAndExchange(meta: Fragment, additionalParams: Map<String, String>, completion: (SsoAuthResult) -> Unit)
    fun clear()
    fun endSession(meta: Fragment, additionalParams: Map<String, String>, completion: (SsoError?) -> Unit)
    val ssoTokens: SsoTokens
    fun refreshToken(completion: (SsoAuthResult) -> Unit)
    fun switchToDomain(domainCode: String, completion: (SsoAuthResult) -> Unit)
}
