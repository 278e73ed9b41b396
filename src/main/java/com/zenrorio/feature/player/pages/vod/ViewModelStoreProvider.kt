/*
 * Returns the ViewModelStore of whatever owner the producer yields on each call.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStore {
    /**
     * The cast throws unless the producer returns a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
