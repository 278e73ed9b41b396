/*
 * Holder of app identifiers; reading any unassigned lateinit property throws.
 */
package com.zenrorio.proto

internal class AppInfo {
    lateinit var hwId: String
    lateinit var userAgent: String
    lateinit var dreId: String
    lateinit var appVersion: String
    lateinit var appName: String
    lateinit var clientId: String
}
