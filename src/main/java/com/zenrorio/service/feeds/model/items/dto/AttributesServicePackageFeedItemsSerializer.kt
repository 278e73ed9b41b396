/*
 * Decodes one service-package feed item from JSON in two steps. It reads the "item-type" field,
 * and for metadata items also the "vod-type" field, to pick a subtype serializer. That serializer
 * then decodes the same element through the Json instance taken from Koin. An item whose
 * "item-type" cannot be read decodes to null instead of failing. Encoding uses the base class
 * serializer for non-null values and writes nothing for null.
 */
package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AttributesServicePackageFeedItemsSerializer : KSerializer<AttributesServicePackageFeedItemsImpl?>,
    KoinComponent {
    /**
     * This is resolved from Koin when the serializer is constructed, so a Json binding must
     * already be registered by then.
     */
    private val json: Json = get()

    private fun getDeserializer(vodType: VodType): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        // Any vod type other than the two serial kinds falls back to the Movie serializer,
        // including SEASON.
        return when (vodType) {
            VodType.SERIAL_WITH_SEASON ->
                AttributesServicePackageFeedItemsImpl.SerialWithSeason.serializer()

            VodType.SERIAL_WITHOUT_SEASON ->
                AttributesServicePackageFeedItemsImpl.SerialWithoutSeason.serializer()

            else ->
                AttributesServicePackageFeedItemsImpl.Movie.serializer()
        }
    }

    private fun getChannelSerializer(): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        return AttributesServicePackageFeedItemsImpl.Channel.serializer()
    }

    private fun vodTypeToSerializer(jsonElement: JsonElement): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        // The text is upper-cased before valueOf, so "serial_without_season" maps to
        // SERIAL_WITHOUT_SEASON. An unknown name makes valueOf throw, and that exception reaches
        // the caller of deserialize.
        val vodType = jsonElement.jsonPrimitive.content.uppercase()

        return getDeserializer(VodType.valueOf(vodType))
    }

    private fun getItemTypeDeserializer(
        itemType: ItemType,
        rootJsonElement: JsonElement,
    ): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        // The when has no else branch, so it covers every ItemType entry.
        return when (itemType) {
            ItemType.CHANNEL ->
                getChannelSerializer()

            // If a metadata item has no "vod-type", getValue throws; unlike a missing "item-type",
            // this is not turned into null.
            ItemType.METADATA -> vodTypeToSerializer(rootJsonElement.jsonObject.getValue("vod-type"))
        }
    }

    private fun itemTypeSerializer(
        jsonElement: JsonElement,
        rootJsonElement: JsonElement,
    ): KSerializer<out AttributesServicePackageFeedItemsImpl> {
        val itemType = jsonElement.jsonPrimitive.content.uppercase()

        return getItemTypeDeserializer(ItemType.valueOf(itemType), rootJsonElement)
    }

    // Items without a readable "item-type" get no deserializer.
    private fun selectDeserializer(element: JsonElement): KSerializer<out AttributesServicePackageFeedItemsImpl>? {
        // CancellationException is rethrown so that coroutine cancellation is not swallowed. Any
        // other failure, such as a non-object element or a missing key, ends in null.
        val itemTypeElement = try {
            element.jsonObject.getValue("item-type")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return null
        }
        // Anything that fails after this point is not caught here and reaches the caller, for
        // example an unrecognised item-type value.
        return itemTypeSerializer(itemTypeElement, element)
    }

    override fun deserialize(decoder: Decoder): AttributesServicePackageFeedItemsImpl? {
        // The chosen subtype serializer decodes the whole element, so subtype fields are read from
        // the full item object.
        return decoder.toJsonObject().let { element ->
            selectDeserializer(element)?.let { json.decodeFromJsonElement(it, element) }
        }
    }

    /**
     * A new STRING descriptor named after the class is built on each access.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            AttributesServicePackageFeedItemsImpl::class.java.simpleName,
            PrimitiveKind.STRING,
        )

    override fun serialize(
        encoder: Encoder,
        value: AttributesServicePackageFeedItemsImpl?,
    ) {
        // A null value produces no output at all.
        if (value != null) {
            encoder.encodeSerializableValue(
                AttributesServicePackageFeedItemsImpl.serializer(),
                value
            )
        }
    }
}
