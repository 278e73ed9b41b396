/*
 * Maps an IMA ad error to its error number, using 900 when that number lies outside 1..999.
 */
package ads.ima

import com.google.ads.interactivemedia.v3.api.AdError

internal const val ErrorCodeDefault = 900
internal val AdError.errorCodeOrDefault: Int
    get() = errorCodeNumber.takeIf { it in 1..999 } ?: ErrorCodeDefault
