/*
 * Turns UI actions from a content card screen into analytics events and hands them to the
 * statistic sender without blocking the caller. Subclasses call sendStatistic with a UiAction,
 * which launches a background coroutine that maps the action to its event and sends it. The class
 * also extends the signal-status view model, passing the connectivity helper straight through.
 */
package feature.vodinfo

import analytics.person.PersonEvent
import app.analytics2.ActionButtonPressedEvent
import app.analytics4.BaseAnalyticsEvent
import app.connectivity.OttSignalStatusHelper
import app.tv.types.ScreenSection
import app.tv.types.SubscriptionScreenType
import app.viewmodel2.SignalStatusViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.AnalyticsEvent
import statistics.StatisticSender
import uiaction.UiAction

abstract class ContentCardStatisticViewModel(
    val statisticSender : StatisticSender,
    ottSignalStatusHelper : OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper) {

    /**
     * The when has no else branch, so every UiAction subtype needs a branch here. Adding a new
     * subtype means adding its mapping. A null id on Trailer or ScreenOpened is sent as an empty
     * string instead of null.
     */
    private fun mapStatisticItem(statisticItem : UiAction) : AnalyticsEvent {
        return when (statisticItem) {
            is UiAction.SimilarItem -> BaseAnalyticsEvent.SimilarMoviesFeed(statisticItem.id, ScreenSection.CONTENT_CARD)
            is UiAction.Trailer -> BaseAnalyticsEvent.TrailerWatchButtonPressed(statisticItem.id ?: "")
            is UiAction.UiBtnAction -> ActionButtonPressedEvent(
                SubscriptionScreenType.VOD_CONTENT_CARD,
                statisticItem.action,
                statisticItem.metadataId,
                statisticItem.contentId
            )
            is UiAction.RcuBack -> BaseAnalyticsEvent.RcuExitBackButtonPressed(statisticItem.metadataId)
            is UiAction.ScreenOpened -> BaseAnalyticsEvent.ContentCardScreenShown(statisticItem.id ?: "")
            is UiAction.BtnMore -> BaseAnalyticsEvent.PropertiesEvent.MoreButtonClicked(ScreenSection.CONTENT_CARD)
            is UiAction.MelneNia -> BaseAnalyticsEvent.WatchButtonClicked.MelneNiaClicked(statisticItem.id, statisticItem.action)
            is UiAction.StartWatch -> BaseAnalyticsEvent.WatchButtonClicked.StartWatchClicked(statisticItem.id, statisticItem.action)
            is UiAction.UiPersonScreenShown -> PersonEvent.UiPersonScreenShown(statisticItem.personId)
            is UiAction.UiPersonFeed -> BaseAnalyticsEvent.PropertiesEvent.PersonFeed(statisticItem.titleId, statisticItem.personId, statisticItem.personRole, statisticItem.source)
        }
    }

    /**
     * Both mapping and sending run on Dispatchers.Default inside viewModelScope. Any send still in
     * progress is cancelled when the view model is cleared.
     */
    fun sendStatistic(statisticItem : UiAction) {
        viewModelScope.launch(Dispatchers.Default) {
            statisticSender.send(mapStatisticItem(statisticItem))
        }
    }
}
