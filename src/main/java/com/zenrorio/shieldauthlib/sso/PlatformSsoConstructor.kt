/*
 * Chooses the platform SSO implementation by delegating to PlatformSsoAndroid.construct, so it
 * returns null whenever that does.
 */
package com.zenrorio.shieldauthlib.sso

import android.content.Context

internal object PlatformSsoConstructor {
    fun construct(config: SsoConfigExtended, tokens: SsoTokens, context: Context): PlatformSsoInterface? {
        return PlatformSsoAndroid.construct(config, tokens, context)
    }
}
