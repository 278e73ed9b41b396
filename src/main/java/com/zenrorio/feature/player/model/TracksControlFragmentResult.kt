/*
 * Sealed Parcelable result hierarchy with one singleton case, CloseControlFragment, for Bundle
 * transport.
 */
package com.zenrorio.feature.player.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TracksControlFragmentResult: Parcelable {
    @Parcelize
    object CloseControlFragment: TracksControlFragmentResult()
}
