package com.zenrorio.feature.grid

import com.zenrorio.R
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import app.filter.FilterAction
import kotlinx.parcelize.Parcelize
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * Base for grid payloads. columnsCount is fixed by each subtype's constructor call rather than
 * held as a data class property, so it stays out of equals, copy and the parcel and is supplied
 * again on restore.
 */
sealed class GridTypedPayload(val columnsCount: Int) : Parcelable {

    open val actionButtonsConfig: List<FilterAction>? = null

    open val filtersConfig: List<*>? = null

    abstract val pagination: Pagination?

    open val title: String? = null

    abstract val className: String

    open val errorTitleResForEmptyList: Int? = null

    open val statisticEventProvider: GridStatisticEventProvider? = null

    open val pageSize: Int? = null

    /**
     * The with* methods return a changed copy and never mutate; a subtype may return the same
     * instance when it ignores the input.
     */
    abstract fun withActionButtonsAndFilters(
        actionButtonsConfig: List<FilterAction>,
        filtersConfig: List<*>?
    ): GridTypedPayload

    abstract fun withPagination(
        pagination: Pagination
    ): GridTypedPayload

    abstract fun withTitle(
        title: String
    ): GridTypedPayload

    abstract fun withStatisticEventProvider(
        provider: GridStatisticEventProvider
    ): GridTypedPayload

    /**
     * Every setting item fixes its grid at 5 columns.
     */
    sealed class SettingItem(
        columnsCount: Int
    ) : GridTypedPayload(columnsCount) {

        override val pageSize: Int? = 2131231078

        @Parcelize
        data class Favorites(
            override val pagination: PageImpl,
            override val title: String,
            override val errorTitleResForEmptyList: Int? = R.string.grid_error_no_favorites,
            override val className: String = Favorites::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : SettingItem(columnsCount = 5) {

            /**
             * The caller must pass a PageImpl; any other Pagination throws ClassCastException
             * here.
             */
            override fun withPagination(
                pagination: Pagination
            ): GridTypedPayload = copy(pagination = pagination as PageImpl)

            override fun withTitle(
                title: String
            ): GridTypedPayload = copy(title = title)

            override fun withStatisticEventProvider(
                provider: GridStatisticEventProvider
            ) = copy(statisticEventProvider = provider)

            // Setting items ignore the given buttons and filters.
            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<*>?
            ): GridTypedPayload = this
        }

        @Parcelize
        data class Purchase(
            override val pagination: PaginationImpl,
            override val title: String,
            val drmToken: String,
            override val errorTitleResForEmptyList: Int? = R.string.grid_error_no_purchase,
            override val className: String = Purchase::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : SettingItem(columnsCount = 5) {

            /**
             * Only a PaginationImpl is accepted; any other Pagination throws ClassCastException.
             */
            override fun withPagination(
                pagination: Pagination
            ): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(
                title: String
            ): GridTypedPayload = copy(title = title)

            /**
             * As with every copy call here, fields not named (including drmToken) carry over
             * unchanged.
             */
            override fun withStatisticEventProvider(
                provider: GridStatisticEventProvider
            ) = copy(statisticEventProvider = provider)

            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<*>?
            ): GridTypedPayload = this
        }

        /**
         * The default actions hold a single CLEAR_WATCH_HISTORY button. Since
         * withActionButtonsAndFilters returns this, the buttons can only be changed through the
         * constructor or copy.
         */
        @Parcelize
        data class WatchHistory(
            override val pagination: PageImpl,
            override val title: String,
            override val errorTitleResForEmptyList: Int? = R.string.grid_error_no_watch_history,
            override val className: String = WatchHistory::class.java.name,
            override val actionButtonsConfig: List<FilterAction>? = listOf(FilterAction.CLEAR_WATCH_HISTORY),
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : SettingItem(columnsCount = 5) {

            override fun withPagination(
                pagination: Pagination
            ): GridTypedPayload = copy(pagination = pagination as PageImpl)

            override fun withTitle(
                title: String
            ): GridTypedPayload = copy(title = title)

            override fun withStatisticEventProvider(
                provider: GridStatisticEventProvider
            ) = copy(statisticEventProvider = provider)

            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<*>?
            ): GridTypedPayload = this

            companion object
        }
    }

    companion object
}
