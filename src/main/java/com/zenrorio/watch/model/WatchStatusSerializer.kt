/*
 * kotlinx.serialization serializer that writes a WatchStatus as its lowercase name and reads it
 * back from a string by uppercasing it before matching an enum constant.
 */
package com.zenrorio.watch.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class WatchStatusSerializer : KSerializer<WatchStatus> {

    override fun deserialize(decoder: Decoder): WatchStatus {
        // Unknown values fall back to NONE; cancellation is still propagated
        val result: CoroutineResult<WatchStatus> = try {
            // Locale.ROOT keeps case mapping independent of the device locale, so "none" always
            // becomes NONE.
            CoroutineResult.Success(WatchStatus.valueOf(decoder.decodeString().toUpperCase(Locale.ROOT)))
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation out of the broad Throwable catch below.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // valueOf throws for an unmatched name, and the decoder may throw on bad input; either
        // Failure yields NONE here.
        return result.getOrDefault(WatchStatus.NONE)
    }

    /**
     * A primitive string descriptor makes formats treat the value as a plain string, not a
     * structure.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("watch-status", PrimitiveKind.STRING)

    /**
     * Lowercasing with Locale.ROOT mirrors deserialize, so NONE is written as "none" and reads
     * back as NONE.
     */
    override fun serialize(encoder: Encoder, value: WatchStatus) =
        encoder.encodeString(value.name.toLowerCase(Locale.ROOT))
}
