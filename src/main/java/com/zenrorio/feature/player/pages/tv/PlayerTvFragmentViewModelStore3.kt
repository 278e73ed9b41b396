/*
 * Turns an owner producer into a producer of that owner's ViewModelStore, looked up again on every
 * call.
 */
package com.zenrorio.feature.player.pages.tv

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

fun PlayerTvFragmentViewModelStore3(ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore = { ownerProducer().viewModelStore }
