/*
 * An open base type whose encoding and decoding are handed to SerialMetaSerializer instead of
 * being generated.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable
import com.zenrorio.common.serialization.serializer.SerialMetaSerializer

@Serializable(with = SerialMetaSerializer::class)
open class SerialMeta {
    internal companion object {}
}
