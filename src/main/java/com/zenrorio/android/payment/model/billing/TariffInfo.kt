/*
 * Holds one billing tariff entry that kotlinx.serialization maps from PascalCase keys and that
 * Android can pass between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must walk the fields in the same order, because a parcel carries no field names. The nullable
 * price and payment flag each get an extra Int marker before their value. equals and hashCode are
 * hand-written over all nine constructor fields.
 */
package com.zenrorio.android.payment.model.billing

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TariffInfo(
    @SerialName("AddInfoCode")
    val addInfoCode: List<String>? = null,
    @SerialName("TariffId")
    val tariffId: String = "",
    @SerialName("TariffName")
    val tariffName: String = "",
    @SerialName("TariffDescription")
    val tariffDescription: String = "",
    @SerialName("TariffPrice")
    var tariffPrice: Double? = null,
    @SerialName("TariffPeriod")
    val tariffPeriod: String? = null,
    @SerialName("ServiceId")
    val serviceId: String = "",
    @SerialName("ServiceName")
    val serviceName: String? = null,
    @SerialName("AvailableForPayment")
    val availableForPayment: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    // Nullable primitives are written with a leading presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeStringList(addInfoCode)
        writeString(tariffId)
        writeString(tariffName)
        writeString(tariffDescription)
        // tariffPrice is a var, so Kotlin cannot smart-cast it after the null check; the local
        // copy gives a stable non-null value to writeDouble.
        val price = tariffPrice
        if (price == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(price)
        }
        writeString(tariffPeriod)
        writeString(serviceId)
        writeString(serviceName)
        if (availableForPayment == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The Boolean is stored as an Int, 1 for true and 0 for false, so a present false is
            // written as the pair 1, 0.
            writeInt(if (availableForPayment) 1 else 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TariffInfo

        if (addInfoCode != other.addInfoCode) return false
        if (tariffId != other.tariffId) return false
        if (tariffName != other.tariffName) return false
        if (tariffDescription != other.tariffDescription) return false
        // Casting to Any? makes == call Double.equals instead of the IEEE comparison, so NaN
        // equals NaN and 0.0 differs from -0.0, which keeps equality consistent with
        // Double.hashCode below.
        if ((tariffPrice as Any?) != other.tariffPrice) return false
        if (tariffPeriod != other.tariffPeriod) return false
        if (serviceId != other.serviceId) return false
        if (serviceName != other.serviceName) return false
        if (availableForPayment != other.availableForPayment) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier fold; each null field contributes 0.
        var result = addInfoCode?.hashCode() ?: 0
        result = 31 * result + tariffId.hashCode()
        result = 31 * result + tariffName.hashCode()
        result = 31 * result + tariffDescription.hashCode()
        result = 31 * result + (tariffPrice?.hashCode() ?: 0)
        result = 31 * result + (tariffPeriod?.hashCode() ?: 0)
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (availableForPayment?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffInfo> = object : Parcelable.Creator<TariffInfo> {
            override fun createFromParcel(parcel: Parcel): TariffInfo = with(parcel) {
                // Reads must follow the write order exactly, or every later field is misread. The
                // readString()!! calls throw if the parcel holds null where a non-null String is
                // declared.
                TariffInfo(
                    addInfoCode = createStringArrayList(),
                    tariffId = readString()!!,
                    tariffName = readString()!!,
                    tariffDescription = readString()!!,
                    tariffPrice = if (readInt() == 0) {
                        null
                    } else {
                        readDouble()
                    },
                    tariffPeriod = readString(),
                    serviceId = readString()!!,
                    serviceName = readString(),
                    availableForPayment = if (readInt() == 0) {
                        null
                    } else {
                        // Any non-zero Int after the presence flag reads as true.
                        readInt() != 0
                    }
                )
            }

            override fun newArray(size: Int): Array<TariffInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
