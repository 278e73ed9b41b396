/*
 * Decode-only serializer that builds a DTORecommendations from a JSON object whose shape depends
 * on the recommendation type. It first decodes the attributes element with the generic
 * AttrRecommendations serializer to learn the type. It then decodes the same attributes text
 * again, and the relationships text, with type-specific serializers chosen by two lookup
 * functions. The Json used for these nested decodes comes from Koin, and the descriptor reports a
 * plain string kind rather than the object's structure.
 */
package com.zenrorio.showcase.model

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
import app.util2.asJsonObject

class RecommendationsSerializer : KSerializer<DTORecommendations>, KoinComponent {

    /**
     * Resolved from Koin when the serializer is constructed, so a Json must already be registered
     * before any instance is created.
     */
    private val json: Json = getKoin().get()

    /**
     * Maps a type to its relationships serializer. CHANNEL and PROMOTION have one here but no
     * attribute serializer, and any type not listed gives null, so its relationships stay null.
     */
    private fun relationSerializer(type: RecommendationType): KSerializer<out Any>? {
        return when (type) {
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
    }

    /**
     * SERVICE_PACKAGE has typed attributes here but no relationships serializer, so such entries
     * carry typed attributes and null relationships.
     */
    private fun attributeTypeSerializer(type: RecommendationType): KSerializer<out Any>? {
        return when (type) {
            RecommendationType.BROADCASTPROGRAM -> AttrTypeRecommendations.BroadcastProgram.serializer()
            RecommendationType.APPLICATION -> AttrTypeRecommendations.Application.serializer()
            RecommendationType.PUSHVOD -> AttrTypeRecommendations.PushVod.serializer()
            RecommendationType.BEST_ON_TV -> AttrTypeRecommendations.BestOnTv.serializer()
            RecommendationType.IP_VOD -> AttrTypeRecommendations.IpVod.serializer()
            RecommendationType.COLLECTION -> AttrTypeRecommendations.Collections.serializer()
            RecommendationType.SERVICE_PACKAGE -> AttrTypeRecommendations.ServicePackage.serializer()
            else -> null
        }
    }

    override fun deserialize(decoder: Decoder): DTORecommendations {
        val obj = decoder.asJsonObject()
        // The attributes element is turned back into JSON text and decoded with the injected Json,
        // so that instance's settings govern this decode and the later nested ones.
        val attrs = json.decodeFromString(AttrRecommendations.serializer(), obj["attributes"].toString())
        // The concrete attribute and relation types depend on the recommendation type
        val attrTypeRecommendationsSerializeResult = attributeTypeSerializer(attrs.type)
        val recAttrs = attrTypeRecommendationsSerializeResult?.let { json.decodeFromString(it, obj["attributes"].toString()) }

        val relationSerializerResult = relationSerializer(attrs.type)
        // Example: type CHANNEL gives a null attribute serializer, so recAttrs is null, while
        // relationships is decoded with the Channel relation serializer.
        val relationships = relationSerializerResult?.let { json.decodeFromString(it, obj["relationships"].toString()) }

        // getValue throws if id or type is absent, and jsonPrimitive throws if either value is not
        // a JSON primitive. The as? casts turn a decoded value of an unexpected class into null
        // instead of an exception.
        return DTORecommendations(
            obj.getValue("id").jsonPrimitive.content,
            obj.getValue("type").jsonPrimitive.content,
            attrs,
            recAttrs as? AttrTypeRecommendations,
            relationships as? RelationRecommendations
        )
    }

    // Decode-only, like SerialMetaSerializer: nothing encodes recommendations.
    override fun serialize(encoder: Encoder, value: DTORecommendations): Unit = throw SerializationException("Serialization is not supported")

    /**
     * A new string-kind primitive descriptor named after the class is built on every access, and
     * it does not describe the object's fields.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(DTORecommendations::class.java.simpleName, PrimitiveKind.STRING)

    companion object
}
