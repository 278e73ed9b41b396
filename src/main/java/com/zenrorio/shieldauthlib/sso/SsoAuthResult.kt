/*
 * Result of SSO authentication: Success carries SsoTokens, Fail carries an SsoError.
 */
package com.zenrorio.shieldauthlib.sso

public sealed class SsoAuthResult {
    public data class Success(val tokens: SsoTokens) : SsoAuthResult()
    public data class Fail(val error: SsoError) : SsoAuthResult()
}
