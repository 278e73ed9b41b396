/*
 * Models the entries of an account's payment-method list as a sealed hierarchy: a placeholder, an
 * add-card entry, an account balance entry and a bound card entry. Only the card entry is
 * Parcelable, and it writes and reads its six fields in one fixed order.
 */
package com.zenrorio.feature.profile.pages.account.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.android.payment.model.billing.TariffInfo

sealed class PaymentMethodItem {

    object Placeholder : PaymentMethodItem()

    /** The "add a card" item that follows the bound cards. */
    object CreateBindingItem : PaymentMethodItem()

    /**
     * Balance entry; isEnabled defaults to true. Example: balance 50.0 with tariffPrice 100.0
     * makes isBelowTariffPrice true, while a null tariffPrice makes it false unless the balance is
     * below -1.0.
     */
    data class LKItem(
        val balance: Double,
        val tariffInfo: TariffInfo?,
        val tariffPrice: Double? = null,
        val isEnabled : Boolean = true,
    ) : PaymentMethodItem() {

        // Without a known tariff price the balance is compared against -1
        val isBelowTariffPrice: Boolean
            get() = balance < (tariffPrice?.toDouble() ?: -1.0)

    }

    data class PaymentCardItem(
        val paymentSystem: String?,
        val maskedPan: String?,
        val dotMaskedPan: String?,
        val autoPayment: Boolean,
        val bindingId: String?,
        val position: Int = 0
    ) : PaymentMethodItem(), Parcelable {

        /**
         * The write order must match the read order in createFromParcel. autoPayment is stored as
         * 1 or 0, and any nonzero value reads back as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentSystem)
            parcel.writeString(maskedPan)
            parcel.writeString(dotMaskedPan)
            parcel.writeInt(if (autoPayment) 1 else 0)
            parcel.writeString(bindingId)
            parcel.writeInt(position)
        }

        /**
         * Returning 0 declares no special contents, such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
         * it rebuilds a PaymentCardItem from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<PaymentCardItem> {
            override fun createFromParcel(parcel: Parcel): PaymentCardItem {
                return PaymentCardItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<PaymentCardItem?> {
                return arrayOfNulls(size)
            }
        }

    }

}
