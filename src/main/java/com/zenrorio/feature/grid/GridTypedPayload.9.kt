package com.zenrorio.feature.grid

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.zenrorio.vod.model.GridPagination as Pagination

import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.CollectionGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider

/**
 * Sealed, so every grid payload is one of the three classes below. Being Parcelable, all their
 * constructor properties must be parcelable too.
 */
sealed class GridTypedPayload(
    open val columnsCount: Int,
) : Parcelable {

    /**
     * Each with-call returns a modified copy and leaves the receiver unchanged. A payload that
     * ignores the change returns itself instead.
     */
    abstract fun withTitle(title: String): GridTypedPayload

    abstract fun withPagination(pagination: Pagination): GridTypedPayload

    abstract fun withActionsAndFilters(
        actionButtonsConfig: List<ActionButtonConfig>,
        filtersConfig: List<FilterConfig>?,
    ): GridTypedPayload

    abstract fun withStatisticEventProvider(
        statisticEventProvider: GridStatisticEventProvider,
    ): GridTypedPayload

    abstract val pagination: Pagination?
    abstract val className: String?
    abstract val title: String?
    abstract val statisticEventProvider: GridStatisticEventProvider?

    open val actionButtonsConfig: List<ActionButtonConfig>? = null
    open val filtersConfig: List<FilterConfig>? = null

    /**
     * Collection grids always have four columns. They default to a
     * CollectionGridStatisticEventProvider, while the other payloads default to none.
     */
    @Parcelize
    data class VodCollectionsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feedId: String,
        override val statisticEventProvider: GridStatisticEventProvider? = CollectionGridStatisticEventProvider(),
    ) : GridTypedPayload(4) {
        override fun withStatisticEventProvider(statisticEventProvider: GridStatisticEventProvider): VodCollectionsPayload {
            return copy(statisticEventProvider = statisticEventProvider)
        }

        /**
         * Only a PaginationImpl is accepted. Any other Pagination type makes this cast throw
         * ClassCastException.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        override fun withActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterConfig>?,
        ): GridTypedPayload {
            // action buttons and filters are not applied to this payload
            return this
        }
    }

    /**
     * Watch history grids always have five columns. afterTime survives every with-call because
     * copy keeps it.
     */
    @Parcelize
    data class WatchHistoryPayload(
        override val pagination: PageImpl,
        override val className: String,
        override val title: String,
        val feedId: String,
        val afterTime: String,
        override val statisticEventProvider: GridStatisticEventProvider? = null,
    ) : GridTypedPayload(5) {
        override fun withStatisticEventProvider(statisticEventProvider: GridStatisticEventProvider): WatchHistoryPayload {
            return copy(statisticEventProvider = statisticEventProvider)
        }

        override fun withActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterConfig>?,
        ): GridTypedPayload {
            // action buttons and filters are not applied to this payload
            return this
        }

        /**
         * Only a PageImpl is accepted. Any other Pagination type makes this cast throw
         * ClassCastException.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PageImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)
    }

    /**
     * The column count, action buttons and filters here come from the caller. Margins default to
     * 24, 12 and 24.
     */
    @Parcelize
    data class LocalGridPayload(
        override val pagination: PaginationImpl? = null,
        override val className: String? = null,
        override val title: String? = null,
        override val statisticEventProvider: GridStatisticEventProvider? = null,
        override val columnsCount: Int,
        override val actionButtonsConfig: List<ActionButtonConfig>?,
        override val filtersConfig: List<FilterConfig>?,
        val horizontalMargin: Int = 24,
        val middlePadding: Int = 12,
        val verticalMargin: Int = 24,
    ) : GridTypedPayload(columnsCount) {
        override fun withStatisticEventProvider(statisticEventProvider: GridStatisticEventProvider): GridTypedPayload {
            return copy(statisticEventProvider = statisticEventProvider)
        }

        /**
         * A non-PaginationImpl argument throws ClassCastException rather than being ignored.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        /**
         * Both lists are replaced together, so passing null filters drops any earlier ones.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterConfig>?,
        ): GridTypedPayload {
            return copy(
                actionButtonsConfig = actionButtonsConfig,
                filtersConfig = filtersConfig,
            )
        }

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)
    }

}
