package com.zenrorio.common.serialization

import com.zenrorio.common.serialization.serializer.SerialDataSerializer
import kotlinx.serialization.Serializable

/**
 * A resource object of a JSON:API document; its "type" picks the concrete class
 * (SerialDataSerializer).
 */
@Serializable(with = SerialDataSerializer::class)
abstract class SerialData {
    /** The resource's id; a resource that the app only sends may have none. */
    open val id: String?
        get() = null

    abstract val type: String
}
