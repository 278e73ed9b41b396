/*
 * Builds the event server Client message from device, brand and app data. Each read of client
 * calls the AppInfo lambda, reads the current brand and unpacks DeviceInfo, then passes everything
 * to generateClient, which fills a protobuf builder. Nothing is cached, so every read produces a
 * new message.
 */
package com.zenrorio.proto

import com.zenrorio.proto.util.logd

import tv.garritra.providence.events_proto.EventServerOuterClass.Client
import tv.garritra.providence.events_proto.EventServerOuterClass.DeviceTypeCode

internal class ClientProvider(
    private val deviceInfo: DeviceInfo,
    private val brandProvider: BrandProvider,
    private val appInfo: () -> AppInfo,
) {

    val client: Client
        get() {
            // Destructuring follows DeviceInfo's component order, so reordering its three String
            // properties would swap model, OS name and version here without a compile error.
            val (deviceType, deviceModel, osName, osVersion) = deviceInfo
            // The lambda is invoked on every read, so later AppInfo values are picked up; any
            // unassigned lateinit field throws when it is read below.
            val info = appInfo.invoke()

            return generateClient(
                clientId = info.clientId,
                deviceBrand = brandProvider.brand,
                deviceModel = deviceModel,
                deviceType = deviceType,
                osName = osName,
                osVersion = osVersion,
                appName = info.appName,
                appVersion = info.appVersion,
                dreId = info.dreId,
                hwId = info.hwId,
                userAgent = info.userAgent
            )
        }

    private fun generateClient(
        clientId: String?,
        deviceBrand: String,
        deviceModel: String,
        deviceType: DeviceTypeCode,
        osName: String,
        osVersion: String,
        appName: String,
        appVersion: String,
        dreId: String,
        hwId: String,
        userAgent: String
    ): Client {

        val builder = Client.newBuilder()

        // A null or empty id leaves the builder's id at its default instead of sending an empty
        // string.
        if (!clientId.isNullOrEmpty()) {
            builder.id = clientId
            logd("client id is $clientId", ClientProvider::class.java.simpleName)
        }

        return builder
            .setDeviceBrand(deviceBrand)
            .setDeviceModel(deviceModel)
            .setOsName(osName)
            .setOsVersion(osVersion)
            .setAppName(appName)
            .setAppVersion(appVersion)
            .setDreIdStr(dreId)
            .setHwId(hwId)
            .setType(deviceType)
            .setUserAgent(userAgent)
            .build()
    }

}
