/*
 * Mutable settings bundle of server address, user agent, app and device type, language and partner
 * code, all required at construction.
 */
package com.zenrorio.shieldauthlib

data class ShieldAuthConfig(var serverAddress: String,
                            var userAgent:String,
                            var appType: String,
                            var deviceType: String,
                            var language: Language,
                            var partnerCode: String
) {
}
