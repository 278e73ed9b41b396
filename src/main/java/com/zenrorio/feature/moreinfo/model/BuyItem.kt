/*
 * Holds the data behind a channel, film, season or serial buy entry and moves it between Android
 * components through Parcel. The sealed BuyItem fixes the fields every entry exposes.
 * ChannelBuyItem extends it directly, while FilmBuyItem sits under the VodBuy branch and
 * SeasonBuyItem and SerialBuyItem extend FilmBuyItem. Each concrete class writes its fields in a
 * fixed order, and its CREATOR must read them back in exactly that order. A leading 0 or 1 int
 * marks whether a nullable value follows. Offer groups travel as self-describing Parcelables,
 * while SerialBuyItem writes its SeasonOfferItem entries inline and decodes them through
 * SeasonOfferItem's CREATOR.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.vod.model.attributes.SeasonActionImpl

/**
 * Because the class is sealed, every subtype is declared in this file, so a `when` over BuyItem
 * can be exhaustive. The empty constructor lets subclasses supply all values through overrides.
 */
sealed class BuyItem() : Parcelable {

    /**
     * Stays null unless a subclass overrides it. ChannelBuyItem never overrides it, and
     * SerialBuyItem passes no value, so it gets FilmBuyItem's null default.
     */
    open val breadCrumb: String? = null

    abstract val description: String

    abstract val isNeedAuth: Boolean

    abstract val reloadActionsId: String

    abstract val balance: Double?

    abstract val title: String?

    abstract val poster: String?

    abstract val balanceMessage: String?

    abstract val offerGroups: List<Parcelable?>?

    class SeasonOfferItem(
        val id: String,
        val seasonNumber: Int?,
        val seasonAction: SeasonActionImpl?
    ) : Parcelable {

        // Two items are equal only when id, seasonNumber and seasonAction all match. A null
        // seasonNumber or seasonAction equals only another null.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeasonOfferItem) return false

            if (id != other.id) return false
            if (seasonNumber != other.seasonNumber) return false
            if (seasonAction != other.seasonAction) return false

            return true
        }

        // Hashes the same three fields as equals, so equal items share a hash. A null seasonNumber
        // or seasonAction counts as 0. For example, id "a" (hash 97), seasonNumber 2 and a null
        // action give 31*97+2 = 3009, then 31*3009+0 = 93279.
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (seasonNumber ?: 0)
            result = 31 * result + (seasonAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SeasonOfferItem(id=$id, seasonNumber=$seasonNumber, seasonAction=$seasonAction)"
        }

        override fun describeContents(): Int {
            return 0
        }

