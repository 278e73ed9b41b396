/*
 * In-app types whose encoding and decoding InappTypeSerializer controls.
 */
package com.zenrorio.service.model.innapptype

import inapp.serialization.InappTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = InappTypeSerializer::class)
enum class InappType {
    APPLE,
    GOOGLE,
    UNSUPPORTED
}
