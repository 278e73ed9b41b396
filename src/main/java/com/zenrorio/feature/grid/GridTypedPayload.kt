/*
 * Defines a closed family of Parcelable payloads, each holding a grid's pagination, column count,
 * title, class-name tag and an optional statistics event provider, plus data specific to the
 * variant such as feed, genre, collection or service ids. The fixed variants use either 4 or 5
 * columns, and LocalGridPayload takes its column count from the caller. Callers get changed
 * payloads from the with* methods, which return a copy or, when a variant ignores the change, the
 * same instance. Where they are overridden, applyOrdering and updateOrdering change ordering in
 * place instead. Some variants are parcelled by @Parcelize and the rest by writeToParcel/CREATOR
 * pairs whose read order must match the write order exactly.
 */
package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import app.filter.FilterAction
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.config.filters.FilterName
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.grid.shown.CollectionGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.SearchGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical
import com.zenrorio.vod.model.VodType
import kotlinx.parcelize.Parcelize
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * The private constructor means only classes nested inside this one can extend it, so the set of
 * payload types is fixed to those declared below. columnsCount is stored by the base through an
 * open property that only LocalGridPayload overrides.
 */
sealed class GridTypedPayload private constructor(open val columnsCount: Int) : Parcelable {

    /**
     * Nullable only so that LocalGridPayload can leave it out. Every other variant declares a
     * non-null PaginationImpl or PageImpl, and its withPagination casts the incoming value to that
     * concrete type.
     */
    abstract val pagination: Pagination?
    abstract val className: String
    /**
     * Every variant takes title as a constructor property, so it is part of each variant's equals
     * and hashCode. It is replaced only through withTitle, which builds a copy.
     */
    abstract val title: String
    /**
     * Each variant picks its own default: null, CollectionGridStatisticEventProvider,
     * VodContentStatisticEventProvider or SearchGridStatisticEventProvider. The exception is
     * CollectionContentPayload, which requires a non-null provider. Defaults apply only at
     * construction. Every parcel reader passes the stored value explicitly, so a null that was
     * written stays null after restoring.
     */
    abstract val statisticEventProvider: GridStatisticEventProvider?

    open val pageSize: Int? = null
    /**
     * Null unless a variant overrides it. GenrePayload overrides it with a string resource id
     * chosen by isSerial.
     */
    open val totalCount: Int? = null
    /**
     * Null in the base. Variants with sort, filter or clear-history buttons override it with a
     * constructor property. Only CollectionContentPayload, GenrePayload, Vod.IpVodItems and
     * LocalGridPayload replace it through withActionsAndFilters.
     */
    open val actionButtonsConfig: List<FilterAction>? = null
    /**
     * Only GenrePayload overrides this, and its default is COUNTRY and YEAR.
     */
    open val availableFilterCategories: List<FilterName>? = null
    /**
     * Source for filterMap. In the parcel formats written below, null means no filter list and is
     * kept distinct from an empty list.
     */
    open val filtersConfig: List<FilterResult>? = null
    /**
     * A var so that the ordering hooks can change it in place. In the data-class variants that
     * take it as a constructor property, changing it also changes that instance's equals and
     * hashCode results.
     */
    open var ordering: String? = null
    /**
     * Overridden only by the SettingItem variants, each of which defaults to its own empty-list
     * message string resource.
     */
    open val errorTitleResForEmptyList: Int? = null
    /**
     * No variant in this class overrides it, so it is null for all of them.
     */
    open val drawableResForEmptyList: Int? = null
    private var customTitle: String? = null

    /**
     * Contract for applying action buttons and filter selections. A variant either returns a copy
     * carrying both new values or returns this unchanged. Callers must therefore use the returned
     * payload and not assume the receiver changed.
     */
    abstract fun withActionsAndFilters(
        actionButtonsConfig: List<FilterAction>,
        filtersConfig: List<FilterResult>?
    ): GridTypedPayload

    /**
     * Each variant narrows the argument to its own concrete pagination type with an as cast.
     * Passing a GridPagination of another implementation throws ClassCastException.
     */
    abstract fun withPagination(pagination: Pagination): GridTypedPayload

    /**
     * Every variant answers with a copy in which only the provider is replaced and all other
     * fields are carried over.
     */
    abstract fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload

    /**
     * Every variant answers with a copy carrying the new title. None of them mutates the receiver.
     */
    abstract fun withTitle(title: String): GridTypedPayload

    fun setTitle(title: String?) {
        customTitle = title
    }

    /**
     * Does nothing by default. Only GenrePayload overrides it to store the value, so calling it on
     * any other variant has no effect.
     */
    open fun applyOrdering(ordering: String?) {}

    /**
     * Does nothing by default and is overridden only by Vod.IpVodItems. Unlike the with* methods,
     * both ordering hooks change the receiver instead of returning a copy.
     */
    open fun updateOrdering(ordering: String?) {}

    /**
     * Returns null when there are no filters, not an empty map.
     */
    val filterMap: Map<String, List<String>>? get() = filtersConfig?.associate { it.code to it.values }

    companion object

