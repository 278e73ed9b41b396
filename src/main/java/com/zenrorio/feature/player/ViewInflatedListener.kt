/*
 * Callback interface with a single hook for when a view has been inflated.
 */
package com.zenrorio.feature.player

interface ViewInflatedListener{
    fun onViewInflated()
}
