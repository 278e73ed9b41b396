/*
 * View-model contract in which the view observes screen state through LiveData streams and sends
 * user actions back as method calls. Observers receive progress, content rows, grid payloads,
 * connection-state changes and an all-empty signal. Clicks on genres, events, collections, arrows
 * and items, statistic events and time-update toggles flow back in as calls. The nested VOD class
 * bundles feeds, genres and an optional catchup response into one comparable value.
 */
package com.zenrorio.feature.vod

import androidx.lifecycle.LiveData
import com.zenrorio.common.serialization.Item
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.showcase.model.BannerPositionRow
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.model.VodArrowNextTyped
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTOVodGenres

interface VodFragmentViewModel {

    //Data
    val progressBarVisibility: LiveData<Boolean>
    val gridPayload: LiveData<GridTypedPayload>
    val blockGridFocus: LiveData<Boolean>
    val dataVodAdapter: LiveData<Any>
    val programData: LiveData<Any>
    val bannerRow: LiveData<BannerPositionRow>
    val notifyConnectionLost: LiveData<MdsConnectionState>
    val showCaseRows: LiveData<List<PositionRow>>
    val allEmptyError: LiveData<Unit>
    fun isLoading(): Boolean
    fun isLastPage(): Boolean
    val isSerials: Boolean

    /**
     * Catchup may be omitted when a VOD is built, and it is then null.
     */
    data class VOD(
        val feeds: List<FeedLine.Vod>,
        val genres: Array<DTOVodGenres>,
        val catchup: Item.ReceiveArrayItem<DTOProgram>? = null
    ) {
        // Genres are compared by content, not by array identity
        override fun equals(other: Any?): Boolean {
            // The reference check is a shortcut, and the javaClass check rejects null and other
            // types before the cast below.
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as VOD

            if (feeds != other.feeds) return false
            if (catchup != other.catchup) return false
            // Order matters here: genres [A, B] and [B, A] make two otherwise equal VODs unequal.
            if (!genres.contentEquals(other.genres)) return false

            return true
        }

        override fun hashCode(): Int {
            // The usual 31 multiplier combines the fields, with contentHashCode for genres so that
            // VODs equal under equals get the same hash; a null catchup contributes 0.
            var result = feeds.hashCode()
            result = 31 * result + (catchup?.hashCode() ?: 0)
            result = 31 * result + genres.contentHashCode()
            return result
        }
    }

    fun sendStatistic(statType: VodFragmentStatisticType)

    fun disableTimeUpdate()
    fun enableTimeUpdate()

    fun genreClicked(it: RecommendationImpl.Genre)

    fun epgItemClicked(it: EpgEvent)

    fun onVodCollectionClicked(
        it: RecommendationImpl.VodCollection,
        rowName: String?
    )

    fun onArrowNextTypedClicked(pager: VodArrowNextTyped)

    fun vodItemClicked(it: IpVod)

    /**
     * load all vod genres and feeds
     */
    fun loadAll()
}
