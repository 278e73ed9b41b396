package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.shown.GridStatisticEventProvider
import com.zenrorio.feature.grid.shown.SearchGridStatisticEventProvider
import com.zenrorio.feature.grid.shown.VodContentStatisticEventProvider
import com.zenrorio.vod.model.GridPagination as Pagination

/**
 * Each concrete payload fixes its own columnsCount through the super call: 5 for
 * PersonalRecommendationsPayload and VodItem, 4 for ProgramGroupItem.
 */
sealed class GridTypedPayload(
    val columnsCount: Int,
) : Parcelable {

    abstract val pagination: Pagination?
    abstract val className: String
    abstract val title: String
    abstract val statisticEventProvider: GridStatisticEventProvider?

    open fun withPagination(pagination: Pagination): GridTypedPayload {
        return this
    }

    open fun withTitle(title: String): GridTypedPayload {
        return this
    }

    open fun withActionButtons(
        actionButtonsConfig: List<*>,
        filtersConfig: List<*>?,
    ): GridTypedPayload {
        return this
    }

    open fun withStatisticEventProvider(provider: GridStatisticEventProvider): GridTypedPayload {
        return this
    }


    data class PersonalRecommendationsPayload(
        override val pagination: PaginationImpl,
        override val className: String,
        override val title: String,
        override val statisticEventProvider: GridStatisticEventProvider? = null
    ) : GridTypedPayload(5) {

        override fun withStatisticEventProvider(provider: GridStatisticEventProvider): PersonalRecommendationsPayload {
            return copy(statisticEventProvider = provider)
        }

        /**
         * Action buttons and filters are ignored for this payload, and the same instance is
         * returned.
         */
        override fun withActionButtons(
            actionButtonsConfig: List<*>,
            filtersConfig: List<*>?,
        ): GridTypedPayload {
            return this
        }

        override fun withPagination(pagination: Pagination): GridTypedPayload {
            // The argument must be a PaginationImpl, because any other Pagination implementation
            // throws ClassCastException here.
            return copy(pagination = pagination as PaginationImpl)
        }

        override fun withTitle(title: String): GridTypedPayload {
            return copy(title = title)
        }

        /**
         * The companion is named CREATOR so the outer class gets the static CREATOR field that
         * Android looks up when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<PersonalRecommendationsPayload> {
            override fun createFromParcel(parcel: Parcel): PersonalRecommendationsPayload {
                // Reads must follow the exact order of writeToParcel below. The !! calls throw if
                // pagination, className or title comes back null.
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
         * This write order is the parcel layout: pagination, className, title, then provider.
         * Change it together with createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pagination, flags)
            parcel.writeString(className)
            parcel.writeString(title)
            parcel.writeParcelable(statisticEventProvider, flags)
        }

    }



    sealed class SearchItem(
        columnsCount: Int
    ) : GridTypedPayload(columnsCount) {

        /**
         * When no provider is passed, a SearchGridStatisticEventProvider is created. className
         * defaults to this class's fully qualified name.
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

            override fun withActionButtons(
                actionButtonsConfig: List<*>,
                filtersConfig: List<*>?
            ): GridTypedPayload {
                return this
            }

            override fun withPagination(pagination: Pagination): GridTypedPayload {
                // Same precondition as the other payloads: only PaginationImpl is accepted.
                return copy(pagination = pagination as PaginationImpl)
            }

            override fun withTitle(title: String): GridTypedPayload {
                return copy(title = title)
            }

            /**
             * The layout is pagination, title, groupLink, className, then provider. It differs
             * from PersonalRecommendationsPayload, so each CREATOR must mirror its own class.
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
                override fun createFromParcel(parcel: Parcel): ProgramGroupItem {
                    // Passing statisticEventProvider explicitly means a null read from the parcel
                    // overrides the constructor default.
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

    sealed class PersonCard(
        columnsCount: Int,
    ) : GridTypedPayload(columnsCount) {

        /**
         * When no provider is passed, a VodContentStatisticEventProvider is created.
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

            override fun withActionButtons(
                actionButtonsConfig: List<*>,
                filtersConfig: List<*>?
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
             * The layout is pagination, title, postId, personId, className, then provider. postId
             * and personId are both strings, so swapping them here or in createFromParcel would
             * not fail, it would just exchange the values.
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

}
