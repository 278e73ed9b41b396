package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import app.filter.FilterAction
import com.zenrorio.vod.model.GridPagination as Pagination
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider

/**
 * columnsCount is never parceled. Each subclass fixes it in its constructor call, 5 for
 * collections and 4 for favorite channels.
 */
sealed class GridTypedPayload  protected constructor(
    val columnsCount: Int) : Parcelable {

    companion object

    data class CollectionContentPayload(
        override val pagination: PaginationImpl,
        override val title: String,
        val collectionId: String,
        override val className: String = CollectionContentPayload::class.java.simpleName,
        override val actionButtonsConfig: List<FilterAction> = listOf(FilterAction.SORT, FilterAction.FILTER),
        override var ordering: String? = null,
        override val filtersConfig: List<FilterResult>? = null,
        override val statisticEventProvider: GridStatisticEventProvider,
    ) : GridTypedPayload(columnsCount = 5) {

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): CollectionContentPayload =
            copy(statisticEventProvider = provider)

        /**
         * Only a PaginationImpl is accepted. Any other Pagination throws ClassCastException here.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload = copy(
            actionButtonsConfig = actionButtonsConfig,
            filtersConfig = filtersConfig,
        )

        /**
         * Reads must mirror writeToParcel field for field and in the same order. Any added,
         * removed or reordered field has to change both, or later fields are read from the wrong
         * offsets.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(CollectionContentPayload::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { size ->
                ArrayList<FilterAction>(size).apply {
                    repeat(size) {
                        // Actions travel by enum name, so reordering FilterAction constants is
                        // harmless. Renaming or removing one makes valueOf throw on restore.
                        add(FilterAction.valueOf(parcel.readString()!!))
                    }
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // A flag of 0 restores null. An empty list was written as flag 1 and size 0, so it
                // comes back empty, not null.
                val size = parcel.readInt()
                ArrayList<FilterResult>(size).apply {
                    repeat(size) {
                        add(FilterResult.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readParcelable(CollectionContentPayload::class.java.classLoader)!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(title)
            parcel.writeString(collectionId)
            // className is parceled even when defaulted, so a value set at creation survives
            // restore.
            parcel.writeString(className)
            parcel.writeInt(actionButtonsConfig.size)
            actionButtonsConfig.forEach {
                parcel.writeString(it.name)
            }
            parcel.writeString(ordering)
            // A presence flag precedes the optional filters list
            if (filtersConfig == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(filtersConfig.size)
                filtersConfig.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            // Restore applies !! to this value. A null provider written here would fail on read,
            // unlike FavoriteChannelsPayload, which keeps it nullable.
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CollectionContentPayload> {
            override fun createFromParcel(parcel: Parcel): CollectionContentPayload =
                CollectionContentPayload(parcel)

            override fun newArray(size: Int): Array<CollectionContentPayload?> = arrayOfNulls(size)
        }
    }

    data class FavoriteChannelsPayload(
        override val pagination: PageImpl,
        override val className: String,
        override val title: String,
        override val statisticEventProvider: GridStatisticEventProvider? = null,
    ) : GridTypedPayload(columnsCount = 4) {

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): FavoriteChannelsPayload =
            copy(statisticEventProvider = provider)

        // Action buttons and filters are not applied to this payload
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload = this

        /**
         * Only a PageImpl is accepted. Any other Pagination throws ClassCastException.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PageImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(FavoriteChannelsPayload::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(FavoriteChannelsPayload::class.java.classLoader),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FavoriteChannelsPayload> {
            override fun createFromParcel(parcel: Parcel): FavoriteChannelsPayload =
                FavoriteChannelsPayload(parcel)

            override fun newArray(size: Int): Array<FavoriteChannelsPayload?> = arrayOfNulls(size)
        }
    }
}
