/*
 * Carries one account balance. It is decoded from JSON keys with capitalized names and passed
 * between Android components as a Parcelable. The writer and the nested creator must handle the
 * eight fields in the same order, because a Parcel is read back in sequence, without field names.
 */
package com.zenrorio.android.payment.model.billing

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Balance(
    @SerialName("BalanceId")
    val balanceId: String,
    @SerialName("BalanceTypeId")
    val balanceTypeId: String,
    @SerialName("BalanceName")
    val balanceName: String,
    @SerialName("Balance")
    val balance: Double,
    @SerialName("CurrencyId")
    val currencyId: String,
    @SerialName("CurrencyName")
    val currencyName: String,
    @SerialName("ServiceId")
    val serviceId: String,
    @SerialName("ServiceName")
    val serviceName: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes fields in declaration order. createFromParcel reads them back in exactly this
     * sequence, so reordering only one side puts values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balanceId)
        parcel.writeString(balanceTypeId)
        parcel.writeString(balanceName)
        parcel.writeDouble(balance)
        parcel.writeString(currencyId)
        parcel.writeString(currencyName)
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
    }

    class ParcelCreator : Parcelable.Creator<Balance> {

        /**
         * Each string read is asserted non-null with !!, so a parcel carrying a null string throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Balance {
            return Balance(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Balance?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Balance> = ParcelCreator()
    }
}
