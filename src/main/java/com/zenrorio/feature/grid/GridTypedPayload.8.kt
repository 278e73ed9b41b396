package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import app.filter.FilterAction
import com.zenrorio.vod.model.GridPagination as Pagination
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.grid.shown.CollectionGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import com.zenrorio.vod.model.VodType

sealed class GridTypedPayload(open val columnsCount: Int) : Parcelable {

    abstract val className: String
    abstract val pagination: Pagination
    abstract val title: String?
    abstract val statisticEventProvider: GridStatisticEventProvider?

    // Overridden by payloads that support action buttons and filters.
    open val actionButtonsConfig: List<FilterAction>? = null
    open val filtersConfig: List<FilterResult>? = null

    abstract fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload

    abstract fun withActionButtonsAndFilters(
        actionButtonsConfig: List<FilterAction>,
        filtersConfig: List<FilterResult>?,
    ): GridTypedPayload

    abstract fun withPagination(pagination: Pagination): GridTypedPayload
    abstract fun withTitle(title: String): GridTypedPayload

    /**
     * The default does nothing; only IpVodItems keeps an ordering.
     */
    open fun updateOrdering(ordering: String?) {}

    /**
     * Subclasses fix the column count: 4 for collections and catch-up items, 5 for IP VOD items.
     */
    sealed class Vod(columnsCount: Int) : GridTypedPayload(columnsCount) {

        data class VodCollections(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String,
            override val statisticEventProvider: GridStatisticEventProvider? =
                CollectionGridStatisticEventProvider(),
        ) : Vod(4) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            /**
             * Action buttons and filters are not supported here, so the arguments are dropped and
             * this same instance is returned.
             */
            override fun withActionButtonsAndFilters(actionButtonsConfig: List<FilterAction>, filtersConfig: List<FilterResult>?): GridTypedPayload = this

            /**
             * Only PaginationImpl is accepted; any other Pagination implementation throws
             * ClassCastException. The other subclasses cast the same way.
             */
            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                parcel.writeString(feedId)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<VodCollections> {

                override fun createFromParcel(source: Parcel): VodCollections {
                    // These fields are always written as non-null strings or parcelables, so a
                    // null here means a mismatched parcel and fails fast with
                    // NullPointerException.
                    val pagination = source.readParcelable<PaginationImpl>(VodCollections::class.java.classLoader)!!
                    val className = source.readString()!!
                    val title = source.readString()!!
                    val feedId = source.readString()!!
                    // Nullable: writeParcelable writes a null marker when no provider is set, and
                    // that is read back as null.
                    val statisticEventProvider = source.readParcelable<GridStatisticEventProvider>(
                        VodCollections::class.java.classLoader
                    )

                    return VodCollections(pagination, className, title, feedId, statisticEventProvider)
                }

                override fun newArray(size: Int): Array<VodCollections?> = arrayOfNulls(size)
            }
        }

        /**
         * Unlike the other subclasses, this one has no statistic provider by default until
         * withStatisticEventProvider sets one.
         */
        data class CatchupItems(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String,
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : Vod(4) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            override fun withActionButtonsAndFilters(actionButtonsConfig: List<FilterAction>, filtersConfig: List<FilterResult>?): GridTypedPayload = this

            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                parcel.writeString(feedId)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<CatchupItems> {

                override fun createFromParcel(source: Parcel): CatchupItems {
                    val pagination = source.readParcelable<PaginationImpl>(CatchupItems::class.java.classLoader)!!
                    val className = source.readString()!!
                    val title = source.readString()!!
                    val feedId = source.readString()!!
                    val statisticEventProvider = source.readParcelable<GridStatisticEventProvider>(
                        CatchupItems::class.java.classLoader
                    )

                    return CatchupItems(pagination, className, title, feedId, statisticEventProvider)
                }

                override fun newArray(size: Int): Array<CatchupItems?> = arrayOfNulls(size)
            }
        }


        data class IpVodItems(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String?,
            val vodTypes: List<VodType>,
            var ordering: String? = null,
            override val actionButtonsConfig: List<FilterAction> = listOf(FilterAction.SORT),
            override val filtersConfig: List<FilterResult>? = null,
            override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider(),
        ) : Vod(5) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = copy(actionButtonsConfig = actionButtonsConfig, filtersConfig = filtersConfig)

            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)
            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            /**
             * Mutates this instance instead of returning a copy like the with* methods, and the
             * new value is carried into later copies, parceling, equals and hashCode.
             */
            override fun updateOrdering(ordering: String?) {
                this.ordering = ordering
            }

            /**
             * Parcels carry no field names, so this write order must match createFromParcel
             * exactly, and any added field must be mirrored on both sides.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                parcel.writeString(feedId)

                parcel.writeInt(vodTypes.size)
                vodTypes.forEach { parcel.writeString(it.name) }
                parcel.writeString(ordering)
                parcel.writeInt(actionButtonsConfig.size)
                actionButtonsConfig.forEach { parcel.writeString(it.name) }
                // A leading flag keeps null distinct from an empty list: null writes 0, an empty
                // list writes 1 then 0, and two filters write 1, 2, then each filter's own fields.
                if (filtersConfig == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(filtersConfig.size)
                    // Entries are written without a class tag and read back through
                    // FilterResult.CREATOR, so each element must serialize exactly as a
                    // FilterResult.
                    filtersConfig.forEach { it.writeToParcel(parcel, flags) }
                }

                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<IpVodItems> {

                override fun createFromParcel(source: Parcel): IpVodItems {
                    val pagination = source.readParcelable<PaginationImpl>(IpVodItems::class.java.classLoader)!!
                    val className = source.readString()!!
                    val title = source.readString()!!
                    // feedId is nullable for this type, so it is read without an assertion and a
                    // written null stays null.
                    val feedId = source.readString()

                    val vodTypesSize = source.readInt()
                    // Constants are stored by name, so renaming or removing a VodType constant
                    // makes valueOf throw IllegalArgumentException when restoring an earlier
                    // parcel.
                    val vodTypes = List(vodTypesSize) { VodType.valueOf(source.readString()!!) }
                    val ordering = source.readString()

                    val actionButtonsConfigSize = source.readInt()
                    // Same name-based storage as vodTypes, so renaming a FilterAction constant
                    // breaks reading earlier parcels.
                    val actionButtonsConfig =
                        List(actionButtonsConfigSize) { FilterAction.valueOf(source.readString()!!) }
                    val filtersConfig = if (source.readInt() == 0) {
                        null
                    } else {
                        val filtersConfigSize = source.readInt()
                        List(filtersConfigSize) { FilterResult.CREATOR.createFromParcel(source) }
                    }

                    val statisticEventProvider = source.readParcelable<GridStatisticEventProvider>(
                        IpVodItems::class.java.classLoader
                    )

                    return IpVodItems(
                        pagination, className, title, feedId, vodTypes, ordering, actionButtonsConfig,
                        filtersConfig, statisticEventProvider
                    )
                }

                override fun newArray(size: Int): Array<IpVodItems?> = arrayOfNulls(size)
            }
        }
    }

}
