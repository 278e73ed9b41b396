/*
 * Models the kinds of rows a showcase screen shows as one sealed hierarchy: film rows, banners,
 * paginated home rows, genre rows and VOD collection rows. Each subclass supplies a typed content
 * list and its own rule for isLastPage. Every subclass replaces the data-class equals and hashCode
 * with ones built from position and name, plus itemsCount or id in some, so rows that differ only
 * in content compare equal. Only HomeRow carries pagination state, through PaginationItem.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination

sealed class PositionRowImpl : ShowCasePositionRow {

    /**
     * Each subclass narrows this to its own element type, and only BannerRow allows a null list.
     */
    abstract override val content: List<Any>?

    abstract val id: String

    /**
     * Defaults to true in banner and genre rows, is derived from counts in VOD and collection
     * rows, and comes from pagination in home rows.
     */
    abstract val isLastPage: Boolean

    /**
     * Film row whose isLastPage is computed once at construction. With metaCount 10 and itemsCount
     * 20 it is 10 >= 20, which is false, and with metaCount 25 it is true. As a body property it
     * is left out of the generated copy and toString.
     */
    data class VodRow(
        override val id: String,
        val type: FeedType,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl.Film>,
        val metaCount: Int?
    ) : PositionRowImpl() {

        /**
         * Only itemsCount, position and name decide equality, so id, type, content and metaCount
         * are ignored, and hashCode uses the same three fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VodRow

            if (itemsCount != other.itemsCount) return false
            if (position != other.position) return false
            if (name != other.name) return false

            return true
        }

        // Without a known total the row is treated as fully loaded.
        override val isLastPage = (this.metaCount ?: this.itemsCount) >= this.itemsCount

        override fun hashCode(): Int {
            var result = itemsCount
            result = 31 * result + position
            result = 31 * result + (name?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * itemsCount is not overridden here, so it falls back to the content size, or 0 when content
     * is null.
     */
    data class BannerRow(
        override val id: String,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl>?,
        override val isLastPage: Boolean = true

    ) : PositionRowImpl() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BannerRow

            if (position != other.position) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = position
            result = 31 * result + (name?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * paginationType is a mutable var and plays no part in equality.
     */
    data class HomeRow
    constructor(
        override val id: String,
        override val name: String?,
        override val position: Int,
        val feedType: RecommendationRowType,
        override val content: List<RecommendationImpl>,
        override val paginationUrl: String?,
        override val pagination: Pagination? = null,
        override var paginationType: PaginationType? = null
    ) : PositionRowImpl(), PaginationItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as HomeRow

            if (position != other.position) return false
            if (name != other.name) return false

            return true
        }

        // Re-read on every access, so it follows the current pagination, and a row with no
        // pagination counts as the last page.
        override val isLastPage: Boolean
            get() = this.pagination?.isLastPage ?: true

        // Hash is built from position and name, the fields compared in equals.
        override fun hashCode(): Int {
            var result = position
            result = 31 * result
            result = 31 * result + (name?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * itemsCount is passed in rather than taken from the content size.
     */
    data class GenreRow(
        override val id: String,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<GenrePosition>,
        override val isLastPage: Boolean = true
    ) : PositionRowImpl() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as GenreRow

            if (itemsCount != other.itemsCount) return false
            if (position != other.position) return false
            if (name != other.name) return false
            return true
        }

        override fun hashCode(): Int {
            var result = itemsCount
            result = 31 * result + position
            result = 31 * result + (name?.hashCode() ?: 0)
            return result
        }
    }

    data class VodCollectionRow(
        override val id: String,
        override val itemsCount: Int,
        override val position: Int,
        override val name: String?,
        override val content: List<RecommendationImpl.VodCollection>,
        val metaCount: Int?,
    ) : PositionRowImpl() {

        /**
         * Unlike the other rows, id also takes part in equality and in the hash below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VodCollectionRow

            if (id != other.id) return false
            if (itemsCount != other.itemsCount) return false
            if (position != other.position) return false
            if (name != other.name) return false
            return true
        }

        override fun hashCode(): Int {
            var result = itemsCount
            result = 31 * result + position
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + id.hashCode()
            return result
        }

        /**
         * Same rule as VodRow: a null metaCount gives itemsCount >= itemsCount, which is true.
         */
        override val isLastPage = (this.metaCount ?: this.itemsCount) >= this.itemsCount

    }
}
