package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import com.zenrorio.vod.model.GridPagination as Pagination
import app.subscriptions.GridFragment
import app.subscriptions.HorizontalGridItem

/**
 * Base for grid payloads passed as Parcelable. Each subtype fixes columnsCount in its constructor
 * call, so callers never choose it.
 */
sealed class GridTypedPayload(private val columnsCount: Int) : Parcelable {
    private var pageSize: Int? = null
    private var pageSize2: Int? = null
    private var actionButtonsConfig: List<UIBlockModel>? = null
    private var filtersConfig: List<UIBlockModel>? = null
    private var storedTitle: String? = null
    private var storedStatisticEventProvider: GridStatisticEventProvider? = null

    abstract val pagination: Pagination
    abstract val title: String

    abstract val className: String
    abstract val statisticEventProvider: GridStatisticEventProvider?

    abstract fun withPagination(pagination: Pagination): GridTypedPayload
    abstract fun withTitle(title: String): GridTypedPayload
    abstract fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload

    abstract fun withActionButtonsAndFilters(
        actionButtonsConfig: List<UIBlockModel>,
        filtersConfig: List<UIBlockModel>?
    ): GridTypedPayload?

    companion object

    /**
     * Subtypes carry an optional subscription periods model and leave action buttons and filters
     * unset.
     */
    sealed class ServiceContent(columnsCount: Int) : GridTypedPayload(columnsCount) {
        abstract val subscriptionPeriodsModel: SubscriptionPeriodsModel?

        data class ImageTextHorizontal(
            override val pagination: PaginationImpl,
            override val title: String,
            override val subscriptionPeriodsModel: SubscriptionPeriodsModel?,
            val serviceId: String,
            override val className: String = HorizontalGridItem::class.java.simpleName,
            override val statisticEventProvider: GridStatisticEventProvider? =null
        ) : ServiceContent(columnsCount = 4) {

            // Returns the concrete type, so callers keep serviceId and copy without a cast.
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): ImageTextHorizontal {
                return copy(statisticEventProvider = provider)
            }

            // Only PaginationImpl is accepted here. Any other Pagination implementation throws
            // ClassCastException.
            override fun withPagination(pagination: Pagination): GridTypedPayload =
                copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            // Service content has no action buttons or filters, so the payload stays unchanged.
            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<UIBlockModel>,
                filtersConfig: List<UIBlockModel>?
            ): GridTypedPayload = this

            override fun describeContents(): Int = 0

            // Field order here must match createFromParcel exactly. Adding or reordering a field
            // means changing both in step.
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
                    // Reads fields in write order. Pagination, title, serviceId and className are
                    // required: if any of them was written as null, this fails with
                    // NullPointerException. Nested Parcelables are resolved with this class's
                    // class loader.
                    override fun createFromParcel(parcel: Parcel): ImageTextHorizontal {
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
         * Uses five columns instead of four. The statistics provider defaults to a
         * VodContentStatisticEventProvider rather than null.
         */
        data class ImageTextVertical(
            override val pagination: PaginationImpl,
            override val title: String,
            override val subscriptionPeriodsModel: SubscriptionPeriodsModel?,
            val serviceId: String,
            override val className: String = GridFragment::class.java.simpleName,
            override val statisticEventProvider:GridStatisticEventProvider? = VodContentStatisticEventProvider()
        ) : ServiceContent(columnsCount = 5) {
            override fun withStatisticEventProvider(provider: GridStatisticEventProvider): ImageTextVertical {
                return copy(statisticEventProvider = provider)
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload =
                copy(pagination = pagination as PaginationImpl)

            override fun withTitle(title: String): GridTypedPayload = copy(title = title)

            // Service content has no action buttons or filters, so the payload stays unchanged.
            override fun withActionButtonsAndFilters(
                actionButtonsConfig: List<UIBlockModel>,
                filtersConfig: List<UIBlockModel>?
            ): GridTypedPayload = this

            override fun describeContents(): Int = 0

            /**
             * Same order as createFromParcel below. Keep the two in step.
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
                    // Every field is passed explicitly, so a provider written as null stays null
                    // after unparceling instead of taking the VOD default.
                    override fun createFromParcel(parcel: Parcel): ImageTextVertical {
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
}