        // Writes id, then a presence flag with the season number only when it is present, then the
        // action with its class name. SerialBuyItem calls this directly inside its own parcel, so
        // this layout is shared with that reader.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            if (seasonNumber != null) {
                out.writeInt(1)
                out.writeInt(seasonNumber)
            } else {
                out.writeInt(0)
            }
            out.writeParcelable(seasonAction, flags)
        }

        companion object CREATOR : Parcelable.Creator<SeasonOfferItem> {

            /**
             * Must mirror writeToParcel field for field. A null id in the parcel throws on `!!`.
             * The class loader lets readParcelable resolve the concrete action type.
             */
            override fun createFromParcel(parcel: Parcel): SeasonOfferItem {
                val id = parcel.readString()!!
                val seasonNumber = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                return SeasonOfferItem(id, seasonNumber, parcel.readParcelable(SeasonOfferItem::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<SeasonOfferItem?> = arrayOfNulls(size)
        }
    }


    /**
     * The one direct BuyItem subtype outside VodBuy. It adds contentId, and its description
     * defaults to an empty string, so it is never null when written.
     */
    class ChannelBuyItem(
        override val reloadActionsId: String,
        override val poster: String?,
        override val title: String?,
        override val offerGroups: List<Parcelable?>?,
        override val balanceMessage: String?,
        override val balance: Double?,
        override val isNeedAuth: Boolean,
        override val description: String = "",
        val contentId: String
    ) : BuyItem() {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order written here is the contract that createFromParcel reads back. A new
         * field must be appended in both places at the same position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(reloadActionsId)
            out.writeString(poster)
            out.writeString(title)
            // A null list writes only 0. A list writes 1, its size, then each element with its
            // class name. An empty list therefore writes 1 and 0, and it comes back as an empty
            // list rather than null.
            if (offerGroups == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(offerGroups.size)
                offerGroups.forEach {
                    out.writeParcelable(it, flags)
                }
            }
            out.writeString(balanceMessage)
            if (balance == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(balance)
            }
            // Parcel has no boolean slot here, so true is stored as 1 and false as 0. The reader
            // treats any non-zero value as true.
            out.writeInt(if (isNeedAuth) 1 else 0)
            out.writeString(description)
            out.writeString(contentId)
        }

        companion object CREATOR : Parcelable.Creator<ChannelBuyItem> {

            /**
             * Returns a new object on every call despite the nullable return type. It throws if
             * reloadActionsId, description or contentId was written as null.
             */
            override fun createFromParcel(parcel: Parcel): ChannelBuyItem? {
                val reloadActionsId = parcel.readString()!!
                val poster = parcel.readString()
                val title = parcel.readString()
                val offerGroups = if (parcel.readInt() != 0) {
                    val groups = ArrayList<Parcelable?>()
                    // The range end is read once, before the loop starts. For a stream of 1 and 3
                    // followed by three parcelables, three elements are read and the element reads
                    // do not disturb the count.
                    for (i in 0 until parcel.readInt())
                        groups.add(parcel.readParcelable(ChannelBuyItem::class.java.classLoader))
                    groups
                } else {
                    null
                }
                val balanceMessage = parcel.readString()
                val balance = if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                }
                val isNeedAuth = parcel.readInt() != 0
                val description = parcel.readString()!!
                val contentId = parcel.readString()!!
                return ChannelBuyItem(
                    reloadActionsId, poster, title, offerGroups, balanceMessage,
                    balance, isNeedAuth, description, contentId
                )
            }

            override fun newArray(size: Int): Array<ChannelBuyItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Groups the VOD entries so callers can tell them apart from ChannelBuyItem. It declares no
     * members of its own.
     */
    sealed class VodBuy : BuyItem() {

        /**
         * Left open so that SeasonBuyItem and SerialBuyItem can reuse its constructor, but each of
         * those subclasses writes and reads its own complete layout.
         */
        open class FilmBuyItem(
            override val reloadActionsId: String,
            override val description: String,
            override val balance: Double? = null,
            override val balanceMessage: String?,
            override val offerGroups: List<Parcelable?>?,
            override val poster: String?,
            override val title: String?,
            override val breadCrumb: String? = null,
            override val isNeedAuth: Boolean = false
        ) : VodBuy() {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(reloadActionsId)
                out.writeString(description)
                // An open override property cannot be smart-cast, so it is copied into a local
                // variable first. The same holds for offerGroups below.
                val balance = this.balance
                if (balance == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(balance)
                }
                out.writeString(balanceMessage)
                val offerGroups = this.offerGroups
                if (offerGroups == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(offerGroups.size)
                    offerGroups.forEach {
                        out.writeParcelable(it, flags)
                    }
                }
                out.writeString(poster)
                out.writeString(title)
                out.writeString(breadCrumb)
                out.writeInt(if(isNeedAuth) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<FilmBuyItem> {

                /**
                 * Reads the fields in the same order as writeToParcel. Each offer group is
                 * resolved through its own written class name.
                 */
                override fun createFromParcel(parcel: Parcel): FilmBuyItem? {
                    val reloadActionsId = parcel.readString()!!
                    val description = parcel.readString()!!
                    val balance = if (parcel.readInt() != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                    val balanceMessage = parcel.readString()
                    val offerGroups = if (parcel.readInt() != 0) {
                        val groups = ArrayList<Parcelable?>()
                        for (i in 0 until parcel.readInt()) {
                            groups.add(parcel.readParcelable(FilmBuyItem::class.java.classLoader))
                        }
                        groups
                    } else {
                        null
                    }
                    val poster = parcel.readString()
                    val title = parcel.readString()
                    val breadCrumb = parcel.readString()
                    val isNeedAuth = parcel.readInt() != 0
                    return FilmBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster, title, breadCrumb, isNeedAuth)
                }

                override fun newArray(size: Int): Array<FilmBuyItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Uses FilmBuyItem's layout with seasonMetadataId appended at the end. Because each class
         * has its own CREATOR, the subtype is kept when an object is read back.
         */
        class SeasonBuyItem(
            override val reloadActionsId: String,
            override val description: String,
            override val balance: Double? = null,
            override val balanceMessage: String?,
            override val offerGroups: List<Parcelable?>?,
            override val poster: String?,
            override val title: String?,
            override val breadCrumb: String? = null,
            override val isNeedAuth: Boolean = false,
            val seasonMetadataId: String
        ) : FilmBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster, title, breadCrumb, isNeedAuth) {

            /**
             * Replaces the parent's writer entirely rather than calling it. This class is final,
             * so its properties smart-cast without local copies.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(reloadActionsId)
                out.writeString(description)
                if (balance == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(balance)
                }
                out.writeString(balanceMessage)
                if (offerGroups == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(offerGroups.size)
                    offerGroups.forEach {
                        out.writeParcelable(it, flags)
                    }
                }
                out.writeString(poster)
                out.writeString(title)
                out.writeString(breadCrumb)
                out.writeInt(if(isNeedAuth) 1 else 0)
                out.writeString(seasonMetadataId)
            }

            companion object CREATOR : Parcelable.Creator<SeasonBuyItem> {

                override fun createFromParcel(parcel: Parcel): SeasonBuyItem? {
                    val reloadActionsId = parcel.readString()!!
                    val description = parcel.readString()!!
                    val balance = if (parcel.readInt() != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                    val balanceMessage = parcel.readString()
                    val offerGroups = if (parcel.readInt() != 0) {
                        val groups = ArrayList<Parcelable?>()
                        for (i in 0 until parcel.readInt()) {
                            groups.add(parcel.readParcelable(SeasonBuyItem::class.java.classLoader))
                        }
                        groups
                    } else {
                        null
                    }
                    val poster = parcel.readString()
                    val title = parcel.readString()
                    val breadCrumb = parcel.readString()
                    val isNeedAuth = parcel.readInt() != 0
                    // Read last because it is written last. A null value here throws.
                    val seasonMetadataId = parcel.readString()!!
                    return SeasonBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster,
                        title, breadCrumb, isNeedAuth, seasonMetadataId)
                }

                override fun newArray(size: Int): Array<SeasonBuyItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Takes no breadCrumb, so it gets the parent default of null. Its parcel layout also drops
         * breadCrumb and adds season items between title and isNeedAuth, so it diverges from
         * FilmBuyItem's layout after title.
         */
        class SerialBuyItem(
            override val reloadActionsId: String,
            override val description: String,
            override val balance: Double?,
            override val balanceMessage: String?,
            override val offerGroups: List<Parcelable?>?,
            override val poster: String?,
            override val title: String?,
            val seasonBuyItems: List<SeasonOfferItem>?,
            override val isNeedAuth: Boolean
        ) : FilmBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster, title, isNeedAuth = isNeedAuth) {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(reloadActionsId)
                out.writeString(description)
                if (balance == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(balance)
                }
                out.writeString(balanceMessage)
                if (offerGroups == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(offerGroups.size)
                    offerGroups.forEach {
                        out.writeParcelable(it, flags)
                    }
                }
                out.writeString(poster)
                out.writeString(title)
                // Season items are written without a class name by calling their writer directly.
                // The reader therefore assumes every entry is a SeasonOfferItem and decodes each
                // one through that CREATOR.
                if (seasonBuyItems == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(seasonBuyItems.size)
                    seasonBuyItems.forEach {
                        it.writeToParcel(out, flags)
                    }
                }
                out.writeInt(if(isNeedAuth) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<SerialBuyItem> {

                override fun createFromParcel(parcel: Parcel): SerialBuyItem? {
                    val reloadActionsId = parcel.readString()!!
                    val description = parcel.readString()!!
                    val balance = if (parcel.readInt() != 0) {
                        parcel.readDouble()
                    } else {
                        null
                    }
                    val balanceMessage = parcel.readString()
                    val offerGroups = if (parcel.readInt() != 0) {
                        val groups = ArrayList<Parcelable?>()
                        for (i in 0 until parcel.readInt()) {
                            groups.add(parcel.readParcelable(SerialBuyItem::class.java.classLoader))
                        }
                        groups
                    } else {
                        null
                    }
                    val poster = parcel.readString()
                    val title = parcel.readString()
                    // Mirrors the inline write: a flag, a count read once, then one
                    // SeasonOfferItem decoded per iteration.
                    val seasonBuyItems = if (parcel.readInt() != 0) {
                        val items = ArrayList<SeasonOfferItem>()
                        for (i in 0 until parcel.readInt()) {
                            items.add(SeasonOfferItem.createFromParcel(parcel))
                        }
                        items
                    } else {
                        null
                    }
                    val isNeedAuth = parcel.readInt() != 0
                    return SerialBuyItem(reloadActionsId, description, balance, balanceMessage, offerGroups, poster,
                        title, seasonBuyItems, isNeedAuth)
                }

                override fun newArray(size: Int): Array<SerialBuyItem?> = arrayOfNulls(size)
            }
        }
    }
}
