package com.zenrorio.feature.grid.shown

import android.os.Parcelable
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import common.outcome.Outcome

/**
 * Parcelable, so each implementation must supply its own CREATOR and matching parcel layout.
 */
interface GridStatisticEventProvider : Parcelable {
    val event: Outcome

    /**
     * The grid screen's shown event, as the grid activity's view model reports it; null for the
     * events it has no type for.
     */
    fun provideScreenShownEvent(): GridVodStatisticType? = when (val shown = event) {
        Outcome.Offline -> GridVodStatisticType.VodContentGridScreenShown
        Outcome.NetworkError -> GridVodStatisticType.VodCollectionGridShown
        is Outcome.ErrorWithCode -> GridVodStatisticType.VodCollectionShown(shown.code, shown.name)
        Outcome.Idle -> GridVodStatisticType.FilterResultShown
        Outcome.Unauthorized -> GridVodStatisticType.SearchGridScreenShown
        else -> null
    }
}
