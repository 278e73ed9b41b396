/*
 * Connects the VOD showcase screen with its presenter. The screen observes the LiveData fields for
 * connection state, rows, row updates, grid payloads and loading, and calls the functions to
 * report clicks, page on, refresh or send statistics.
 */
package ui.showcase

import androidx.lifecycle.LiveData
import app.analytics4.ItemState
import app.epg.model.ScheduledItem
import app.rows.SingleItemToSerialContentMapper
import app.rows2.PositionedItem
import app.rows2.Row2
import app.tv.vod.VodItem
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * What the VOD showcase screen asks of its presenter: the rows and states it shows, and the
 * clicks it reports.
 */
interface VodShowcasePresenter {
    val statusSource: LiveData<MdsConnectionState>
    val primaryLiveData: LiveData<List<Row2>>
    /**
     * Typed Unit, so only the emission itself carries meaning.
     */
    val headerLiveData: LiveData<Unit>
    val loadingLiveData: LiveData<Boolean>
    /**
     * Carries items with their positions, apart from the whole row list of primaryLiveData.
     */
    val rowsUpdateLiveData: LiveData<List<PositionedItem>>
    val itemsLiveData: LiveData<GridTypedPayload>
    /**
     * Typed Any, so observers must check the type of each value that arrives.
     */
    val selectionLiveData: LiveData<Any>
    val gridLiveData: LiveData<Boolean>

    fun hasMore(): Boolean
    fun publishItem(item: ScheduledItem)
    fun cancelRequest()
    fun onGenreClicked(item: RecommendationImpl.Genre)
    fun onRowItemClicked(item: SingleItemToSerialContentMapper)
    fun onVodCollectionClicked(item: RecommendationImpl.VodCollection, label: String?)
    fun onItemClicked(item: VodItem, label: String?)
    fun subscribeEvents()
    fun refresh()
    fun sendStat(statType: ItemState)
}
