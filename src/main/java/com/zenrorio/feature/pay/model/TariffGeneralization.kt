/*
 * Carries a service id, a name and a list of nested Parcelable services through a Parcel. It is
 * written as two strings, a count, then each service via writeParcelable, and CREATOR reads back
 * in that order.
 */
package com.zenrorio.feature.pay.model

import android.os.Parcel
import android.os.Parcelable

data class TariffGeneralization(
    private val serviceId: String,
    private val name: String,
    private val services: List<Parcelable>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(name)
        parcel.writeInt(services.size)
        services.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object CREATOR : Parcelable.Creator<TariffGeneralization> {
        override fun createFromParcel(parcel: Parcel): TariffGeneralization {
            // The constructor only accepts non-null strings, so the written values are never null,
            // and !! holds on read.
            val serviceId = parcel.readString()!!
            val name = parcel.readString()!!
            val servicesItemSize = parcel.readInt()
            val items = mutableListOf<Parcelable>().apply {
                repeat(servicesItemSize) {
                    // Nested items are resolved with this class's class loader; a null entry would
                    // throw here.
                    add(parcel.readParcelable(TariffGeneralization::class.java.classLoader)!!)
                }
            }
            return TariffGeneralization(serviceId, name, items)
        }

        override fun newArray(size: Int): Array<TariffGeneralization?> = arrayOfNulls(size)
    }
}
