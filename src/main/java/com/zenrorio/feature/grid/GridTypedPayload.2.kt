package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * Base for parcelable grid payloads. Each subclass writes and reads its own fields, and the with*
 * methods return modified copies instead of mutating.
 */
sealed class GridTypedPayload(private val columnsCount: Int) : Parcelable {
    companion object

    abstract val pagination: PaginationImpl
    abstract val className: String
    abstract val title: String
    abstract val statisticEventProvider: GridStatisticEventProvider?

    abstract fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload
    abstract fun withPagination(pagination: Pagination): GridTypedPayload
    abstract fun withTitle(title: String): GridTypedPayload
    abstract fun withActionsAndFilters(actionButtonsConfig: List<ButtonConfig>,
                                       filtersConfig: List<ButtonConfig>?
    ): GridTypedPayload

    var pageSize: Int? = null
        private set

    var totalCount: Int? = null
        private set

    var actionButtonsConfig: List<ButtonConfig>? = null
        private set

    var filtersConfig: List<ButtonConfig>? = null
        private set

    var currentStatisticEventProvider: GridStatisticEventProvider? = null
        private set

    data class BroadcastProgramPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        val feed: GridFeed?,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(
        4
    ) {
        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): BroadcastProgramPayload =
            copy(statisticEventProvider = provider)

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            // Only PaginationImpl is accepted; any other Pagination implementation throws
            // ClassCastException here.
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        /**
         * This payload holds no action buttons or filters, so the arguments are ignored and the
         * same instance is returned.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<ButtonConfig>,
            filtersConfig: List<ButtonConfig>?
        ): GridTypedPayload = this

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format: pagination, className, title, feed flag with
         * optional feed, then provider. createFromParcel below reads in exactly this order, so any
         * change must be made in both places.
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
                // The feed is written inline without a class name, so it must be read back with
                // GridFeed.CREATOR directly, not with readParcelable.
                feed.writeToParcel(parcel, flags)
            }
            parcel.writeParcelable(statisticEventProvider, flags)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BroadcastProgramPayload> = object : Parcelable.Creator<BroadcastProgramPayload> {
            override fun createFromParcel(parcel: Parcel): BroadcastProgramPayload {
                // Pagination and the two strings are non-null properties, so they are always
                // written; a null here means a mismatched parcel and fails with a
                // NullPointerException.
                val pagination = parcel.readParcelable<PaginationImpl>(BroadcastProgramPayload::class.java.classLoader)!!
                val className = parcel.readString()!!
                val title = parcel.readString()!!
                // Only 0 means absent; any other flag value makes the reader consume a feed body.
                val feed = if (parcel.readInt() == 0) null else {
                    with(parcel) {
                        GridFeed.CREATOR.createFromParcel(this)
                    }
                }
                // The provider may be written as null, so it is read as nullable.
                val statisticEventProvider =
                    parcel.readParcelable<GridStatisticEventProvider>(BroadcastProgramPayload::class.java.classLoader)

                return BroadcastProgramPayload(pagination, className, title, feed, statisticEventProvider)
            }

            override fun newArray(size: Int): Array<BroadcastProgramPayload?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike the other payloads, this one defaults to a VOD statistic provider when none is given.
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
            // Only PaginationImpl is accepted; any other Pagination implementation throws
            // ClassCastException here.
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        /**
         * This payload holds no action buttons or filters, so the arguments are ignored and the
         * same instance is returned.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<ButtonConfig>,
            filtersConfig: List<ButtonConfig>?
        ): GridTypedPayload = this

        override fun describeContents(): Int {
            return 0
        }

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

        @JvmField
        val CREATOR: Parcelable.Creator<BannerIpVodPayload> = object : Parcelable.Creator<BannerIpVodPayload> {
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

                // The provider read from the parcel is passed explicitly, so a null that was
                // written stays null and does not fall back to the constructor default.
                return BannerIpVodPayload(pagination, className, title, feed, statisticEventProvider)
            }

            override fun newArray(size: Int): Array<BannerIpVodPayload?> {
                return arrayOfNulls(size)
            }
        }
    }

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
            // Only PaginationImpl is accepted; any other Pagination implementation throws
            // ClassCastException here.
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        /**
         * This payload holds no action buttons or filters, so the arguments are ignored and the
         * same instance is returned.
         */
        override fun withActionsAndFilters(
            actionButtonsConfig: List<ButtonConfig>,
            filtersConfig: List<ButtonConfig>?
        ): GridTypedPayload = this

        override fun describeContents(): Int {
            return 0
        }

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

        @JvmField
        val CREATOR: Parcelable.Creator<BannerServiceItemsPayload> = object : Parcelable.Creator<BannerServiceItemsPayload> {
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
