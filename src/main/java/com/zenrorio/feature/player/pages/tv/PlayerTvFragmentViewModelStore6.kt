/*
 * Wraps an owner producer so that each call reads the current owner's ViewModelStore.
 */
package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

fun PlayerTvFragmentViewModelStore6(ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore = { ownerProducer().viewModelStore }
