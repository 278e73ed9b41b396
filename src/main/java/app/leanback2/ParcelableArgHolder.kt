/*
 * Stores one Parcelable payload under a fixed key in a Bundle and reads it back. On API 33 and
 * higher it uses the typed getParcelable; on older levels it uses a cast, which yields null on
 * mismatch.
 */
package app.leanback2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

abstract class ParcelableArgHolder<T : Parcelable>(private val payloadClass: Class<T>) {
    private val payloadKey = "PAYLOAD"

    protected fun pack(payload: T) = bundleOf(payloadKey to payload)

    @Suppress("UNCHECKED_CAST")
    protected fun Bundle.unpack(): T? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(payloadKey, payloadClass)
        else -> @Suppress("DEPRECATION") (getParcelable<Parcelable>(payloadKey) as? T)
    }
}
