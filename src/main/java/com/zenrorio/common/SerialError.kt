/*
 * Holds an error's optional code, detail and title behind IError getters, with getMessage
 * returning detail. It serializes through kotlinx.serialization and can also be passed between
 * Android components as a Parcelable.
 */
package com.zenrorio.common

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.contentcard.mapping.IError
import kotlinx.serialization.Serializable

@Serializable
data class SerialError(
    private val code: Int? = null,
    override val detail: String? = null,
    private val title: String? = null
) : IError, Parcelable {
    override fun getCode(): Int? = code

    override fun getTitle(): String? = title

    override fun getMessage(): String? = detail

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 marks whether the nullable code follows
        if (code == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(code)
        }
        dest.writeString(detail)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SerialError> = object : Parcelable.Creator<SerialError> {
            // Reads in the same order writeToParcel writes; a 0 flag yields a null code without
            // reading a second int, so reordering either side would shift detail and title.
            override fun createFromParcel(parcel: Parcel) = SerialError(
                code = if (parcel.readInt() == 0) null else parcel.readInt(),
                detail = parcel.readString(),
                title = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SerialError>(size)
        }
    }
}
