/*
 * Starts, pauses and resets periodic removal of expired items from leanback adapters.
 */
package com.zenrorio.feature.search.expired

import androidx.leanback.widget.ArrayObjectAdapter

interface ExpiredItemsRemoveTimer {
    fun start(adaptersList: List<ArrayObjectAdapter>)
    fun start()
    fun stop()
    fun stopAndReset()
}
