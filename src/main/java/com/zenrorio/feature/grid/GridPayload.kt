/*
 * Defines a closed set of payload variants that can be passed through an Android Parcel, each with
 * a nullable name plus its own ids, flags or a GridFeed. Every variant's writeToParcel writes its
 * fields in a fixed order, and its CREATOR reads them back in exactly that order, so the two sides
 * must always change together. A GridFeed is written inline with its own writeToParcel and read
 * with GridFeed.CREATOR. Optional feeds are preceded by an int marker, and booleans travel as
 * ints. Because the class is sealed, a when over its variants can be exhaustive.
 */
package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable

sealed class GridPayload : Parcelable {
    /**
     * Every variant writes name first and reads it first; a null name survives the round trip
     * because writeString and readString carry null.
     */
    abstract val name: String?

    data class BannerChannel(
        override val name: String?,
        val feed: GridFeed,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BannerChannel> {
                // Reads name, then a GridFeed straight from the same parcel; the feed is required
                // here, so no presence marker sits between the two.
                override fun createFromParcel(parcel: Parcel) =
                    BannerChannel(parcel.readString(), GridFeed.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<BannerChannel>(size)
            }
        }

        // Returning 0 flags no special contents such as file descriptors; every variant in this
        // class does the same.
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // The nested feed appends its fields right after the name and receives the same flags.
            feed.writeToParcel(parcel, flags)
        }
    }

    data class PersonalRecommendations(
        override val name: String?,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PersonalRecommendations> {
                // The parcel holds only the name string for this variant.
                override fun createFromParcel(parcel: Parcel) =
                    PersonalRecommendations(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<PersonalRecommendations>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }
    }


    /**
     * Same layout as BannerChannel: name, then a required inline feed with no marker.
     */
    data class BannerBroadcastProgram(
        override val name: String?,
        val feed: GridFeed,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BannerBroadcastProgram> {
                override fun createFromParcel(parcel: Parcel) =
                    BannerBroadcastProgram(parcel.readString(), GridFeed.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<BannerBroadcastProgram>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            feed.writeToParcel(parcel, flags)
        }
    }

    data class BannerCollectionItems(
        override val name: String?,
        val feed: GridFeed?,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BannerCollectionItems> {
                // The second argument depends on the int read after the name, which is the
                // presence marker for the optional feed.
                override fun createFromParcel(parcel: Parcel) = BannerCollectionItems(
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        GridFeed.CREATOR.createFromParcel(parcel)
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<BannerCollectionItems>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)

            // Writes the marker so the reader knows whether feed fields follow, e.g. a null feed
            // yields name then 0, a present one yields name, 1, then the feed's fields.
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
        }
    }

    data class BannerServiceItems(
        override val name: String?,
        val feed: GridFeed?,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BannerServiceItems> {
                override fun createFromParcel(parcel: Parcel) = BannerServiceItems(
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        GridFeed.CREATOR.createFromParcel(parcel)
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<BannerServiceItems>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)

            // A null feed writes only the 0 marker and nothing after it.
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
        }
    }

    data class GridFavorite(
        override val name: String?,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridFavorite> {
                override fun createFromParcel(parcel: Parcel) =
                    GridFavorite(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<GridFavorite>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }
    }

    data class GridCatchup(
        override val name: String?,
        val feedId: String,
        val feed: GridFeed? = null,
    ) : GridPayload() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridCatchup> {
                // Reads name, feedId, the feed marker and then the optional feed, matching the
                // write order below.
                override fun createFromParcel(parcel: Parcel) = GridCatchup(
                    parcel.readString(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        GridFeed.CREATOR.createFromParcel(parcel)
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<GridCatchup>(size)

            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // feedId goes before the feed marker, so inserting a field here means changing the
            // reader at the same position.
            parcel.writeString(feedId)
            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }
        }

    }

    data class GridVOD(
        override val name: String?,
        val feedId: String,
        val feed: GridFeed? = null,
        val isSerials: Boolean = false,
    ) : GridPayload() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridVOD> {
                // Reads name, feedId, the optional feed and finally isSerials.
                override fun createFromParcel(parcel: Parcel) = GridVOD(
                    parcel.readString(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        GridFeed.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<GridVOD>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(feedId)

            if (feed == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                feed.writeToParcel(parcel, flags)
            }

            // The boolean is stored as an int, 1 for true and 0 for false, and is read back as any
            // nonzero value meaning true.
            parcel.writeInt(if (isSerials) 1 else 0)
        }
    }

    data class GridWatchHistory(
        override val name: String?,
        val isMelneNia: Boolean = false,
        val feedId: String? = null,
        val afterTime: String? = null
    ) : GridPayload() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridWatchHistory> {
                // Fields come back as name, isMelneNia, feedId, afterTime; feedId and afterTime
                // may be null, so they are read without assertions.
                override fun createFromParcel(parcel: Parcel) = GridWatchHistory(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<GridWatchHistory>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // isMelneNia sits between name and feedId in the stream, so its position must match
            // the reader.
            parcel.writeInt(if (isMelneNia) 1 else 0)
            parcel.writeString(feedId)
            parcel.writeString(afterTime)
        }
    }

    data class GridGenre(
        override val name: String?,
        val groupId: String,
        val isSerials: Boolean = false,
        val isArrowNext: Boolean = false,
    ) : GridPayload() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridGenre> {
                // Reads name, groupId, then isSerials and isArrowNext in that order; swapping the
                // two writes below would silently swap the flags, since both are plain ints.
                override fun createFromParcel(parcel: Parcel) = GridGenre(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )

                override fun newArray(size: Int) = arrayOfNulls<GridGenre>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(groupId)
            // Flags are written as 1 or 0, e.g. isSerials=true and isArrowNext=false give 1 then
            // 0.
            parcel.writeInt(if (isSerials) 1 else 0)
            parcel.writeInt(if (isArrowNext) 1 else 0)
        }
    }

    data class GridVodCollection(
        override val name: String?,
        val feedId: String,
    ) : GridPayload() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GridVodCollection> {
                // Reads name and a non-null feedId, matching the two strings written below.
                override fun createFromParcel(parcel: Parcel) = GridVodCollection(
                    parcel.readString(),
                    parcel.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<GridVodCollection>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(feedId)
        }
    }
}
