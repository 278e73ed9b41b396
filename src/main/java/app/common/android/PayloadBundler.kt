/*
 * Stores one Parcelable payload under a fixed key in a Bundle and reads it back. Reading uses the
 * typed getParcelable on Android 13 and later and the untyped form before that.
 */
package app.common.android

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf

abstract class PayloadBundler<T : Parcelable>(private val clazz: Class<T>) {
    private val key = "PAYLOAD"

    fun toBundle(payload: T): Bundle = bundleOf(
        key to payload,
    )

    /**
     * Returns null when the key is absent.
     */
    fun fromBundle(bundle: Bundle): T? = with(bundle) { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getParcelable<T>(key)
    } }
}
