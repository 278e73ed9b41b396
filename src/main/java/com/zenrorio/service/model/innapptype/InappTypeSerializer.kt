/*
 * Converts InappType to and from a string for kotlinx.serialization, using a primitive STRING
 * descriptor. serialize writes the enum name in lowercase, and deserialize uppercases the input
 * before looking it up, so values written here read back correctly and the input's case does not
 * matter.
 */
package com.zenrorio.service.model.innapptype

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class InappTypeSerializer : KSerializer<InappType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("inapp-type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: InappType) {
        encoder.encodeString(value.name.lowercase())
    }

    override fun deserialize(decoder: Decoder): InappType {
        // Unknown values fall back to UNSUPPORTED; cancellation is still propagated
        val result: CoroutineResult<InappType> = try {
            // A string with no matching constant makes valueOf throw IllegalArgumentException,
            // which the catch-all below turns into a Failure.
            CoroutineResult.Success(decoder.decodeString().uppercase().let(InappType::valueOf))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(InappType.UNSUPPORTED)
    }
}
