/*
 * Decodes a recommendation JSON object into DTORecommendations. It first parses "attributes" into
 * the common AttrRecommendations, then uses that object's type to choose type-specific serializers
 * for the same attributes and for "relationships". A type with no matching serializer leaves that
 * part null. Only decoding works, and encoding throws. The Json instance is resolved from Koin
 * when the serializer is constructed, so a Json definition must already be registered by then.
 */
package com.zenrorio.showcase.model

import com.zenrorio.kotlinutil.extensions.toJsonObject
import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.vod.model.attributes.AttrRecommendations
import com.zenrorio.vod.model.attributes.AttrTypeRecommendations
import com.zenrorio.vod.model.relation.RelationRecommendations
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DTORecommendationsSerializer : KSerializer<DTORecommendations>, KoinComponent {

    private val json: Json = get()
    /**
     * Gives the relationships serializer for a type. CHANNEL and PROMOTION have an entry here but
     * none in getTypedAttrsSerializer, so for those two only relationships get typed.
     */
    private fun getRelationSerializer(type: RecommendationType): KSerializer<*>? =
        when (type) {
            RecommendationType.BROADCASTPROGRAM -> RelationRecommendations.BroadcastProgram.serializer()
            RecommendationType.APPLICATION -> RelationRecommendations.Application.serializer()
            RecommendationType.PUSHVOD -> RelationRecommendations.PushVod.serializer()
            RecommendationType.BEST_ON_TV -> RelationRecommendations.BestOnTv.serializer()
            RecommendationType.IP_VOD -> RelationRecommendations.IpVod.serializer()
            RecommendationType.COLLECTION -> RelationRecommendations.Collections.serializer()
            RecommendationType.CHANNEL -> RelationRecommendations.Channel.serializer()
            RecommendationType.PROMOTION -> RelationRecommendations.Promotion.serializer()
            else -> null
        }

    /**
     * Returns null for CHANNEL, PROMOTION and every other unlisted type.
     */
    private fun getTypedAttrsSerializer(type: RecommendationType): KSerializer<*>? =
        when (type) {
            RecommendationType.BROADCASTPROGRAM -> AttrTypeRecommendations.BroadcastProgram.serializer()
            RecommendationType.APPLICATION -> AttrTypeRecommendations.Application.serializer()
            RecommendationType.PUSHVOD -> AttrTypeRecommendations.PushVod.serializer()
            RecommendationType.BEST_ON_TV -> AttrTypeRecommendations.BestOnTv.serializer()
            RecommendationType.IP_VOD -> AttrTypeRecommendations.IpVod.serializer()
            RecommendationType.COLLECTION -> AttrTypeRecommendations.Collections.serializer()
            else -> null
        }

    override fun deserialize(decoder: Decoder): DTORecommendations {
        val toJsonObject = decoder.toJsonObject()

        // toString turns the element back into text for a second decode. A missing key becomes the
        // text "null", which a class serializer cannot decode.
        val attrs = json.decodeFromString(
            AttrRecommendations.serializer(),
            toJsonObject[ATTRIBUTES].toString()
        )

        // The same attributes text is decoded twice: once above for the common fields, which
        // supply the type, and again here with the type-specific serializer.
        val typedAttrs: Any? = getTypedAttrsSerializer(attrs.type)?.let {
            json.decodeFromString(
                it,
                toJsonObject[ATTRIBUTES].toString()
            )
        }

        // Relationships are parsed only when the type has a relation serializer, so other types
        // leave this part null.
        val relation: Any? = getRelationSerializer(attrs.type)?.let {
            json.decodeFromString(it, toJsonObject[RELATIONSHIPS].toString())
        }

        // getValue throws if "id" or "type" is missing. The as? casts turn a result of an
        // unexpected class into null instead of failing.
        return DTORecommendations(
            id = toJsonObject.getValue(ID).jsonPrimitive.content,
            type = toJsonObject.getValue(TYPE).jsonPrimitive.content,
            attributes = attrs,
            typeRecommendations = typedAttrs as? AttrTypeRecommendations,
            relationships = relation as? RelationRecommendations
        )
    }

    /**
     * The descriptor declares a primitive string, although deserialize reads a whole JSON object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DTORecommendations", PrimitiveKind.STRING)

    // Decode-only, like SerialMetaSerializer: nothing encodes recommendations.
    override fun serialize(encoder: Encoder, value: DTORecommendations) {
        throw SerializationException("Serialization is not supported")
    }

    /**
     * Keys read from the top-level recommendation object.
     */
    companion object {
        private const val ID = "id"
        private const val TYPE = "type"
        private const val ATTRIBUTES = "attributes"
        private const val RELATIONSHIPS = "relationships"
    }
}
