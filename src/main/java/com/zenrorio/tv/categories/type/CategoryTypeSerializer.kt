/*
 * Maps CategoryType to and from one string value in kotlinx.serialization: names are written
 * lowercase and read back case-insensitively by uppercasing them before the enum lookup.
 */
package com.zenrorio.tv.categories.type

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CategoryTypeSerializer : KSerializer<CategoryType> {
    override fun deserialize(decoder: Decoder): CategoryType {
        // Unknown type names fall back to NONE; cancellation is still propagated
        val result: CoroutineResult<CategoryType> = try {
            // valueOf needs the exact constant name, so the input is uppercased with Locale.ROOT
            // to avoid locale-specific casing; for example "none" becomes NONE, while an unmatched
            // name throws and becomes a Failure.
            CoroutineResult.Success(CategoryType.valueOf(decoder.decodeString().toUpperCase(Locale.ROOT)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(CategoryType.NONE)
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CategoryType) =
        encoder.encodeString(value.name.toLowerCase(Locale.ROOT))
}
