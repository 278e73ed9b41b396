/*
 * Models screen rows as a sealed hierarchy, so a when over Row can cover every case without an
 * else branch. Every row carries an id, a position, an optional name and an untyped item list.
 * Banner rows hold their own pagination, while genre and recommendation rows get their pagination
 * fields by implementing Paginated. Feed rows come in content and collection variants that share
 * the same fields.
 */
package app.rows2

import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.vod.model.Pagination as Pagination2
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType

sealed class Row {
    abstract val id: String
    abstract val position: Int
    /**
     * Items are star-projected, so reading an element yields Any? and callers must cast it.
     */
    abstract val name: String?
    abstract val items: List<*>?

    data class BannerRow(
        override val id: String,
        override val name: String?,
        override val position: Int,
        override val items: List<*>?,
        public val pagination: Pagination2?,
    ) : Row()

    sealed class SectionRow : Row() {

        // Every field except items has a default, so a genre row can be built from its items
        // alone; its position defaults to Int.MAX_VALUE, the largest Int.
        data class GenreRow(
            override val id: String = "genre",
            override val position: Int = Int.MAX_VALUE,
            override val name: String? = null,
            override val items: List<*>,
            override val paginationUrl: String? = null,
            override val pagination: Pagination2? = null,
            override val paginationType: PaginationType? = null
        ) : SectionRow(), Paginated

        sealed class FeedRow : SectionRow() {

            data class Content(
                override val id: String,
                override val name: String,
                override val position: Int,
                val feedType: FeedType,
                val vodItemCount: Int,
                override val items: List<*>?,
                val metaCount: Int?
            ) : FeedRow()

            /**
             * Unlike Content, items defaults to null here, so a collection can be built without
             * passing items.
             */
            data class Collection(
                override val id: String,
                override val name: String,
                override val position: Int,
                val feedType: FeedType,
                val vodItemCount: Int,
                override val items: List<*>? = null,
                val metaCount: Int?
            ) : FeedRow()
        }

        data class RecommendationRow(
            override val id: String,
            override val name: String?,
            override val position: Int,
            public val feedType: RecommendationRowType,
            override val items: List<*>?,
            override val paginationUrl: String? = null,
            override val pagination: Pagination2? = null,
            override val paginationType: PaginationType? = null
        ) : SectionRow(), Paginated
    }
}
