package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.CollectionGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import filters.toMap
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * Each subtype passes a constant column count to the private constructor, so it cannot vary
 * between instances of one subtype. Subtypes are immutable and return new instances from their
 * with* methods.
 */
sealed class GridTypedPayload private constructor(val columnsCount: Int) : Parcelable {

    private var pageSize: Int? = null
    private var totalCount: Int? = null
    private var actionButtons: List<ActionButtonConfig>? = null
    private var filters: List<FilterCategory>? = null
    private var extraFilters: List<FilterItem>? = null
    private var customTitle: String? = null
    private var statisticEventProvider: GridStatisticEventProvider? = null

    open fun getPageSize(): Int? {
        return pageSize
    }

    open fun getTotalCount(): Int? {
        return totalCount
    }

    abstract fun setActionsAndFilters(
        actionButtonsConfig: List<ActionButtonConfig>,
        filtersConfig: List<FilterCategory>?
    ): GridTypedPayload

    abstract fun withPagination(pagination: Pagination): GridTypedPayload

    abstract fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload

    abstract fun withTitle(title: String): GridTypedPayload

    fun setTitle(title: String?) {
        customTitle = title
    }

    abstract fun getTitle(): String

    open fun getStatisticEventProvider(): GridStatisticEventProvider? {
        return statisticEventProvider
    }

    open fun getExtraFilters(): List<FilterItem>? = extraFilters
    open fun getFilters(): List<FilterCategory>? = filters
    /**
     * Returns null when there are no extra filters, not an empty map.
     */
    fun getFilterMap(): Map<String, List<String>>? = getExtraFilters()?.toMap()
    abstract fun getClassName(): String
    open fun getActionButtons(): List<ActionButtonConfig>? = actionButtons

    abstract fun getPagination(): Pagination

    companion object