    /**
     * Four-column payload that is a plain class, not a data class. copy, equals, hashCode and
     * toString below cover its five constructor properties by hand. A new property therefore has
     * to be added to each of them and to both parcel methods.
     */
    class BannerChannelPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(4) {

        /**
         * Banner channel grids ignore action buttons and filters, so the same instance comes back
         * and both arguments are dropped.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        /**
         * The argument must be a PaginationImpl. Any other GridPagination implementation makes the
         * cast throw before a copy is built.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerChannelPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Each parameter defaults to the current value, so the with* methods pass only the field
         * they change. It always builds a new instance, even when called without arguments.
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
         * Returns 0 because no field written below is a file descriptor.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order here is the wire format: pagination, className, title, a presence int
         * followed inline by the feed's own fields, then the provider. createFromParcel reads in
         * the same order, and reordering either side misaligns every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            // A null feed writes only 0. A present feed writes 1 and then the feed's fields
            // directly, without a class name, which is why the reader calls GridFeed.CREATOR
            // itself.
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            // writeParcelable records the concrete class before the contents, so the reader can
            // restore any GridStatisticEventProvider subtype, or null.
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        /**
         * Compares all five constructor properties with ==. Two separate instances with equal
         * pagination, className, title, feed and provider are therefore equal.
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

        /**
         * Folds the same fields as equals with a multiplier of 31, using 0 for a null feed or
         * provider, so equal payloads always get equal hashes.
         */
        override fun hashCode(): Int {
            var result = pagination.hashCode()
            result = 31 * result + className.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + (feed?.hashCode() ?: 0)
            result = 31 * result + (statisticEventProvider?.hashCode() ?: 0)
            return result
        }

        /**
         * Lists the same five properties in constructor order, in the format a data class would
         * print.
         */
        override fun toString(): String {
            return "BannerChannelPayload(pagination=$pagination, className=$className, title=$title, feed=$feed, statisticEventProvider=$statisticEventProvider)"
        }

