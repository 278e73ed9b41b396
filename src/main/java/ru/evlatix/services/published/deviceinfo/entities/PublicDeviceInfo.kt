package ru.evlatix.services.published.deviceinfo.entities

/**
 * The public device info that the device info service reports.
 */
data class PublicDeviceInfo(val deviceId: String?)
