/*
 * Maps each MoreInfoVodStatistic event from the VOD content card to a concrete RawStatisticEvent
 * and sends it through StatisticSender off the main thread. Callers only invoke sendStatistic,
 * which builds the event with getStatEvent inside a coroutine and passes it on. No state is kept
 * between calls. Signal checking comes from AbstractSignalCheckViewModel, which receives the
 * OttSignalStatusHelper.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.statistic.pages.person.StatisticGroupPerson
import com.zenrorio.feature.statistic.pages.purchases.UiActionButtonPressed
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.events.purchases.PurchasesButtonPlace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class VodStatisticViewModel(
    val statisticSender: StatisticSender,
    ottSignalStatusHelper: OttSignalStatusHelper,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * The when has no else branch, so every MoreInfoVodStatistic subtype needs its own case here
     * for this expression to compile. Null ids for ScreenOpened and Trailer are sent as empty
     * strings. BtnMore and SimilarItem are tagged with CONTENT_CARD and UiBtnAction with
     * VOD_CONTENT_CARD. UiPersonScreenShown goes to the person group instead of the VOD group.
     */
    private fun getStatEvent(statisticItem: MoreInfoVodStatistic): RawStatisticEvent =
        when (statisticItem) {
            is MoreInfoVodStatistic.Back -> StatisticGroupVod.VodGroupWithAttributes.Back()
            is MoreInfoVodStatistic.BtnMore -> StatisticGroupVod.BtnMoreClicked(
                source = ButtonPlace.CONTENT_CARD
            )
            is MoreInfoVodStatistic.MelneNia -> StatisticGroupVod.VodGroupWithAction.MelneNiaClicked(
                id = statisticItem.id,
                vodAction = statisticItem.action,
            )
            is MoreInfoVodStatistic.StartWatch -> StatisticGroupVod.StartWatchClicked(statisticItem.id)
            is MoreInfoVodStatistic.RcuBack -> StatisticGroupVod.RcuBack(statisticItem.metadataId)
            is MoreInfoVodStatistic.ScreenOpened -> StatisticGroupVod.ScreenOpened(
                statisticItem.id ?: ""
            )
            is MoreInfoVodStatistic.SimilarItem -> StatisticGroupVod.SimiliarItem(
                statisticItem.id,
                source = ButtonPlace.CONTENT_CARD
            )
            is MoreInfoVodStatistic.UiBtnAction -> UiActionButtonPressed(
                source = PurchasesButtonPlace.VOD_CONTENT_CARD,
                action = statisticItem.action,
                showName = statisticItem.showName,
                metadataId = statisticItem.metadataId,
                contentId = statisticItem.contentId,
            )
            is MoreInfoVodStatistic.Trailer -> StatisticGroupVod.Trailer(statisticItem.id ?: "")
            is MoreInfoVodStatistic.UiPersonScreenShown -> StatisticGroupPerson.UiPersonScreenShown(
                personID = statisticItem.personId
            )
            is MoreInfoVodStatistic.UiPersonFeed -> StatisticGroupVod.VodGroupWithAttributes.UiPersonFeed(
                titleId = statisticItem.titleId,
                personId = statisticItem.personId,
                personRole = statisticItem.personRole,
                source = statisticItem.source
            )
        }

    fun sendStatistic(statisticItem: MoreInfoVodStatistic) {
        // Each call launches its own coroutine in viewModelScope on Dispatchers.IO, so it returns
        // at once. Unsent events are cancelled when the ViewModel is cleared, and two calls may
        // send in either order.
        viewModelScope.launch(Dispatchers.IO) {
            statisticSender.sendStatistic(getStatEvent(statisticItem))
        }
    }
}