        /**
         * Naming the companion CREATOR compiles it to the static CREATOR field that the Parcelable
         * framework looks up on this class.
         */
        companion object CREATOR : Parcelable.Creator<BannerChannelPayload> {
            /**
             * Reads in the exact order writeToParcel writes. The !! reads rely on pagination,
             * className and title never being written as null, which their non-null types
             * guarantee for parcels produced by this class.
             */
            override fun createFromParcel(parcel: Parcel): BannerChannelPayload {
                return BannerChannelPayload(
                    parcel.readParcelable(BannerChannelPayload::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Reached only when the presence int was non-zero, and consumes the feed
                        // fields that writeToParcel wrote inline after the 1.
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
     * Same four-column layout, fields and parcel format as BannerChannelPayload. When the caller
     * passes no provider, a new CollectionGridStatisticEventProvider is created.
     */
    class BannerCollectionItemsPayload constructor(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = CollectionGridStatisticEventProvider()
    ) : GridTypedPayload(4) {

        /**
         * Banner collection grids ignore action buttons and filters and return this unchanged.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        /**
         * Requires a PaginationImpl, and the cast throws for any other pagination type.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerCollectionItemsPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Defaults every parameter to the current value. The provider default is the current
         * provider, not a new CollectionGridStatisticEventProvider.
         */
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

        /**
         * Uses the same order as BannerChannelPayload: pagination, className, title, the feed flag
         * with feed fields, then the provider. It must stay in step with CREATOR below.
         */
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

        /**
         * Covers the same five properties as hashCode below, so two instances that compare equal
         * also hash alike.
         */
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
             * Passes statisticEventProvider by name with the value that was read, so a restored
             * null replaces the constructor's CollectionGridStatisticEventProvider default instead
             * of falling back to it.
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
     * Five-column payload that is a plain class with a plain isSerial flag. className defaults to
     * the simple name "AllGenresPayload", not the full binary name some other variants use.
     */
    class AllGenresPayload constructor(
        override val pagination: PaginationImpl,
        override val title: String,
        val isSerial: Boolean = false,
        override val className: String = AllGenresPayload::class.java.simpleName,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(5) {

        /**
         * Genre lists of this kind ignore actions and filters and return the receiver.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): AllGenresPayload =
            copy(statisticEventProvider = provider)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Parameters follow the constructor's order (pagination, title, isSerial, className,
         * provider), which differs from the banner variants where className comes before title.
         */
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

        /**
         * Unlike the banner variants, this compares isSerial instead of a feed. Payloads that
         * differ only in isSerial are not equal.
         */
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
         * title is written before className here, unlike the banner variants. isSerial is encoded
         * as an int: true writes 1 and false writes 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(title)
            parcel.writeInt(if (isSerial) 1 else 0)
            parcel.writeString(className)
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        companion object CREATOR : Parcelable.Creator<AllGenresPayload> {
            /**
             * Reads positionally in the write order. Any non-zero int restores isSerial as true,
             * so 1 gives true and 0 gives false.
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

    /**
     * Data class, so equals, hashCode, toString and copy are generated from the five constructor
     * properties. Parcelling follows the banner format: pagination, className, title, the feed
     * flag and fields, then the provider.
     */
    data class BroadcastProgramPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(
        4
    ) {
        /**
         * Narrows the return type to BroadcastProgramPayload, so callers holding this type keep it
         * without a cast.
         */
        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BroadcastProgramPayload =
            copy(statisticEventProvider = provider)

        /**
         * The cast requires a PaginationImpl and throws ClassCastException for any other
         * implementation.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload {
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        /**
         * Broadcast program grids ignore actions and filters and return this.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Must mirror CREATOR.createFromParcel below field for field, because the parcel carries
         * no field names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            // the optional feed is preceded by a presence flag
            val feed = this.feed
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastProgramPayload> = object : Parcelable.Creator<BroadcastProgramPayload> {
            override fun createFromParcel(parcel: Parcel): BroadcastProgramPayload {
                // The class loader of this class is used to resolve the class name written with
                // the pagination. The !! matches the non-null value that writeToParcel always
                // writes.
                val pagination = parcel.readParcelable<PaginationImpl>(BroadcastProgramPayload::class.java.classLoader)!!
                val className = parcel.readString()!!
                val title = parcel.readString()!!
                // 0 means no feed follows. Any other value means the GridFeed fields come next and
                // are read in place.
                val feed = if (parcel.readInt() == 0) null else {
                    with(parcel) {
                        GridFeed.CREATOR.createFromParcel(this)
                    }
                }
                // Nullable read, so a provider written as null is restored as null and the
                // constructor default is not applied.
                val statisticEventProvider =
                    parcel.readParcelable<GridStatisticEventProvider>(BroadcastProgramPayload::class.java.classLoader)

                return BroadcastProgramPayload(pagination, className, title, feed, statisticEventProvider)
            }

            override fun newArray(size: Int): Array<BroadcastProgramPayload?> {
                return arrayOfNulls(size)
            }
        }
        }
    }

    /**
     * Five-column banner variant with the same parcel format as BroadcastProgramPayload. By
     * default it creates a new VodContentStatisticEventProvider.
     */
    data class BannerIpVodPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider()
    ) : GridTypedPayload(5) {
        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerIpVodPayload =
            copy(statisticEventProvider = provider)

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same order as the other banner formats. The reader in CREATOR depends on it position by
         * position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            // the optional feed is preceded by a presence flag
            val feed = this.feed
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerIpVodPayload> = object : Parcelable.Creator<BannerIpVodPayload> {
            // Restores pagination, className, title, the optional feed and the provider in write
            // order, passing the provider positionally so the written value is used instead of the
            // default.
            override fun createFromParcel(parcel: Parcel): BannerIpVodPayload {
                val pagination = parcel.readParcelable<PaginationImpl>(BannerIpVodPayload::class.java.classLoader)!!
                val className = parcel.readString()!!
                val title = parcel.readString()!!
                val feed = if (parcel.readInt() == 0) null else {
                    with(parcel) {
                        GridFeed.CREATOR.createFromParcel(this)
                    }
                }
                val statisticEventProvider =
                    parcel.readParcelable<GridStatisticEventProvider>(BannerIpVodPayload::class.java.classLoader)

                return BannerIpVodPayload(pagination, className, title, feed, statisticEventProvider)
            }

            override fun newArray(size: Int): Array<BannerIpVodPayload?> {
                return arrayOfNulls(size)
            }
        }
        }
    }

    /**
     * Four-column variant with a null provider by default. Otherwise it behaves like
     * BroadcastProgramPayload and uses the same parcel format.
     */
    data class BannerServiceItemsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(4) {
        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BannerServiceItemsPayload =
            copy(statisticEventProvider = provider)

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload = this

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes pagination, className, title, the feed flag with fields, then the provider.
         * CREATOR below reads them back in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            // the optional feed is preceded by a presence flag
            val feed = this.feed
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerServiceItemsPayload> = object : Parcelable.Creator<BannerServiceItemsPayload> {
            // Mirrors writeToParcel. A parcel whose feed flag is 0 yields a payload with a null
            // feed.
            override fun createFromParcel(parcel: Parcel): BannerServiceItemsPayload {
                val pagination = parcel.readParcelable<PaginationImpl>(BannerServiceItemsPayload::class.java.classLoader)!!
                val className = parcel.readString()!!
                val title = parcel.readString()!!
                val feed = if (parcel.readInt() == 0) null else {
                    with(parcel) {
                        GridFeed.CREATOR.createFromParcel(this)
                    }
                }
                val statisticEventProvider =
                    parcel.readParcelable<GridStatisticEventProvider>(BannerServiceItemsPayload::class.java.classLoader)

                return BannerServiceItemsPayload(pagination, className, title, feed, statisticEventProvider)
            }

            override fun newArray(size: Int): Array<BannerServiceItemsPayload?> {
                return arrayOfNulls(size)
            }
        }
        }
    }

    /**
     * Five-column grid for one collectionId. It keeps action buttons, ordering and filters,
     * defaults its buttons to SORT and FILTER, and requires a non-null provider with no default.
     */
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

        /**
         * Returns a copy in which ordering, filters and all other fields are carried over
         * unchanged.
         */
        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): CollectionContentPayload =
            copy(statisticEventProvider = provider)

        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Returns a copy with both values replaced. Passing null filters clears any earlier
         * selection, while ordering and the other fields are kept.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload = copy(
            actionButtonsConfig = actionButtonsConfig,
            filtersConfig = filtersConfig,
        )

        /**
         * Reads in exactly the order writeToParcel writes: pagination, title, collectionId,
         * className, the button count and names, ordering, the filter presence flag with count and
         * items, and finally the provider, which must be present.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(CollectionContentPayload::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { size ->
                ArrayList<FilterAction>(size).apply {
                    repeat(size) {
                        // FilterAction.valueOf throws IllegalArgumentException for a name that
                        // matches no constant. Every written name must therefore still be a
                        // FilterAction constant when the parcel is read.
                        add(FilterAction.valueOf(parcel.readString()!!))
                    }
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // Read only when the presence flag is non-zero. An empty list was written as flag
                // 1 and size 0, so it comes back as an empty list, not null.
                val size = parcel.readInt()
                ArrayList<FilterResult>(size).apply {
                    repeat(size) {
                        add(FilterResult.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readParcelable(CollectionContentPayload::class.java.classLoader)!!,
        )

        /**
         * With the default buttons, the action part writes 2, then "SORT" and "FILTER" as enum
         * names, so the reader knows how many strings to take.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(title)
            parcel.writeString(collectionId)
            parcel.writeString(className)
            parcel.writeInt(actionButtonsConfig.size)
            actionButtonsConfig.forEach {
                parcel.writeString(it.name)
            }
            // writeString accepts null, so an unset ordering is restored as null.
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
            // The type is non-null here, and the parcel constructor reads it back with !!.
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CollectionContentPayload> {
            /**
             * Delegates to the Parcel constructor, so the read order is defined in one place only.
             */
            override fun createFromParcel(parcel: Parcel): CollectionContentPayload =
                CollectionContentPayload(parcel)

            override fun newArray(size: Int): Array<CollectionContentPayload?> = arrayOfNulls(size)
        }
    }

    /**
     * Four-column payload that pages with PageImpl instead of PaginationImpl. Its parcel carries
     * only pagination, className, title and the provider.
     */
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
         * The argument must be a PageImpl. A PaginationImpl or any other GridPagination makes the
         * cast throw.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PageImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Reads pagination, className and title with !! and the provider as nullable, in the order
         * writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(FavoriteChannelsPayload::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(FavoriteChannelsPayload::class.java.classLoader),
        )

        /**
         * Four values in a fixed order that the Parcel constructor above reads back positionally.
         */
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

    @Parcelize
    data class GenrePayload(
        override val pagination: PaginationImpl,
        override val title: String,
        val genreId: String,
        val isSerial: Boolean = false,
        override val className: String = GenrePayload::class.java.simpleName,
        override val actionButtonsConfig: List<FilterAction> = listOf(FilterAction.SORT, FilterAction.FILTER),
        override val availableFilterCategories: List<FilterName> = listOf(FilterName.COUNTRY, FilterName.YEAR),
        override var ordering: String? = null,
        override val filtersConfig: List<FilterResult>? = null,
        override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider(),
    ) : GridTypedPayload(columnsCount = 5) {

        /**
         * Computed on each read and not stored or parcelled. It returns R.string.shows_count when
         * isSerial is true and R.string.movies_count otherwise.
         */
        override val totalCount: Int?
            get() = if (isSerial) R.string.shows_count else R.string.movies_count

        /**
         * Changes ordering on this instance. Because ordering is a data-class constructor
         * property, this changes the payload's equals and hashCode results, and later copies or
         * parcels carry the new value.
         */
        override fun applyOrdering(ordering: String?) {
            this.ordering = ordering
        }

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): GenrePayload {
            return copy(statisticEventProvider = provider)
        }

        /**
         * Replaces only the buttons and the filters. availableFilterCategories, ordering, genreId
         * and isSerial carry over into the copy.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?
        ): GridTypedPayload {
            return copy(actionButtonsConfig = actionButtonsConfig, filtersConfig = filtersConfig)
        }

        /**
         * Requires a PaginationImpl and throws ClassCastException for any other implementation.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload {
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }
    }

    /**
     * Sealed sub-family that only forwards its column count to the base. Its single variant sets
     * the count to 5.
     */
    sealed class MoreInfo(columnsCount: Int) : GridTypedPayload(columnsCount) {

        /**
         * className defaults to the Java binary name, which includes the package and outer
         * classes, for example com.zenrorio.feature.grid.GridTypedPayload$MoreInfo$VodItem, rather
         * than the simple name used by AllGenresPayload or GenrePayload.
         */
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

            /**
             * Ignores actions and filters and returns this.
             */
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload {
                return this
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload {
                return copy(pagination = pagination as PaginationImpl)
            }

            override fun withTitle(title: String): GridTypedPayload {
                return copy(title = title)
            }
        }
    }

    /**
     * Five-column data class with parcelling written out by hand. It carries only pagination,
     * className, title and the provider, in the same order FavoriteChannelsPayload uses.
     */
    data class PersonalRecommendationsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(5) {

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): PersonalRecommendationsPayload {
            return copy(statisticEventProvider = provider)
        }

        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload {
            return this
        }

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        companion object CREATOR : Parcelable.Creator<PersonalRecommendationsPayload> {
            /**
             * Arguments are named but evaluated in the order listed, which matches the write
             * order: pagination, className, title, provider.
             */
            override fun createFromParcel(parcel: Parcel): PersonalRecommendationsPayload {
                return PersonalRecommendationsPayload(
                    pagination = parcel.readParcelable<PaginationImpl?>(PersonalRecommendationsPayload::class.java.classLoader)!!,
                    className = parcel.readString()!!,
                    title = parcel.readString()!!,
                    statisticEventProvider = parcel.readParcelable<GridStatisticEventProvider?>(PersonalRecommendationsPayload::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<PersonalRecommendationsPayload?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Must stay in the same order as the named reads in CREATOR above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            parcel.writeParcelable(statisticEventProvider, flags)
        }

    }



    /**
     * Sealed sub-family that only forwards its column count. Its variant uses 4 columns.
     */
    sealed class SearchItem(
        columnsCount: Int
    ) : GridTypedPayload(columnsCount) {

        /**
         * Four-column search result group identified by groupLink. By default it creates a new
         * SearchGridStatisticEventProvider and uses its Java binary class name as className.
         */
        data class ProgramGroupItem(
            override val pagination: PaginationImpl,
            override val title: String,
            val groupLink: String,
            override val className: String = ProgramGroupItem::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = SearchGridStatisticEventProvider()
        ) : SearchItem(4) {

            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): ProgramGroupItem {
                return copy(statisticEventProvider = provider)
            }

            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload {
                return this
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload {
                return copy(pagination = pagination as PaginationImpl)
            }

            override fun withTitle(title: String): GridTypedPayload {
                return copy(title = title)
            }

            /**
             * Writes title and groupLink before className. CREATOR reads them with named arguments
             * in the same sequence, which works because Kotlin evaluates named arguments in the
             * order they appear at the call site.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(title)
                parcel.writeString(groupLink)
                parcel.writeString(className)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<ProgramGroupItem> {
                /**
                 * Each readString!! expects a value, so groupLink and className must both have
                 * been written as non-null, which their types ensure.
                 */
                override fun createFromParcel(parcel: Parcel): ProgramGroupItem {
                    return ProgramGroupItem(
                        pagination = parcel.readParcelable<PaginationImpl?>(ProgramGroupItem::class.java.classLoader)!!,
                        title = parcel.readString()!!,
                        groupLink = parcel.readString()!!,
                        className = parcel.readString()!!,
                        statisticEventProvider = parcel.readParcelable<GridStatisticEventProvider?>(ProgramGroupItem::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<ProgramGroupItem?> {
                    return arrayOfNulls(size)
                }
            }

        }


    }

    /**
     * Sealed sub-family that only forwards its column count to the base. Its single variant uses 5
     * columns.
     */
    sealed class PersonCard(
        columnsCount: Int,
    ) : GridTypedPayload(columnsCount) {

        /**
         * Shares the simple name VodItem with MoreInfo.VodItem. Its className default is the
         * binary name of PersonCard.VodItem, so the two can still be told apart by className.
         */
        data class VodItem(
            override val pagination: PaginationImpl,
            override val title: String,
            val postId: String,
            val personId: String,
            override val className: String = VodItem::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider()
        ) : PersonCard(5) {

            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): VodItem {
                return copy(statisticEventProvider = provider)
            }

            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload {
                return this
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload {
                return copy(pagination = pagination as PaginationImpl)
            }

            override fun withTitle(title: String): GridTypedPayload {
                return copy(title = title)
            }

            /**
             * Order is pagination, title, postId, personId, className, provider. Swapping postId
             * and personId here without changing CREATOR would silently exchange them on restore,
             * since both are strings.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(title)
                parcel.writeString(postId)
                parcel.writeString(personId)
                parcel.writeString(className)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<VodItem> {
                /**
                 * The named arguments are evaluated top to bottom, matching the write order above,
                 * so each readString takes the field written in that position.
                 */
                override fun createFromParcel(parcel: Parcel): VodItem {
                    return VodItem(
                        pagination = parcel.readParcelable<PaginationImpl?>(VodItem::class.java.classLoader)!!,
                        title = parcel.readString()!!,
                        postId = parcel.readString()!!,
                        personId = parcel.readString()!!,
                        className = parcel.readString()!!,
                        statisticEventProvider = parcel.readParcelable<GridStatisticEventProvider?>(VodItem::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<VodItem?> {
                    return arrayOfNulls(size)
                }
            }
        }


    }

    /**
     * Adds a nullable subscriptionPeriodsModel that both variants take as a constructor property
     * and parcel right after the title. Each variant's className defaults to the simple name of a
     * ServiceImageTextItem class, not its own name.
     */
    sealed class ServiceContent(columnsCount: Int) : GridTypedPayload(columnsCount) {
        /**
         * Nullable in both variants and written with writeParcelable, so a missing model
         * round-trips as null.
         */
        abstract val subscriptionPeriodsModel: SubscriptionPeriodsModel?

        data class ImageTextHorizontal(
            override val pagination: PaginationImpl,
            override val title: String,
            override val subscriptionPeriodsModel: SubscriptionPeriodsModel?,
            val serviceId: String,
            override val className: String = ServiceImageTextItemHorizontal::class.java.simpleName,
            override val statisticEventProvider: GridStatisticEventProvider? =null
        ) : ServiceContent(columnsCount = 4) {

            // Returns the narrowed ImageTextHorizontal type from the generated copy.
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): ImageTextHorizontal {
                return copy(statisticEventProvider = provider)
            }

            // Requires a PaginationImpl, and the cast throws otherwise.
            override fun withPagination(pagination: Pagination): GridTypedPayload =
                copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            // Service content has no action buttons or filters, so the payload stays unchanged.
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = this

            override fun describeContents(): Int = 0

            // with(out) makes the block's last call the result, which is Unit, so the expression
            // body fits writeToParcel's Unit return. Order: pagination, title, subscription model,
            // serviceId, className, provider.
            override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                writeParcelable(pagination, flags)
                writeString(title)
                writeParcelable(subscriptionPeriodsModel, flags)
                writeString(serviceId)
                writeString(className)
                writeParcelable(statisticEventProvider, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ImageTextHorizontal> = object : Parcelable.Creator<ImageTextHorizontal> {
                    override fun createFromParcel(parcel: Parcel): ImageTextHorizontal {
                        // subscriptionPeriodsModel and statisticEventProvider are read without !!
                        // because they may have been written as null. The other three reads expect
                        // values that were always present.
                        return ImageTextHorizontal(
                            pagination = parcel.readParcelable(ImageTextHorizontal::class.java.classLoader)!!,
                            title = parcel.readString()!!,
                            subscriptionPeriodsModel = parcel.readParcelable(ImageTextHorizontal::class.java.classLoader),
                            serviceId = parcel.readString()!!,
                            className = parcel.readString()!!,
                            statisticEventProvider = parcel.readParcelable(ImageTextHorizontal::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<ImageTextHorizontal?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * Five-column twin of ImageTextHorizontal with the same parcel format. It differs in its
         * className default, which is the simple name of ServiceImageTextItemVertical, and in
         * creating a VodContentStatisticEventProvider by default.
         */
        data class ImageTextVertical(
            override val pagination: PaginationImpl,
            override val title: String,
            override val subscriptionPeriodsModel: SubscriptionPeriodsModel?,
            val serviceId: String,
            override val className: String = ServiceImageTextItemVertical::class.java.simpleName,
            override val statisticEventProvider:GridStatisticEventProvider? = VodContentStatisticEventProvider()
        ) : ServiceContent(columnsCount = 5) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): ImageTextVertical {
                return copy(statisticEventProvider = provider)
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload =
                copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            // Service content has no action buttons or filters, so the payload stays unchanged.
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = this

            override fun describeContents(): Int = 0

            /**
             * Same field order as ImageTextHorizontal.writeToParcel, and it must match the named
             * reads in CREATOR below.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                writeParcelable(pagination, flags)
                writeString(title)
                writeParcelable(subscriptionPeriodsModel, flags)
                writeString(serviceId)
                writeString(className)
                writeParcelable(statisticEventProvider, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ImageTextVertical> = object : Parcelable.Creator<ImageTextVertical> {
                    override fun createFromParcel(parcel: Parcel): ImageTextVertical {
                        // Reads in write order. A null subscription model or provider written
                        // above is restored as null.
                        return ImageTextVertical(
                            pagination = parcel.readParcelable(ImageTextVertical::class.java.classLoader)!!,
                            title = parcel.readString()!!,
                            subscriptionPeriodsModel = parcel.readParcelable(ImageTextVertical::class.java.classLoader),
                            serviceId = parcel.readString()!!,
                            className = parcel.readString()!!,
                            statisticEventProvider = parcel.readParcelable(ImageTextVertical::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<ImageTextVertical?> = arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Sealed parent of the settings-screen grids. Each variant fixes 5 columns, ignores
     * withActionsAndFilters and sets its own empty-list message.
     */
    sealed class SettingItem(
        columnsCount: Int
    ) : GridTypedPayload(columnsCount) {

        override val pageSize: Int? = 2131231078

        /**
         * Pages with PageImpl. Its empty-list message defaults to
         * R.string.grid_error_no_favorites, and a message supplied by the caller is parcelled and
         * survives restoring.
         */
        @Parcelize
        data class Favorites(
            override val pagination: PageImpl,
            override val title: String,
            override val errorTitleResForEmptyList: Int? = R.string.grid_error_no_favorites,
            override val className: String = Favorites::class.java.name,
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : SettingItem(columnsCount = 5) {

            /**
             * The argument must be a PageImpl, and the cast throws for any other pagination type.
             */
            override fun withPagination(
                pagination: Pagination
            ): GridTypedPayload = copy(pagination = pagination as PageImpl)

            override fun withTitle(
                title: String
            ): GridTypedPayload = copy(title = title)

            /**
             * Expression body with no declared type, so the return type is inferred as Favorites,
             * narrower than the base's GridTypedPayload.
             */
            override fun withStatisticEventProvider(
                provider: GridStatisticEventProvider
            ) = copy(statisticEventProvider = provider)

            // Setting items ignore the given buttons and filters.
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = this
        }

        /**
         * Unlike Favorites and WatchHistory, this pages with PaginationImpl, so its withPagination
         * casts to PaginationImpl. drmToken is a constructor property and is parcelled like the
         * others.
         */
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
             * Requires a PaginationImpl and throws ClassCastException for a PageImpl.
             */
            override fun withPagination(
                pagination: Pagination
            ): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(
                title: String
            ): GridTypedPayload = copy(title = title)

            override fun withStatisticEventProvider(
                provider: GridStatisticEventProvider
            ) = copy(statisticEventProvider = provider)

            /**
             * Purchases ignore actions and filters and return this.
             */
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = this
        }

        /**
         * Defaults actionButtonsConfig to CLEAR_WATCH_HISTORY. Because withActionsAndFilters
         * returns this, the buttons can only be set at construction or through copy.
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

            /**
             * Ignores the given buttons and filters, so a configured CLEAR_WATCH_HISTORY button
             * stays in place.
             */
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = this

            companion object
        }
    }

    /**
     * Sealed sub-family whose variants parcel themselves through CREATOR companions written out in
     * full.
     */
    sealed class Vod(columnsCount: Int) : GridTypedPayload(columnsCount) {

        /**
         * Four-column collections list for one feedId. Its fields and defaults match
         * VodCollectionsPayload, but the parcel code is written out in full.
         */
        data class VodCollections(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String,
            override val statisticEventProvider: GridStatisticEventProvider? =
                CollectionGridStatisticEventProvider(),
        ) : Vod(4) {
            /**
             * The inferred return type is VodCollections, since the expression is a copy of this
             * class.
             */
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            override fun withActionsAndFilters(actionButtonsConfig: List<FilterAction>, filtersConfig: List<FilterResult>?): GridTypedPayload = this

            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            /**
             * Order: pagination, className, title, feedId, provider. CREATOR reads them into
             * locals in the same sequence.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                parcel.writeString(feedId)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<VodCollections> {

                /**
                 * Each field is read into a local first, so the statement order itself defines the
                 * read order, and the constructor call can then pass them positionally.
                 */
                override fun createFromParcel(source: Parcel): VodCollections {
                    val pagination = source.readParcelable<PaginationImpl>(VodCollections::class.java.classLoader)!!
                    val className = source.readString()!!
                    val title = source.readString()!!
                    val feedId = source.readString()!!
                    val statisticEventProvider = source.readParcelable<GridStatisticEventProvider>(
                        VodCollections::class.java.classLoader
                    )

                    return VodCollections(pagination, className, title, feedId, statisticEventProvider)
                }

                override fun newArray(size: Int): Array<VodCollections?> = arrayOfNulls(size)
            }
        }

        /**
         * Same fields, column count and parcel order as VodCollections, but with no provider by
         * default.
         */
        data class CatchupItems(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String,
            override val statisticEventProvider: GridStatisticEventProvider? = null,
        ) : Vod(4) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            override fun withActionsAndFilters(actionButtonsConfig: List<FilterAction>, filtersConfig: List<FilterResult>?): GridTypedPayload = this

            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            /**
             * Must keep the order pagination, className, title, feedId, provider that
             * createFromParcel below reads.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                parcel.writeString(feedId)
                parcel.writeParcelable(statisticEventProvider, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<CatchupItems> {

                /**
                 * Reads into locals in write order. The provider is nullable, so an absent one
                 * stays null.
                 */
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


        /**
         * Five-column item list that keeps ordering, a default of only the SORT button, and
         * filters. feedId may be null, and vodTypes holds VodType values that are parcelled by
         * enum name.
         */
        data class IpVodItems(
            override val pagination: PaginationImpl,
            override val className: String,
            override val title: String,
            val feedId: String?,
            val vodTypes: List<VodType>,
            override var ordering: String? = null,
            override val actionButtonsConfig: List<FilterAction> = listOf(FilterAction.SORT),
            override val filtersConfig: List<FilterResult>? = null,
            override val statisticEventProvider: GridStatisticEventProvider? = VodContentStatisticEventProvider(),
        ) : Vod(5) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider) = copy(statisticEventProvider = provider)
            /**
             * Returns a copy with both values replaced, keeping ordering, vodTypes and feedId.
             */
            override fun withActionsAndFilters(
                actionButtonsConfig: List<FilterAction>,
                filtersConfig: List<FilterResult>?
            ): GridTypedPayload = copy(actionButtonsConfig = actionButtonsConfig, filtersConfig = filtersConfig)

            override fun withPagination(pagination: Pagination): GridTypedPayload = copy(pagination = pagination as PaginationImpl)
            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            /**
             * Changes this instance's ordering and so its equals and hashCode. The with* copies
             * and writeToParcel pick up the new value afterwards.
             */
            override fun updateOrdering(ordering: String?) {
                this.ordering = ordering
            }

            /**
             * Order: pagination, className, title, feedId, the vodTypes count and names, ordering,
             * the button count and names, the filter presence flag with count and items, then the
             * provider.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(pagination, flags)
                parcel.writeString(className)
                parcel.writeString(title)
                // writeString accepts null, and the reader uses readString without !!, so a null
                // feedId is restored as null.
                parcel.writeString(feedId)

                // Lists are written as a count followed by each element. For example, two VodTypes
                // write 2 and then both enum names, so the reader knows how many strings to take.
                parcel.writeInt(vodTypes.size)
                vodTypes.forEach { parcel.writeString(it.name) }
                parcel.writeString(ordering)
                parcel.writeInt(actionButtonsConfig.size)
                actionButtonsConfig.forEach { parcel.writeString(it.name) }
                // Null writes only 0. A list, even an empty one, writes 1 and then its size, so
                // null and empty stay distinct after restoring.
                if (filtersConfig == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(filtersConfig.size)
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
                    // Read without !! because feedId is nullable and may have been written as
                    // null.
                    val feedId = source.readString()

                    val vodTypesSize = source.readInt()
                    // List(size) runs the lambda once per index in order, so each call takes the
                    // next string. valueOf throws IllegalArgumentException for a name with no
                    // matching constant.
                    val vodTypes = List(vodTypesSize) { VodType.valueOf(source.readString()!!) }
                    val ordering = source.readString()

                    val actionButtonsConfigSize = source.readInt()
                    val actionButtonsConfig =
                        List(actionButtonsConfigSize) { FilterAction.valueOf(source.readString()!!) }
                    // A 0 flag restores null. Otherwise the size comes next, and each FilterResult
                    // is read in place through its CREATOR.
                    val filtersConfig = if (source.readInt() == 0) {
                        null
                    } else {
                        val filtersConfigSize = source.readInt()
                        List(filtersConfigSize) { FilterResult.CREATOR.createFromParcel(source) }
                    }

                    val statisticEventProvider = source.readParcelable<GridStatisticEventProvider>(
                        IpVodItems::class.java.classLoader
                    )

                    // Arguments are positional and must follow the primary constructor's order,
                    // because ordering, actionButtonsConfig and filtersConfig come between
                    // vodTypes and the provider.
                    return IpVodItems(
                        pagination, className, title, feedId, vodTypes, ordering, actionButtonsConfig,
                        filtersConfig, statisticEventProvider
                    )
                }

                override fun newArray(size: Int): Array<IpVodItems?> = arrayOfNulls(size)
            }
        }
    }

    @Parcelize
    data class VodCollectionsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feedId: String,
        override val statisticEventProvider: GridStatisticEventProvider? = CollectionGridStatisticEventProvider(),
    ) : GridTypedPayload(4) {
        /**
         * The parameter is named statisticEventProvider here. Callers using a named argument
         * through a VodCollectionsPayload reference must use that name, while calls through
         * GridTypedPayload use provider.
         */
        override fun withStatisticEventProvider(statisticEventProvider: GridStatisticEventProvider): VodCollectionsPayload {
            return copy(statisticEventProvider = statisticEventProvider)
        }

        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)

        /**
         * Returns the receiver, so both arguments are dropped.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload {
            // action buttons and filters are not applied to this payload
            return this
        }
    }

    /**
     * Five-column history list paged with PageImpl. It carries feedId and afterTime as strings
     * that every with* method passes through unchanged.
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
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload {
            // action buttons and filters are not applied to this payload
            return this
        }

        /**
         * The argument must be a PageImpl, and the cast throws for any other implementation.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PageImpl)

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)
    }

    /**
     * The only variant whose column count comes from the caller and whose pagination may be null.
     * The overriding columnsCount is also passed to the base constructor, so both agree. Margins
     * default to 24, 12 and 24 and are parcelled with the rest.
     */
    @Parcelize
    data class LocalGridPayload(
        override val pagination: PaginationImpl? = null,
        override val className: String = LocalGridPayload::class.java.name,
        override val title: String = "",
        override val statisticEventProvider: GridStatisticEventProvider? = null,
        override val columnsCount: Int,
        override val actionButtonsConfig: List<FilterAction>?,
        override val filtersConfig: List<FilterResult>?,
        val horizontalMargin: Int = 24,
        val middlePadding: Int = 12,
        val verticalMargin: Int = 24,
    ) : GridTypedPayload(columnsCount) {
        override fun withStatisticEventProvider(statisticEventProvider: GridStatisticEventProvider): GridTypedPayload {
            return copy(statisticEventProvider = statisticEventProvider)
        }

        /**
         * The parameter is non-null and must be a PaginationImpl, so after this call the copy's
         * pagination is never null even if the receiver's was.
         */
        override fun withPagination(pagination: Pagination): GridTypedPayload =
            copy(pagination = pagination as PaginationImpl)

        /**
         * Returns a copy with both values replaced. Unlike most variants, this one honours the
         * arguments, including a null filtersConfig that clears filters.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<FilterAction>,
            filtersConfig: List<FilterResult>?,
        ): GridTypedPayload {
            return copy(
                actionButtonsConfig = actionButtonsConfig,
                filtersConfig = filtersConfig,
            )
        }

        override fun withTitle(title: String): GridTypedPayload = copy(title = title)
    }

}
