/*
 * Reads a JSON array of action/text objects into an ActionButtonNameImpl keyed by TvodAction. The
 * descriptor's two element names double as the JSON keys that getTvodAction and getText look up by
 * index, so reordering or renaming them changes the expected input.
 */
package com.zenrorio.vod.actions.serialization

import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class ActionsButtonsTextSerializer : KSerializer<ActionButtonNameImpl> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("action-buttons-text") {
        element<String>("action")
        element<String>("text")
    }

    private fun getText(jsonObject: JsonObject): String {
        // getValue throws NoSuchElementException when the key is missing, and jsonPrimitive throws
        // when the value is an object or array.
        return jsonObject.getValue(descriptor.getElementName(1)).jsonPrimitive.content
    }

    private fun getTvodAction(jsonObject: JsonObject): TvodAction {
        return jsonObject.getValue(descriptor.getElementName(0)).jsonPrimitive.content
            .uppercase(Locale.getDefault())
            .let(TvodAction::valueOf)
    }

    override fun deserialize(decoder: Decoder): ActionButtonNameImpl {
        // Only a JSON decoder offers decodeJsonElement, so any other format fails here.
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("Can be deserialized only by JSON")

        // Example: [{"action":"avod","text":"Free"},{"action":"buy","text":"Buy"}] gives AVOD to
        // "Free" and BUY to "Buy"; an empty array gives an empty map, and a repeated action keeps
        // its last text.
        val map = jsonDecoder.decodeJsonElement().jsonArray
            .map(JsonElement::jsonObject)
            .map { getTvodAction(it) to getText(it) }
            .toMap()

        return ActionButtonNameImpl(map)
    }

    override fun serialize(encoder: Encoder, value: ActionButtonNameImpl) = Unit
}
