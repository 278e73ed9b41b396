/*
 * Models the items of a service-package feed as a sealed class with four data subclasses: Movie,
 * SerialWithSeason, SerialWithoutSeason and Channel. They share item type, name, two poster URLs
 * and a position. Only SerialWithSeason adds a field, its season number. Keys use kebab-case names
 * such as "poster-url".
 */
package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.service.model.ItemType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The custom FeedItemsSerializer replaces the default sealed-class handling when the base type is
 * serialized. Movie, SerialWithoutSeason and Channel have identical fields, so the JSON fields
 * alone cannot tell these three apart.
 */
@Serializable(with = FeedItemsSerializer::class)
sealed class AttributesServicePackageFeedItemsImpl {
    /**
     * Each subclass stores itemType as an ordinary "item-type" field, separate from which subclass
     * it is.
     */
    abstract val itemType: ItemType
    abstract val name: String
    /**
     * The poster fields default to null, so an absent key decodes as null rather than failing.
     */
    abstract val posterUrl: String?
    abstract val verticalPosterUrl: String?
    abstract val position: Int

    /**
     * A minimal object with only "item-type" and "name" decodes with both posters null and
     * position -1.
     */
    @Serializable
    data class Movie(
        @SerialName("item-type")
        override val itemType: ItemType,
        @SerialName("name")
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        @SerialName("position")
        override val position: Int = defaultPosition
    ) : AttributesServicePackageFeedItemsImpl()

    /**
     * If "season-number" is absent, seasonNumber decodes as null.
     */
    @Serializable
    data class SerialWithSeason(
        @SerialName("item-type")
        override val itemType: ItemType,
        @SerialName("name")
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        @SerialName("position")
        override val position: Int = defaultPosition,
        @SerialName("season-number")
        val seasonNumber: Int? = null
    ) : AttributesServicePackageFeedItemsImpl()

    @Serializable
    data class SerialWithoutSeason(
        @SerialName("item-type")
        override val itemType: ItemType,
        @SerialName("name")
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        @SerialName("position")
        override val position: Int = defaultPosition
    ) : AttributesServicePackageFeedItemsImpl()

    @Serializable
    data class Channel(
        @SerialName("item-type")
        override val itemType: ItemType,
        @SerialName("name")
        override val name: String,
        @SerialName("poster-url")
        override val posterUrl: String? = null,
        @SerialName("vertical-poster-url")
        override val verticalPosterUrl: String? = null,
        @SerialName("position")
        override val position: Int = defaultPosition,
    ) : AttributesServicePackageFeedItemsImpl()

    /**
     * All four subclasses use this constant as their default position.
     */
    companion object {
        // Used when a feed item comes without an explicit position
        private const val defaultPosition = -1
    }
}
