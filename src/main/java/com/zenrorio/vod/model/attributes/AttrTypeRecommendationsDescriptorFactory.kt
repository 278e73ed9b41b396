/*
 * Supplies the polymorphic serializer that AttrTypeRecommendations caches lazily. A stateless
 * zero-argument function object, exposed as one shared instance, pairs each subclass with its
 * serializer and wraps the pairs in a SealedClassSerializer. The base companion passes the
 * instance to lazy, so invoke runs when serializer() is first used.
 */
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.vod.model.attributes

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer over all AttrTypeRecommendations subclasses.
internal class AttrTypeRecommendationsDescriptorFactory : Lambda<KSerializer<AttrTypeRecommendations>>(0), () -> KSerializer<AttrTypeRecommendations> {

    override operator fun invoke(): KSerializer<AttrTypeRecommendations> {
        // The subclass and serializer arrays are paired by position, so both must list the same
        // kinds in the same order. SealedClassSerializer rejects arrays of different lengths.
        val subclasses = arrayOf<KClass<out AttrTypeRecommendations>>(
            AttrTypeRecommendations.Application::class,
            AttrTypeRecommendations.BestOnTv::class,
            AttrTypeRecommendations.BroadcastProgram::class,
            AttrTypeRecommendations.Collections::class,
            AttrTypeRecommendations.IpVod::class,
            AttrTypeRecommendations.PushVod::class,
            AttrTypeRecommendations.ServicePackage::class)
        val subclassSerializers = arrayOf<KSerializer<out AttrTypeRecommendations>>(
            AttrTypeRecommendations.Application.ApplicationSerializer,
            AttrTypeRecommendations.BestOnTv.BestOnTvSerializer,
            AttrTypeRecommendations.BroadcastProgram.BroadcastProgramSerializer,
            AttrTypeRecommendations.Collections.CollectionsSerializer,
            AttrTypeRecommendations.IpVod.IpVodSerializer,
            AttrTypeRecommendations.PushVod.PushVodSerializer,
            AttrTypeRecommendations.ServicePackage.ServicePackageSerializer)
        // This serial name identifies the base type; each subclass is identified by its own
        // descriptor's serial name.
        return SealedClassSerializer("com.zenrorio.vod.model.attributes.AttrTypeRecommendations", AttrTypeRecommendations::class, subclasses, subclassSerializers)
    }

    companion object {
        @JvmStatic
        val instance: AttrTypeRecommendationsDescriptorFactory = AttrTypeRecommendationsDescriptorFactory()
    }
}
