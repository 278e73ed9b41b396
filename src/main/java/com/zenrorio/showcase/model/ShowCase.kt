/*
 * Models the rows of a showcase screen as a sealed hierarchy: feed lines (genre, recommendation,
 * and VOD collection or content) and banner rows. Every row carries an id, name, position and an
 * optional item list. Genre and recommendation lines decide whether a "next" arrow exists from
 * their Pagination's last-page flag. VOD lines decide it by comparing two counts.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

/**
 * Subtypes narrow items to a specific RecommendationImpl kind, such as Genre, Banner or
 * VodCollection.
 */
sealed class ShowCase {
    abstract val id: String?
    abstract val name: String?
    abstract val position: Int
    abstract val items: List<RecommendationImpl>?

    sealed class FeedLine : ShowCase() {
        // When no position is passed, a genre line defaults to the fixed id "genre" and the
        // largest Int position.
        data class Genre(
            override val id: String = "genre",
            override val position: Int = Int.MAX_VALUE,
            override val name: String? = null,
            override val items: List<RecommendationImpl.Genre>,
            override val paginationUrl: String? = null,
            override val pagination: Pagination? = null,
            override var paginationType: PaginationType? = null
        ): FeedLine(), PaginationItem {
            /**
             * Returns true only when pagination is present and isLastPage is false; a null
             * pagination gives false, since the elvis yields true before negation.
             */
            override fun isArrowNextExists() : Boolean = !(pagination?.isLastPage ?: true)
        }

        data class Recommendation(
            override val id: String,
            override val name: String?,
            override val position: Int,
            val feedType: RecommendationRowType,
            override val items: List<RecommendationImpl>?,
            override val paginationUrl: String? = null,
            override val pagination: Pagination? = null,
            override var paginationType: PaginationType? = null
        ): FeedLine(), PaginationItem {
            /**
             * Uses the same rule as Genre: no arrow without a Pagination or on its last page.
             */
            override fun isArrowNextExists() : Boolean = !(pagination?.isLastPage ?: true)
        }
        // Declared on FeedLine, so each concrete line must supply its own arrow rule; Banners,
        // which is not a FeedLine, has none.
        abstract fun isArrowNextExists() : Boolean

        // VOD lines get the arrow from item counts instead of a Pagination object.
        sealed class Vod() : FeedLine() {
            data class Collection(
                override val id: String,
                override val name: String,
                override val position: Int,
                override val feedType: FeedType,
                override val vodItemCount: Int,
                override val items: List<RecommendationImpl.VodCollection>? = null,
                override val metaCount: Int?
            ): Vod()

            data class Content(
                override val id: String,
                override val name: String,
                override val position: Int,
                override val feedType: FeedType,
                override val vodItemCount: Int,
                override val items: List<RecommendationImpl.Film.IpVodImpl>?,
                override val metaCount: Int?
            ): Vod()

            abstract val feedType: FeedType
            abstract val vodItemCount: Int
            /**
             * A null metaCount counts as -1, so the arrow then shows for any vodItemCount of zero
             * or more. For example, vodItemCount 20 and metaCount 12 gives true, while metaCount
             * 20 gives false.
             */
            abstract val metaCount: Int?
            override fun isArrowNextExists() = vodItemCount > (metaCount ?: -1)
        }
    }

    /**
     * Holds a Pagination but does not implement PaginationItem.
     */
    data class Banners(
        override val id: String,
        override val name: String?,
        override val position: Int,
        override val items: List<RecommendationImpl.Banner>?,
        val pagination: Pagination?
    ): ShowCase()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShowCase
        if (name != other.name) return false
        if (position != other.position) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + position
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }
}
