/*
 * Converts a CategoryType to and from a string for kotlinx.serialization. serialize writes the
 * enum name in lowercase. deserialize uppercases the incoming string and looks it up with valueOf.
 */
package app.categories.serialization

import app.result.Result
import app.result.getOrDefault
import com.zenrorio.tv.categories.type.CategoryType
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CategoryTypeSerializer : KSerializer<CategoryType> {

    override fun deserialize(decoder: Decoder): CategoryType {
        // Any exception from decodeString or valueOf becomes a Failure, for example a string with
        // no matching constant. CancellationException is rethrown so cancellation still
        // propagates. A Failure leads to getOrDefault being called with NONE as the default.
        val result: Result<CategoryType> = try {
            Result.Success(CategoryType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(CategoryType.NONE)
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CategoryType) {
        encoder.encodeString(value.name.lowercase())
    }
}
