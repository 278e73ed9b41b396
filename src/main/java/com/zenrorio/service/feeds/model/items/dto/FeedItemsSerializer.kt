/*
 * Turns a feed item JSON object into the matching AttributesServicePackageFeedItemsImpl subtype by
 * reading its "item-type" and, for metadata items, its "vod-type". deserialize reads the element
 * as an object, findSerializer walks a chain of lookups to pick a subtype serializer, and the
 * Koin-supplied Json decodes the same object with it. Encoding goes through the base class
 * serializer, and a null value writes nothing.
 */
package com.zenrorio.service.feeds.model.items.dto

import app.util2.asJsonObject
import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import java.util.Locale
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

class FeedItemsSerializer : KSerializer<AttributesServicePackageFeedItemsImpl?>, KoinComponent {

    /**
     * Resolved from Koin when the serializer is constructed, so a Json definition must be
     * registered before any instance is created.
     */
    private val json: Json = get()

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            AttributesServicePackageFeedItemsImpl::class.java.simpleName,
            PrimitiveKind.STRING
        )

    override fun deserialize(decoder: Decoder): AttributesServicePackageFeedItemsImpl? {
        val jsonObject = decoder.asJsonObject()
        return findSerializer(jsonObject)?.let {
            // A null from findSerializer makes the result null; the cast is needed because the
            // chosen serializer is star-projected.
            json.decodeFromJsonElement(it, jsonObject) as AttributesServicePackageFeedItemsImpl
        }
    }

    override fun serialize(encoder: Encoder, value: AttributesServicePackageFeedItemsImpl?) {
        encodeItem(encoder, value)
    }

    fun encodeItem(encoder: Encoder, impl: AttributesServicePackageFeedItemsImpl?) {
        // For null the encoder gets no call at all.
        if (impl != null) {
            encoder.encodeSerializableValue(AttributesServicePackageFeedItemsImpl.serializer(), impl)
        }
    }

    private fun findSerializer(jsonObject: JsonElement): KSerializer<*>? {
        // An item without a readable "item-type" is skipped
        val typeName = try {
            // A non-object element or a missing key throws here and lands in the Throwable branch;
            // CancellationException is rethrown first so cancellation still propagates.
            jsonObject.jsonObject.getValue("item-type")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return null
        }
        // Failures past this point, such as an unknown type name or a missing "vod-type", are not
        // caught and propagate out of deserialize.
        return serializerForTypeName(typeName, jsonObject)
    }

    private fun serializerForTypeName(
        typeName: JsonElement,
        item: JsonElement
    ): KSerializer<*> {
        // Matching ignores case: "channel" becomes "CHANNEL"; a name with no ItemType constant
        // makes valueOf throw IllegalArgumentException.
        val itemType = typeName.jsonPrimitive.content.uppercase(Locale.ROOT)
        return serializerForItemType(ItemType.valueOf(itemType), item)
    }

    private fun serializerForItemType(itemType: ItemType, item: JsonElement): KSerializer<*> {
        return when (itemType) {
            ItemType.METADATA -> serializerForVodTypeName(item.jsonObject.getValue("vod-type"))
            ItemType.CHANNEL -> channelSerializer()
        }
    }

    private fun serializerForVodTypeName(typeName: JsonElement): KSerializer<*> {
        val vodTypeName = typeName.jsonPrimitive.content.uppercase(Locale.ROOT)
        return vodSerializerForType(VodType.valueOf(vodTypeName))
    }

    private fun vodSerializerForType(vodType: VodType): KSerializer<*> {
        // Only the two serial types get their own serializer; every other VodType constant decodes
        // as Movie.
        return when (vodType) {
            VodType.SERIAL_WITH_SEASON -> AttributesServicePackageFeedItemsImpl.SerialWithSeason.serializer()
            VodType.SERIAL_WITHOUT_SEASON -> AttributesServicePackageFeedItemsImpl.SerialWithoutSeason.serializer()
            else -> AttributesServicePackageFeedItemsImpl.Movie.serializer()
        }
    }

    private fun channelSerializer(): KSerializer<*> =
        AttributesServicePackageFeedItemsImpl.Channel.serializer()
}
