/*
 * Holds optional display settings for a subscription parameter, which can be read from JSON and
 * parceled by hand. The strings go through writeString, which accepts null, so they need no
 * marker. Each nullable Boolean or Double is instead preceded by an int presence flag.
 * createFromParcel reads the fields back in the same order. Kotlin evaluates the named arguments
 * in the order they are written, and that order matches writeToParcel.
 */
package com.zenrorio.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalParamsImpl(
    @SerialName("param-name")
    override val paramName: String? = null,
    @SerialName("param-description")
    override val paramsDescription: String? = null,
    @SerialName("show-in-basic-info")
    override val showInBasicInfo: Boolean? = null,
    @SerialName("show-in-short-info")
    override val showInShortInfo: Boolean? = null,
    @SerialName("icon-url")
    override val iconUrl: String? = null,
    override val priority: Double? = null
) : Parcelable, AdditionalParams {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalParamsImpl> = object : Parcelable.Creator<AdditionalParamsImpl> {
            override fun createFromParcel(parcel: Parcel) = AdditionalParamsImpl(
                paramName = parcel.readString(),
                paramsDescription = parcel.readString(),
                showInBasicInfo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                showInShortInfo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                iconUrl = parcel.readString(),
                priority = if (parcel.readInt() == 0) null else parcel.readDouble()
            )

            override fun newArray(size: Int): Array<AdditionalParamsImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paramName)
        parcel.writeString(paramsDescription)
        // Nullable values are written as a presence flag followed by the value
        val basicInfo = showInBasicInfo
        // The flag must be written even when the value is null, otherwise the reader would take
        // iconUrl's bytes as this flag.
        if (basicInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, because the reader decodes it with readInt and
            // treats any non-zero value as true.
            parcel.writeInt(if (basicInfo) 1 else 0)
        }
        val shortInfo = showInShortInfo
        if (shortInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (shortInfo) 1 else 0)
        }
        parcel.writeString(iconUrl)
        val priorityValue = priority
        if (priorityValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(priorityValue)
        }
    }
}
