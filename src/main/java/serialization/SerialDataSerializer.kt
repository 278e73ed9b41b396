/*
 * Reads and writes polymorphic SerialData items by taking a "type" string from each JSON object
 * and looking up a concrete serializer for it in a fixed table. Decoding reads the input as a JSON
 * object, extracts "type", picks the matching serializer and decodes the whole object with a Json
 * instance taken from Koin's root scope. A missing, malformed or unknown type decodes to null.
 * Encoding looks up data.type the same way and writes nothing when the data is null or its type
 * has no entry. The Json instance is resolved when the object is initialized, so a Koin root scope
 * holding a Json must exist before the serializer is first touched.
 */
package serialization

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.config.model.DTOSmokingConfiguration
import com.zenrorio.config.model.filters.DTOFiltersConfiguration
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
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.result.Result
import app.result.getOrNull
import app.util2.asJsonObject
import kotlinx.serialization.KSerializer

/**
 * Both directions go through serializersByType, so a type string can be written exactly when it
 * can be read.
 */
object SerialDataSerializer : KSerializer<SerialData?>, org.koin.core.component.KoinComponent {

    /**
     * Resolved once with no qualifier or parameters, so the inner decode uses this instance's
     * configuration rather than the outer decoder's.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val json: kotlinx.serialization.json.Json = getKoin().scopeRegistry.rootScope.get(kotlinx.serialization.json.Json::class, null, null)

    // Serializers keyed by the "type" field of an item
    private val serializersByType = hashMapOf<String, KSerializer<*>>(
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
     * Exact, case-sensitive key lookup: "vod-items" yields the DTOVodItem serializer, while
     * "Vod-Items" or "vod_items" yields null.
     */
    private fun findSerializer(type: String): KSerializer<*>? {
        return serializersByType[type]
    }

    private fun serializerFor(element: JsonElement): KSerializer<*>? {
        // A missing or malformed "type" field yields no serializer
        val result = try {
            // jsonObject throws for a non-object, getValue throws when "type" is absent, and
            // jsonPrimitive throws when "type" is an object or array; each of these becomes a
            // Failure.
            Result.Success(element.jsonObject.getValue("type").jsonPrimitive.content)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // A JSON null "type" reads as the text "null", which has no table entry, so it also ends
        // in a null serializer.
        val type = result.getOrNull()
        return if (type != null) findSerializer(type) else null
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SerialData? {
        // The whole object, including its "type" field, is later handed to the chosen serializer.
        val jsonObject = decoder.asJsonObject()
        val serialData = serializerFor(jsonObject)

        return serialData?.let {
            // If a table entry decoded to something that is not SerialData, this cast would throw
            // ClassCastException.
            json.decodeFromJsonElement(it, jsonObject) as SerialData?
        }
    }

    /**
     * Chooses the serializer by data.type rather than by runtime class, so a DTOChannel tagged
     * "favorite-channels" is written with the same serializer as one tagged "channels".
     */
    fun encodeData(encoder: kotlinx.serialization.encoding.Encoder, data: SerialData?) {
        if (data != null) {
            val serializer = findSerializer(data.type)
            if (serializer != null) {
                // Unchecked cast: the table entry for data.type is assumed to accept data's actual
                // class.
                encoder.encodeSerializableValue(serializer as KSerializer<SerialData>, data)
            }
        }
    }

    /**
     * A fresh STRING-kind descriptor named "SerialData" is built on every access.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
        get() = kotlinx.serialization.descriptors.PrimitiveSerialDescriptor(SerialData::class.java.simpleName, kotlinx.serialization.descriptors.PrimitiveKind.STRING)

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SerialData?) {
        // Delegates to encodeData, so a null value produces no output.
        encodeData(encoder, value)
    }
}
