/*
 * Decodes and encodes polymorphic SerialData values by looking up a concrete serializer in a table
 * keyed by a type string. Decoding reads the value as one JSON object and takes its "type" field.
 * It then decodes the same element with the matching serializer, using the Json instance resolved
 * from Koin. Unknown or unreadable types decode to null instead of failing. Encoding picks the
 * serializer from the value's own type property and writes nothing when there is no match. The
 * Koin Json binding must exist before this object is first touched, because it is resolved during
 * initialization.
 */
package com.zenrorio.common.serialization.serializer

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.tariff.DTOServicePackage
import com.zenrorio.showcase.model.DTOFeedType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.shows.model.DTOCountry
import com.zenrorio.shows.model.DTOGenre
import com.zenrorio.shows.model.DTOShow
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.models.DTOChannelActions
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTOCollection
import com.zenrorio.vod.model.DTORating
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodActions
import com.zenrorio.vod.model.DTOVodCollectionItem
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodGenres
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import com.zenrorio.watch.purchase.model.DTOVodPurchase
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.CancellationException

object SerialDataSerializer : KSerializer<SerialData?>, KoinComponent {

    /**
     * Resolved once, when the object is first initialized; Koin's get() throws if no Json is
     * registered, so that first access fails.
     */
    private val json: Json = get()

    /**
     * Keys are the values expected in the "type" field. "channels" and "favorite-channels" both
     * map to DTOChannel, so both decode into the same class. A type missing from this table
     * decodes to null and is skipped on encoding.
     */
    private val deserializationStrategies = hashMapOf(
        "vod-purchases" to DTOVodPurchase.serializer(),
        "vod-feeds" to DTOVodFeeds.serializer(),
        "feeds" to DTOFeeds.serializer(),
        "vod-items" to DTOVodItem.serializer(),
        "vod-metadata" to DTOVodDataImpl.serializer(),
        "vod-actions" to DTOVodActions.serializer(),
        "categories" to DTOCategory.serializer(),
        "channels" to DTOChannel.serializer(),
        "programs" to DTOProgram.serializer(),
        "recommendations" to DTORecommendations.serializer(),
        "vod-genre-groups" to DTOVodGenres.serializer(),
        "genres" to DTOGenre.serializer(),
        "countries" to DTOCountry.serializer(),
        "shows" to DTOShow.serializer(),
        "last-watch-points" to LastWatchPointSerialData.serializer(),
        "feed-types" to DTOFeedType.serializer(),
        "promotions" to DTOPromotion.serializer(),
        "ratings" to DTORating.serializer(),
        "service-packages" to DTOServicePackage.serializer(),
        "service-package-feeds" to ServicePackageFeedsDTOImpl.serializer(),
        "service-package-feed-items" to ServicePackageFeedItemsDTOImpl.serializer(),
        "channel-actions" to DTOChannelActions.serializer(),
        "persons" to DTOPerson.serializer(),
        "staff" to DTOStaff.serializer(),
        "favorite-channels" to DTOChannel.serializer(),
        "collection-content-items" to DTOVodCollectionItem.serializer(),
        "user-recommendations" to DTOPersonalRecommendations.serializer(),
        "client-configuration-filters" to DTOFiltersConfiguration.serializer(),
        "smoking" to DTOSmokingConfiguration.serializer(),
        "vod-collections" to DTOCollection.serializer(),
    )

    /**
     * The cast relies on every registered class implementing SerialData; type erasure means the
     * compiler cannot check it here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getSerializer(key: String): KSerializer<SerialData>? =
        deserializationStrategies[key] as KSerializer<SerialData>?

    // Picks the serializer by the object's "type" field; a missing or malformed field yields null.
    private fun selectDeserializer(element: JsonElement): KSerializer<SerialData>? {
        // Wrapping the lookup in a result turns any parse problem into Failure, which the final
        // line maps to null.
        val result: CoroutineResult<String> = try {
            // For {"type":"genres", ...} this yields "genres"; jsonObject, getValue and
            // jsonPrimitive each throw when the element is not an object, the key is absent or the
            // value is not a primitive.
            CoroutineResult.Success(element.jsonObject.getValue("type").jsonPrimitive.content)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine is not swallowed as a parse
            // failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // A Failure gives null, and a known-format but unregistered type such as "unknown" also
        // gives null via the map lookup.
        return result.getOrNull()?.let(::getSerializer)
    }

    override fun deserialize(decoder: Decoder): SerialData? {
        // The element is read once and reused both for the type lookup and for the full decode.
        val element = decoder.toJsonObject()
        // The nested decode uses the injected Json configuration, not the configuration of the
        // calling decoder.
        return selectDeserializer(element)
            ?.let { deserializer ->
                json.decodeFromJsonElement(deserializer, element)
            }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(SerialData::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SerialData?) {
        // A null value, or a type with no entry, leaves the encoder untouched; a value whose type
        // is "favorite-channels" is written with the DTOChannel serializer.
        value?.let { data ->
            getSerializer(data.type)?.let { serializer ->
                encoder.encodeSerializableValue(serializer, data)
            }
        }
    }

}