    class BannerChannelPayload(
        private val pagination: PaginationImpl,
        private val className: String,
        private val title: String,
        val feed: GridFeed?,
        private val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(4) {

        override fun getTitle(): String = title

        override fun getClassName(): String = className

        /**
         * Returns this class's own constructor field, not the base class field. The base
         * setter-free field is never consulted for this type.
         */
        override fun getStatisticEventProvider(): GridStatisticEventProvider? {
            return statisticEventProvider
        }

        override fun getPagination(): PaginationImpl = pagination

        /**
         * Action buttons and filters are ignored for this payload. The same instance is returned
         * unchanged.
         */
        override fun setActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterCategory>?
        ): GridTypedPayload = this

        /**
         * Only PaginationImpl is accepted. Any other Pagination implementation throws
         * ClassCastException here, because the stored field and the parcel format both require
         * PaginationImpl.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerChannelPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Mirrors a data-class copy. Every field defaults to the current value, so the with*
         * methods change exactly one field and keep the rest.
         */
        fun copy(
            pagination: PaginationImpl = this.pagination,
            className: String = this.className,
            title: String = this.title,
            feed: GridFeed? = this.feed,
            statisticEventProvider: GridStatisticEventProvider? = this.statisticEventProvider
        ): BannerChannelPayload {
            return BannerChannelPayload(pagination, className, title, feed, statisticEventProvider)
        }

        /**
         * 0 means no file descriptors are carried in the parcel.
         */
        override fun describeContents(): Int = 0

        /**
         * Field order here is the wire format and must match createFromParcel exactly. Adding,
         * removing or reordering a write without mirroring the read shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            // A 0/1 presence flag comes before the feed, because its fields are written inline
            // rather than through writeParcelable. The reader uses the flag to decide whether to
            // call GridFeed.CREATOR.
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        /**
         * All five constructor fields take part in equality. columnsCount is left out because it
         * is fixed per subtype by the superclass constructor.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BannerChannelPayload) return false

            if (pagination != other.pagination) return false
            if (className != other.className) return false
            if (title != other.title) return false
            if (feed != other.feed) return false
            if (statisticEventProvider != other.statisticEventProvider) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pagination.hashCode()
            result = 31 * result + className.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (feed?.hashCode() ?: 0)
            result = 31 * result + (statisticEventProvider?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BannerChannelPayload(pagination=$pagination, className=$className, title=$title, feed=$feed, statisticEventProvider=$statisticEventProvider)"
        }

        companion object CREATOR : Parcelable.Creator<BannerChannelPayload> {
            /**
             * Reads mirror writeToParcel in order. The !! on pagination, className and title
             * throws if the parcel holds null there. writeToParcel never writes null for these
             * fields, so a round trip always succeeds.
             */
            override fun createFromParcel(parcel: Parcel): BannerChannelPayload {
                return BannerChannelPayload(
                    parcel.readParcelable(BannerChannelPayload::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The feed is read straight from its CREATOR with no class lookup,
                        // matching the inline feed.writeToParcel on the write side.
                        GridFeed.CREATOR.createFromParcel(parcel)
                    },
                    statisticEventProvider = parcel.readParcelable(BannerChannelPayload::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<BannerChannelPayload?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * The default statistic provider is a fresh CollectionGridStatisticEventProvider. Callers that
     * pass null explicitly get no provider.
     */
    class BannerCollectionItemsPayload constructor(
        private val pagination: PaginationImpl,
        private val className: String,
        private val title: String,
        val feed: GridFeed?,
        private val statisticEventProvider: GridStatisticEventProvider? = CollectionGridStatisticEventProvider()
    ) : GridTypedPayload(4) {

        override fun getStatisticEventProvider(): GridStatisticEventProvider? {
            return statisticEventProvider
        }

        override fun getTitle(): String = title

        override fun getPagination(): PaginationImpl = pagination

        override fun getClassName(): String = className

        override fun setActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterCategory>?
        ): GridTypedPayload = this

        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerCollectionItemsPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        fun copy(
            pagination: PaginationImpl = this.pagination,
            className: String = this.className,
            title: String = this.title,
            feed: GridFeed? = this.feed,
            statisticEventProvider: GridStatisticEventProvider? = this.statisticEventProvider
        ): BannerCollectionItemsPayload {
            return BannerCollectionItemsPayload(pagination, className, title, feed, statisticEventProvider)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BannerCollectionItemsPayload) return false

            if (pagination != other.pagination) return false
            if (className != other.className) return false
            if (title != other.title) return false
            if (feed != other.feed) return false
            if (statisticEventProvider != other.statisticEventProvider) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pagination.hashCode()
            result = 31 * result + className.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (feed?.hashCode() ?: 0)
            result = 31 * result + (statisticEventProvider?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BannerCollectionItemsPayload(pagination=$pagination, className=$className, title=$title, feed=$feed, statisticEventProvider=$statisticEventProvider)"
        }

        companion object CREATOR : Parcelable.Creator<BannerCollectionItemsPayload> {
            /**
             * The provider read from the parcel is passed explicitly. A null stored value
             * therefore stays null instead of falling back to the constructor's default
             * CollectionGridStatisticEventProvider.
             */
            override fun createFromParcel(parcel: Parcel): BannerCollectionItemsPayload {
                return BannerCollectionItemsPayload(
                    parcel.readParcelable(BannerCollectionItemsPayload::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        GridFeed.CREATOR.createFromParcel(parcel)
                    },
                    statisticEventProvider = parcel.readParcelable(BannerCollectionItemsPayload::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<BannerCollectionItemsPayload?> {
                return arrayOfNulls(size)
            }
        }

    }
    /**
     * The field order differs from the banner payloads: title, isSerial, className. className
     * defaults to this class's simple name, so its equality and parcel data depend on that unless
     * overridden.
     */
    class AllGenresPayload constructor(
        private val pagination: PaginationImpl,
        private val title: String,
        private val isSerial: Boolean = false,
        private val className: String = AllGenresPayload::class.java.simpleName,
        private val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(5) {

        override fun getClassName() = className

        fun isSerial() = isSerial

        override fun getStatisticEventProvider() = statisticEventProvider

        override fun getPagination(): PaginationImpl = pagination

        override fun getTitle(): String = title

        override fun setActionsAndFilters(
            actionButtonsConfig: List<ActionButtonConfig>,
            filtersConfig: List<FilterCategory>?
        ): GridTypedPayload = this

        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): AllGenresPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        fun copy(
            pagination: PaginationImpl = this.pagination,
            title: String = this.title,
            isSerial: Boolean = this.isSerial,
            className: String = this.className,
            statisticEventProvider: GridStatisticEventProvider? = this.statisticEventProvider
        ): AllGenresPayload {
            return AllGenresPayload(pagination, title, isSerial, className, statisticEventProvider)
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AllGenresPayload) return false

            if (pagination != other.pagination) return false
            if (title != other.title) return false
            if (isSerial != other.isSerial) return false
            if (className != other.className) return false
            if (statisticEventProvider != other.statisticEventProvider) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pagination.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + isSerial.hashCode()
            result = 31 * result + className.hashCode()
            result = 31 * result + (statisticEventProvider?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AllGenresPayload(pagination=$pagination, title=$title, isSerial=$isSerial, className=$className, statisticEventProvider=$statisticEventProvider)"
        }

        /**
         * The wire order is pagination, title, isSerial, className, provider, which differs from
         * the constructor-default order of the banner payloads. createFromParcel must read in this
         * same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(title)
            // A Boolean is stored as an int, true as 1 and false as 0. The reader treats any
            // non-zero value as true.
            parcel.writeInt(if (isSerial) 1 else 0)
            parcel.writeString(className)
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        companion object CREATOR : Parcelable.Creator<AllGenresPayload> {
            /**
             * The positional arguments follow the write order. The second string read is
             * className, so swapping the two readString calls would silently exchange title and
             * className.
             */
            override fun createFromParcel(parcel: Parcel): AllGenresPayload {
                return AllGenresPayload(
                    parcel.readParcelable(AllGenresPayload::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readParcelable(AllGenresPayload::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<AllGenresPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
