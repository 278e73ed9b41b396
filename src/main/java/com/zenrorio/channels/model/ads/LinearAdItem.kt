package com.zenrorio.channels.model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One linear ad of an advertisement block: a VAST address or an ad SDK's request. */
@Serializable
sealed class LinearAdItem {

    @Serializable
    @SerialName("url")
    data class AdUrl(val url: String? = null) : LinearAdItem()

    @Serializable
    @SerialName("sdk")
    data class AdSdkData(val extra: AdSdkDataExtra) : LinearAdItem() {

        @Serializable
        data class AdSdkDataExtra(
            @SerialName("ad-sdk-vendor") val adSdkVendor: AdSdkVendor? = null,
            @SerialName("ad-vendor-client-id") val adVendorClientId: String? = null,
            @SerialName("ad-params") val adParams: Map<String, String> = emptyMap(),
        )
    }
}
