/*
 * Wraps one channel's data behind the read-only properties of ChannelItem and makes it Parcelable
 * so it can cross Android component boundaries. The backing fields are private and most properties
 * return them directly, while number, description, isRadio and listId are exposed by no property
 * here and only travel through the parcel and toString. writeToParcel and CREATOR.createFromParcel
 * form a pair that must write and read the same values in the same order, since a Parcel carries
 * no field names.
 */
package com.zenrorio.tv.channels

import android.os.Parcel
import android.os.Parcelable

data class ChannelItemImpl(
    private val _id: String,
    private val _name: String,
    private val _number: Int,
    private val _lcn: Int,
    private val _description: String?,

    private val _isRadio: Boolean,
    private var _listId: String?,
    private val _serviceID: String,
    private val _streamUrl: String,
    private val _catchupUrl: String,
    private val _thumbnailUrl: String,
    private val _posterUrl: String?,
    private val _isNew: Boolean,
    private val _contentId: String,

    private val _isChannelVisible: Boolean = false,
    private val _categories: List<String>,
    private val _addedToFavoriteAt: String? = null,
    private var _isUnpaid: Boolean? = null
) : ChannelItem {
    override val id: String
        get() = _id

    override val streamUrl: String
        get() = _streamUrl

    override val name: String
        get() = _name

    /**
     * Title has no field of its own and always returns the name.
     */
    override val title: String?
        get() = _name

    override val addedToFavoriteAt: String?
        get() = _addedToFavoriteAt

    override val categories: List<String>
        get() = _categories

    override val serviceID: String
        get() = _serviceID

    override val isUnpaid: Boolean?
        get() = _isUnpaid

    /**
     * Favorite state is backed by _isChannelVisible, which defaults to false when the constructor
     * omits it.
     */
    override val isFavorite: Boolean
        get() = _isChannelVisible


    override val lcn: Int
        get() = _lcn

    override val thumbnailUrl: String?
        get() = _thumbnailUrl

    override val posterUrl: String?
        get() = _posterUrl

    override val catchupUrl: String?
        get() = _catchupUrl

    override val isNew: Boolean
        get() = _isNew

    override val contentId: String
        get() = _contentId

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must change createFromParcel identically, or
     * every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(_name)
        parcel.writeInt(_number)
        parcel.writeInt(_lcn)
        parcel.writeString(_description)

        // Booleans go out as 1 or 0 and come back as true for any nonzero int.
        parcel.writeInt(                            if (_isRadio) 1 else 0 )
        parcel.writeString(                           _listId )
        parcel.writeString(                          _serviceID )
        parcel.writeString(                          _streamUrl )
        parcel.writeString(                          _catchupUrl )
        parcel.writeString(                          _thumbnailUrl )
        parcel.writeString(                          _posterUrl)
        parcel.writeInt(                            if (_isNew) 1 else 0)
        parcel.writeString(                          _contentId)
        parcel.writeInt(                            if (_isChannelVisible) 1 else 0 )
        // Read back with createStringArrayList, so the restored list is an ArrayList of the same
        // strings.
        parcel.writeStringList(                      _categories )
        parcel.writeString(                          _addedToFavoriteAt )
        // Nullable Boolean: a presence flag, followed by the value when present
        val isUnpaid = _isUnpaid
        // Null writes one int and a value writes two: null gives [0], true gives [1, 1], false
        // gives [1, 0]; the reader reads the second int only after a nonzero flag.
        if (isUnpaid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(    if (isUnpaid) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChannelItemImpl> {
        /**
         * Arguments are positional and follow the write order; strings unwrapped with !! throw
         * NullPointerException if the parcel holds null there.
         */
        override fun createFromParcel(parcel: Parcel) = ChannelItemImpl(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),

            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),

            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.createStringArrayList()!!,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        /**
         * Returns an array of nulls, which Parcel fills when unmarshalling a Parcelable array.
         */
        override fun newArray(size: Int) = arrayOfNulls<ChannelItemImpl>(size)
    }

    /**
     * Prints every constructor field, including the ones no property exposes.
     */
    override fun toString(): String {
        return "ChannelItemImpl(id=${_id}, " +
                "name=${_name}, " +
                "number=${_number}, " +
                "lcn=${_lcn}, " +
                "description=${_description}, " +
                "isRadio=${_isRadio}, " +
                "listId=${_listId}, " +
                "serviceID=${_serviceID}, " +
                "streamUrl=${_streamUrl}, " +
                "catchupUrl=${_catchupUrl}, " +
                "thumbnailUrl=${_thumbnailUrl}, " +
                "posterUrl=${_posterUrl}, " +
                "isNew=${_isNew}, " +
                "contentId=${_contentId}," +
                " isChannelVisible=${_isChannelVisible}, " +
                "categories=${_categories}, " +
                "addedToFavoriteAt=${_addedToFavoriteAt}," +
                " isUnpaid=${_isUnpaid})"
    }
}
