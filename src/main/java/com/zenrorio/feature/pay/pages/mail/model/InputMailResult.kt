/*
 * Carries an entered email with its InputMailPayload inside an Android Parcel. writeToParcel
 * writes the string and then the payload, and CREATOR must read them back in that same order.
 */
package com.zenrorio.feature.pay.pages.mail.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload

class InputMailResult(
    val email: String,
    val inputMailPayload: InputMailPayload
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeParcelable(inputMailPayload, flags)
    }

    companion object CREATOR : Parcelable.Creator<InputMailResult> {
        /**
         * Both reads use !!, so a parcel holding a null string or payload throws.
         */
        override fun createFromParcel(parcel: Parcel): InputMailResult {
            return InputMailResult(
                parcel.readString()!!,
                parcel.readParcelable<InputMailPayload>(InputMailResult::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<InputMailResult?> {
            return arrayOfNulls(size)
        }
    }
}
