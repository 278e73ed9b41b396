/*
 * Writes WatchStatus as its lowercase name and reads it back case-insensitively, with NONE as the
 * fallback.
 */
package paging

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.result.Result
import app.result.getOrDefault
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import java.util.Locale
import java.util.concurrent.CancellationException

internal class WatchStatusSerializer : KSerializer<WatchStatus> {

    override fun deserialize(decoder: Decoder): WatchStatus {
        val result: Result<WatchStatus> = try {
            // Upper-casing with Locale.ROOT keeps case rules locale-independent, so "abc" and
            // "Abc" both look up the constant named ABC; an unknown name throws inside valueOf.
            Result.Success(WatchStatus.valueOf(decoder.decodeString().uppercase(Locale.ROOT)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Any parse failure ends here as NONE, so decoding never throws for unknown input.
        return result.getOrDefault(WatchStatus.NONE)
    }

    override fun serialize(encoder: Encoder, value: WatchStatus) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }

    /**
     * A getter builds a new descriptor on each access instead of storing one.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("watch-status", PrimitiveKind.STRING)
}
