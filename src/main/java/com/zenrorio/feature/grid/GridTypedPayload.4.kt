package com.zenrorio.feature.grid

import com.zenrorio.R
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.config.filters.FilterName
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import app.filter.FilterAction
import kotlinx.parcelize.Parcelize
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * Each subtype fixes the column count of its grid through this constructor argument.
 */
sealed class GridTypedPayload(
    val columnsCount: Int,
) : Parcelable {

    companion object

    abstract val title: String?
    abstract val pagination: PaginationImpl?
    abstract val className: String
    /**
     * These null defaults are used by subtypes that do not override them.
     */
    open val totalCount: Int? = null
    open val actionButtonsConfig: List<FilterAction>? = null
    open val availableFilterCategories: List<FilterName>? = null
    open val filtersConfig: List<FilterResult>? = null
    open val statisticEventProvider: GridStatisticEventProvider? = null

    /**
     * The default does nothing, so only subtypes that override it keep an ordering.
     */
    open fun applyOrdering(ordering: String?) {}

    abstract fun withStatisticEventProvider(
        provider: GridStatisticEventProvider
    ): GridTypedPayload

    abstract fun withActionButtonsAndFilters(
        actionButtonsConfig: List<FilterAction>,
        filtersConfig: List<FilterResult>?
    ): GridTypedPayload

    abstract fun withPagination(pagination: Pagination): GridTypedPayload
    abstract fun withTitle(title: String): GridTypedPayload

    @Parcelize
    data class GenrePayload(
        override val pagination: PaginationImpl,
        override val title: String,
        val genreId: String,
        val isSerial: Boolean = false,
        override val className: String = GenrePayload::class.java.simpleName,
        override val actionButtonsConfig: List<FilterAction> = listOf(FilterAction.SORT, FilterAction.FILTER),
        override val availableFilterCategories: List<FilterName> = listOf(FilterName.COUNTRY, FilterName.YEAR),
        var ordering: String? = null,
        override val filtersConfig: List<FilterResult>? = null,
        override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider(),
    ) : GridTypedPayload(columnsCount = 5) {

        /**
         * Returns a string resource id chosen by isSerial (shows_count or movies_count), not a
         * number of items.
         */
        override val totalCount: Int?
            get() = if (isSerial) R.string.shows_count else R.string.movies_count

        override fun applyOrdering(ordering: String?) {
            // Unlike the with* methods, this changes the instance in place. Because ordering is a
            // constructor property, the change also affects equals and hashCode.
            this.ordering = ordering
        }

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): GenrePayload {
            return copy(statisticEventProvider = provider)
        }

        override fun withActionButtonsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload {
            return copy(actionButtonsConfig = actionButtonsConfig, filtersConfig = filtersConfig)
        }

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            // The argument must be a PaginationImpl, or the cast throws ClassCastException.
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }
    }

    sealed class MoreInfo(columnsCount: Int) : GridTypedPayload(columnsCount) {

        @Parcelize
        data class VodItem(
            override val pagination: PaginationImpl,
            override val title: String,
            val metadataId: String,
            override val className: String = VodItem::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider(),
        ) : MoreInfo(columnsCount = 5) {

            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): VodItem {
                return copy(statisticEventProvider = provider)
            }

            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload {
                // VodItem has no sort or filter controls, so both arguments are ignored and the
                // same instance is returned.
                return this
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload {
                // The argument must be a PaginationImpl, or the cast throws ClassCastException.
                return copy(pagination = pagination as PaginationImpl)
            }

            override fun withTitle(title: String): GridTypedPayload {
                return copy(title = title)
            }
        }
    }
}
