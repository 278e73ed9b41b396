/*
 * Models the message payloads as a closed set of serializable variants; the sealed base is encoded
 * and decoded through PayloadSerializer, while each variant keeps its own generated serializer.
 */
package com.zenrorio.tvod.model

@kotlinx.serialization.Serializable(with = PayloadSerializer::class)
sealed class Payload {

    /**
     * Nullable fields here have no defaults, so their keys must be present in input, even if only
     * as null.
     */
    @kotlinx.serialization.Serializable
    data class GetConfirmation(
        val messageId: String?,
        val messageType: String,
        val contentItems: List<ContentItem>

    ) : Payload()

    @kotlinx.serialization.Serializable
    data class GetInAppConfirmation(
        val messageType: String,
        val messageId: String?,
        val contentCode: String,
        val status: String,
        val message: String?,
        val errorCode: String?
    ) : Payload()

    @kotlinx.serialization.Serializable
    data class GetInAppRestoreConfirmation(
        val messageType: String,
        val messageId: String?,
        val status: String,
        val message: String?,
        val errorCode: String?
    ) : Payload()

    /**
     * The defaulted fields may be absent from input, and message stays mutable after decoding.
     */
    @kotlinx.serialization.Serializable
    data class GetOrder(
        var message: String? = null,
        val messageId: String? = null,
        val messageType: String,
        val status: String,
        val url: String? = null,
        val invoiceId: String? = null
    ) : Payload()

    /**
     * Unknown is a variant that carries no fields.
     */
    @kotlinx.serialization.Serializable
    data object Unknown : Payload()
}
