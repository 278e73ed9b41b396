/*
 * Single-method callback interface that implementers supply to receive onBlockedSoScroll calls.
 */
package com.zenrorio.feature.player.pages.tv.listener

interface BlockedSoScrollListener {
    fun onBlockedSoScroll()
}
