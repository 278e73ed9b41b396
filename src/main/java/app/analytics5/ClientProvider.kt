/*
 * Builds the Client protobuf message sent with each analytics request, combining fixed device
 * fields from DeviceInfo with app fields read from appInfoProvider on every createClient call. The
 * brand comes from brandProvider when it returns a non-null value, and from Build.BRAND otherwise.
 * Optional fields are set only when present.
 */
package app.analytics5

import android.os.Build
import android.util.Log
import com.google.protobuf.Struct
import tv.garritra.providence.events_proto.EventServerOuterClass
import app.tv.types.toValue

class ClientProvider(
    private val deviceInfo: DeviceInfo,
    private val brandProvider: BrandProvider?,
    private val appInfoProvider: () -> AppInfo2
) {
    companion object {
        private val TAG = ClientProvider::class.simpleName!!
    }

    /**
     * Only appsflyerSdk goes into the attributes struct, as its single field.
     */
    private fun buildAttributes(appsflyerSdk: String): Struct {
        return Struct.newBuilder()
            .putFields("appsflyerSdk", appsflyerSdk.toValue())
            .build()
    }

    private fun buildClient(
        clientId: String,
        deviceBrand: String,
        deviceModel: String,
        deviceType: EventServerOuterClass.DeviceTypeCode,
        osName: String,
        osVersion: String,
        appName: String,
        appVersion: String,
        dreId: String,
        hwId: String,
        userAgent: String,
        appsflyerId: String?,
        appsflyerSdk: String?
    ): EventServerOuterClass.Client {
        val builder = EventServerOuterClass.Client.newBuilder()
        // An empty clientId is skipped, so the id keeps the builder default; a non-empty one is
        // also logged at debug level.
        if (clientId.isNotEmpty()) {
            builder.setId(clientId)
            Log.d(TAG, "client id is $clientId")
        }
        builder.setDeviceBrand(deviceBrand)
        builder.setDeviceModel(deviceModel)
        builder.setOsName(osName)
        builder.setOsVersion(osVersion)
        builder.setType(deviceType)
        builder.setAppName(appName)
        builder.setAppVersion(appVersion)
        builder.setDreIdStr(dreId)
        builder.setHwId(hwId)
        builder.setUserAgent(userAgent)
        // A null appsflyerId or appsflyerSdk leaves that field unset; a non-null appsflyerSdk
        // becomes the client's only attribute.
        appsflyerId?.let {
            builder.setAppsflyerId(it)
        }
        appsflyerSdk?.let {
            builder.setAttributes(buildAttributes(it))
        }
        return builder.build()
    }

    fun createClient(): EventServerOuterClass.Client {
        // The provider is called on every createClient, so a change to the app info shows up in
        // the next request built.
        val appInfo = appInfoProvider.invoke()
        val clientId = appInfo.clientId
        // Example: with no brandProvider, or one whose getBrand returns null, the Build.BRAND
        // value is sent.
        val deviceBrand = brandProvider?.getBrand() ?: Build.BRAND
        return this.buildClient(
            clientId,
            deviceBrand,
            this.deviceInfo.deviceModel,
            this.deviceInfo.deviceType,
            this.deviceInfo.osName,
            this.deviceInfo.osVersion,
            appInfo.appName,
            appInfo.appVersion,
            appInfo.dreId,
            appInfo.hwId,
            appInfo.userAgent,
            appInfo.appsflyerId,
            appInfo.appsflyerSdk
        )
    }
}
