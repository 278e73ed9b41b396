/*
 * Carries an optional TelveBexDataItem result and an optional Throwable, both null by default.
 */
package com.zenrorio.android.telvebex.data

import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem

data class TnsCounterResultWrapper(
    val data: TelveBexDataItem? = null,
    val throwable: Throwable? = null
)
