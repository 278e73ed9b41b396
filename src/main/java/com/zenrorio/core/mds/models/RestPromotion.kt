/*
 * JSON:API "promotions" resource that is also Parcelable. The parcel constructor and writeToParcel
 * must handle the three strings in the same order: banner URL, image URL, caption.
 */
package com.zenrorio.core.mds.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "promotions")
class RestPromotion() : Resource(), Parcelable {

    constructor(parcel: Parcel) : this() {
        bannerUrl = parcel.readString()
        imageUrl = parcel.readString()
        // The !! throws if the parcel held a null caption.
        caption = parcel.readString()!!
    }

    /**
     * This constructor leaves caption unset, so caption must be assigned before writeToParcel or
     * any other read of it.
     */
    constructor(bannerUrl: String, imageUrl: String) : this() {
        this.bannerUrl = bannerUrl
        this.imageUrl = imageUrl
    }

    @Json(name = "banner-url")
    var bannerUrl : String? = null

    @Json(name = "image-url")
    var imageUrl : String? = null

    lateinit var caption : String

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(caption)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<RestPromotion> {
        override fun createFromParcel(parcel: Parcel): RestPromotion {
            return RestPromotion(parcel)
        }

        override fun newArray(size: Int): Array<RestPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
