/*
 * Stores one Parcelable payload in a Bundle under a fixed key and reads it back. The payload class
 * passed to the constructor allows the typed read on Android 13 and later; older versions cast the
 * untyped value.
 */
package com.zenrorio.tools.helpers

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

abstract class ActivityPayloadCompanion<Payload : Parcelable>(
    private val clazz: Class<Payload>
) {
    private val PAYLOAD = "PAYLOAD"

    fun newBundle(payload: Payload): Bundle {
        return bundleOf(
            PAYLOAD to payload
        )
    }

    /**
     * A null bundle, a missing key or a value of another type all give null.
     */
    fun open(bundle: Bundle?): Payload? {
        return bundle?.openBundle()
    }

    @Suppress("DEPRECATION")
    protected fun Bundle.openBundle(): Payload? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getParcelable(PAYLOAD, clazz)
        else
            getParcelable<Parcelable>(PAYLOAD) as? Payload
    }

}
