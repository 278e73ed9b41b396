package com.zenrorio.channels.model.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The ad SDK that serves an SDK ad item. */
@Serializable
enum class AdSdkVendor {
    @SerialName("yandex")
    Yandex,

    @SerialName("other")
    Other,
}
