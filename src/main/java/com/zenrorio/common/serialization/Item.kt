package com.zenrorio.common.serialization

import com.zenrorio.common.serialization.meta.SerialMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON:API document: its primary data, the resources it includes, its meta (pagination, count,
 * error) and links. Included resources of a type SerialDataSerializer doesn't know are left out.
 */
sealed class Item {
    abstract val included: List<SerialData>?
    abstract val meta: SerialMeta?
    abstract val links: HashMap<String, String>?

    @Serializable
    data class ReceiveArrayItem<T>(
        val data: List<T>,
        @SerialName("included") private val includedResources: List<SerialData?>? = null,
        override val meta: SerialMeta? = null,
        override val links: HashMap<String, String>? = null,
    ) : Item() {
        override val included: List<SerialData>?
            get() = includedResources?.filterNotNull()
    }

    @Serializable
    data class ReceiveSingleItem<T>(
        val data: T,
        @SerialName("included") private val includedResources: List<SerialData?>? = null,
        override val meta: SerialMeta? = null,
        override val links: HashMap<String, String>? = null,
    ) : Item() {
        override val included: List<SerialData>?
            get() = includedResources?.filterNotNull()
    }

    /** A document that the app sends: one resource as its primary data. */
    @Serializable
    data class SendSingleItem(val data: SerialData?)

    /** A document that the app sends: several resources as its primary data. */
    @Serializable
    data class SendArrayItem(val data: List<SerialData?>)
}
