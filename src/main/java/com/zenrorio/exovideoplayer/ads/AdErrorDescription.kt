/*
 * Mutable ad error fields, defaulting to LOAD with code 402, that build an IMA AdError.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdError

internal data class AdErrorDescription(
    var type: AdError.AdErrorType = AdError.AdErrorType.LOAD,
    var code: Int = 402,
    var message: String? = null,
) {
    fun toAdError() = AdError(type, code, message)
}
