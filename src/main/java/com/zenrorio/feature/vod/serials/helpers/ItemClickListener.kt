/*
 * Callback contract that reports a clicked item of type T.
 */
package com.zenrorio.feature.vod.serials.helpers

interface ItemClickListener<T> {
    fun onItemClicked(item: T)
}
