/*
 * Carries the outcome of a purchase check between screens: a PurchaseCheckAction, plus an optional
 * error message and optional subscription periods. Equality and hashing cover all three fields.
 * The type is written to and rebuilt from an Android Parcel through CREATOR, whose read order must
 * match writeToParcel.
 */
package com.zenrorio.feature.services.checkservicepurchase

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import purchasecheck.PurchaseCheckAction

class CheckServicePurchaseAction(
    val action: PurchaseCheckAction,
    val errorMessage: String? = null,
    val subscriptionPeriodsModel: SubscriptionPeriodsModel? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckServicePurchaseAction) return false

        if (action != other.action) return false
        if (errorMessage != other.errorMessage) return false
        if (subscriptionPeriodsModel != other.subscriptionPeriodsModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        // A null optional field hashes as 0. Two instances with null messages and otherwise equal
        // fields therefore get equal hashes, which keeps hashCode consistent with equals.
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (subscriptionPeriodsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CheckServicePurchaseAction(action=$action, errorMessage=$errorMessage, subscriptionPeriodsModel=$subscriptionPeriodsModel)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, and the write order (name, message, model) is the exact
        // order createFromParcel reads back.
        dest.writeString(action.name)
        dest.writeString(errorMessage)
        dest.writeParcelable(subscriptionPeriodsModel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckServicePurchaseAction> = ActionCreator()
    }

    private class ActionCreator : Parcelable.Creator<CheckServicePurchaseAction> {
        override fun createFromParcel(source: Parcel): CheckServicePurchaseAction {
            return CheckServicePurchaseAction(
                PurchaseCheckAction.valueOf(source.readString()!!),
                source.readString(),
                source.readParcelable(CheckServicePurchaseAction::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<CheckServicePurchaseAction?> = arrayOfNulls(size)

    }
}
