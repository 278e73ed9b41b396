/*
 * Holds one device entry of a domain, as returned in a list by getDomainDevices; class and type
 * come both as typed codes and as display names.
 */
package com.zenrorio.walle

data class DomainDevice(
    val appVersion: String,
    val connectionDate: String,
    val lastUseDate: String,
    val serialNumber: String,
    val deviceClassCode: DeviceClass,
    val deviceClassName: String,
    val deviceCode: String,
    val deviceName: String,
    val deviceTypeCode: DeviceType,
    val deviceTypeName: String,
    val modelName: String,
    val isMain: Boolean,
    val isCurrent: Boolean,
    val isWatchingDeviceStatus: Boolean,
    val osVer: String,
    val status: DeviceStatus
)
