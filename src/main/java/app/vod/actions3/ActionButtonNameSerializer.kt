/*
 * Reads a JSON array of objects with action and text keys into an ActionButtonNameImpl keyed by
 * TvodAction; the descriptor's element names supply those keys.
 */
package app.vod.actions3

import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.Locale

class ActionButtonNameSerializer : KSerializer<ActionButtonNameImpl> {
    override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("action-buttons-text") {
                element<String>("action")
                element<String>("text")
            }

    /**
     * getValue throws NoSuchElementException when the key is missing, and jsonPrimitive throws
     * when the value is an object or array.
     */
    private fun readText(jsonObject: JsonObject): String =
            jsonObject.getValue(descriptor.getElementName(1)).jsonPrimitive.content

    /**
     * Uppercasing with Locale.ROOT keeps the result independent of the device locale; valueOf
     * throws IllegalArgumentException for any name with no matching constant.
     */
    private fun readAction(jsonObject: JsonObject): TvodAction =
            jsonObject.getValue(descriptor.getElementName(0)).jsonPrimitive.content.uppercase(Locale.ROOT)
                    .let { TvodAction.valueOf(it) }

    override fun deserialize(decoder: Decoder): ActionButtonNameImpl {
        // Requires a JSON decoder because the reads below work on JsonElement trees.
        val jsonInput =
                (decoder as? JsonDecoder)
                        ?: throw IllegalStateException(
                                "Can be deserialized only by JSON"
                        )
        val model = jsonInput.decodeJsonElement()
        // If two entries share an action, toMap keeps the text of the last one.
        return ActionButtonNameImpl(
                model.jsonArray
                        .map { it.jsonObject }
                        .map { readAction(it) to readText(it) }
                        .toMap()
        )
    }

    // Only deserialization is supported
    override fun serialize(
            encoder: Encoder,
            value: ActionButtonNameImpl
    ) {
    }
}
