package com.zenrorio.walle

/**
 * The application that opens a session: its type, its key in the DRM library's storage and its version.
 */
data class AppInfo(
    val appType: AppType,
    val key: Int,
    val appVersion: String
)
