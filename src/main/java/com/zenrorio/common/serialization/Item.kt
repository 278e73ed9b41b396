package com.zenrorio.common.serialization

import com.zenrorio.common.serialization.meta.SerialMeta
import kotlinx.serialization.Serializable

/**
 * A JSON:API document: its primary data, the resources it includes, its meta (pagination, count,
 * error) and links.
 */
sealed class Item {
    abstract val included: List<SerialData>?
    abstract val meta: SerialMeta?
    abstract val links: HashMap<String, String>?

    @Serializable
    data class ReceiveArrayItem<T>(
        val data: List<T>,
        override val included: List<SerialData>? = null,
        override val meta: SerialMeta? = null,
        override val links: HashMap<String, String>? = null,
    ) : Item()

    @Serializable
    data class ReceiveSingleItem<T>(
        val data: T,
        override val included: List<SerialData>? = null,
        override val meta: SerialMeta? = null,
        override val links: HashMap<String, String>? = null,
    ) : Item()
}
