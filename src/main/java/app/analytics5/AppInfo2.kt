/*
 * Holds app and device identifiers copied into each client; both appsflyer fields are optional.
 */
package app.analytics5

class AppInfo2(
    val appName: String,
    val appVersion: String,
    val dreId: String,
    val hwId: String,
    val clientId: String,
    val userAgent: String,
    val appsflyerId: String? = null,
    val appsflyerSdk: String? = null
)
