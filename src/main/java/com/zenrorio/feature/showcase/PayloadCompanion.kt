/*
 * Base for companions that build instances carrying one Parcelable payload, stored in a Bundle
 * under a fixed key and read back from it.
 */
package com.zenrorio.feature.showcase

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

abstract class PayloadCompanion<Payload : Parcelable, Instance> {

    private val PAYLOAD: String = "PAYLOAD"

    abstract fun newInstance(
        payload: Payload
    ): Instance

    protected fun buildBundle(payload: Payload): Bundle = bundleOf(
        PAYLOAD to payload
    )

    protected fun Bundle.openPayload(): Payload? {
        return getParcelable(PAYLOAD)
    }

    /**
     * The JVM name avoids a signature clash with the Bundle.openPayload extension, which also
     * compiles to a method taking a Bundle.
     */
    @JvmName("openPayloadOf")
    protected fun openPayload(bundle: Bundle): Payload? = bundle.openPayload()
}
