/*
 * Converts FilterName to and from strings. Encoding writes the constant's name in lowercase.
 * Decoding uppercases the text before the enum lookup and turns any unknown value into
 * UNSUPPORTED.
 */
package app.filters3

import app.result.Result
import app.result.getOrNull
import com.zenrorio.config.filters.FilterName
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class FilterNameSerializer : KSerializer<FilterName> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("name", PrimitiveKind.STRING)

    // Unknown names fall back to UNSUPPORTED
    override fun deserialize(decoder: Decoder): FilterName {
        val result: Result<FilterName> = try {
            // Locale.ROOT keeps case mapping the same on every device locale, so "abc" becomes
            // "ABC" before valueOf. An unmatched name throws and is caught below.
            Result.Success(decoder.decodeString().uppercase(Locale.ROOT).let { FilterName.valueOf(it) })
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of being turned into UNSUPPORTED.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrNull() ?: FilterName.UNSUPPORTED
    }

    override fun serialize(encoder: Encoder, value: FilterName) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
