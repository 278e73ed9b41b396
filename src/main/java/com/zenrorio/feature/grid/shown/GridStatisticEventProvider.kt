package com.zenrorio.feature.grid.shown

import android.os.Parcelable
import common.outcome.Outcome

/**
 * Parcelable, so each implementation must supply its own CREATOR and matching parcel layout.
 */
interface GridStatisticEventProvider : Parcelable {
    val event: Outcome
}
