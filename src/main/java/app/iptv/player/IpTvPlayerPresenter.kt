package app.iptv.player

import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

class ActionRunner(
    private val isPartial: Boolean,
    private val canShowError: Boolean,
    private val owner: IpTvPlayerPresenter
) : Function0<Unit> {

    override fun invoke() {
        // Partial controls also stand in for the error when errors cannot be shown, so the error
        // message is posted only for a non-partial action with error display allowed.
        if (isPartial || !canShowError) {
            owner.showPartialControls()
        } else {
            owner.getErrorMessages().post(Unit)
        }
    }
}

class DelayedUpdateCoroutine(
    private val owner: IpTvPlayerPresenter
) {

    suspend fun run() {
        owner.loadFavoriteChannels()
        owner.sendWatchingStatistics()
    }
}

class InitialUpdateCoroutine(
    private val owner: IpTvPlayerPresenter
) {

    suspend fun run() {
        owner.loadFavoriteChannels()
    }
}

class ItemLoadCoroutine(
    private val owner: IpTvPlayerPresenter,
    private val key: String
) {

    suspend fun run() {
        val value = owner.getAddChannelToFavoritesInteractor().execute(key)
        when (value) {
            is Result.Failure -> {
                owner.onEpgError(value.exception)
                // A failed add leaves the channel marked as not favorite.
                owner.setFavoriteState(false)
            }
            is Result.Success -> {
                owner.checkFavoriteCategory()
                owner.setFavoriteState(true)
            }
        }
    }
}

class ItemSaveCoroutine(
    private val owner: IpTvPlayerPresenter,
    private val key: String
) {

    suspend fun run() {
        val value = owner.getRemoveChannelFromFavoritesInteractor().execute(key)
        when (value) {
            is Result.Failure -> {
                owner.onEpgError(value.exception)
                // A failed removal leaves the channel marked as favorite.
                owner.setFavoriteState(true)
            }
            is Result.Success -> {
                owner.checkFavoriteCategory()
                owner.setFavoriteState(false)
            }
        }
    }
}

class RefreshCoroutine(
    private val reset: Boolean,
    private val owner: IpTvPlayerPresenter,
    private val channel: Channel2?
) {

    suspend fun run() {
        // Reset happens before the null check, so a null channel still clears the source and the
        // shown list.
        if (reset) {
            owner.getCurrentFollowingSource().clear()
            owner.setCurrentFollowing(emptyList())
        }
        if (channel == null) return
        val items = owner.getCurrentFollowingSource().load(channel.id, channel.code)
        // An empty result keeps the items shown so far
        if (items.isNotEmpty()) {
            owner.setCurrentFollowing(items)
        }
    }
}

class WatchingReporterCoroutine(
    private val eventName: String,
    private val owner: IpTvPlayerPresenter,
    private val scheduledItem: ScheduledItem?,
    private val channel: Channel2?
) {

    // Reports watching statistics every 30 seconds while the scope is active
    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        while (true) {
            // The first report goes out only after the first 30-second wait; cancellation during
            // the delay ends the loop by throwing.
            delay(30L.seconds)
            if (eventName == "LiveWatchingCount") {
                val liveEventName = scheduledItem?.externalId
                owner.getStatisticsManager().trackLiveWatching(liveEventName, channel?.code, owner.getAudioStateHelper().currentState)
            } else {
                // Start and end seconds are null when there is no scheduled item.
                owner.getStatisticsManager().trackWatching(
                    scheduledItem?.externalId,
                    channel?.code,
                    scheduledItem?.let { owner.toSeconds(it.startTime) },
                    scheduledItem?.let { owner.toSeconds(it.endTime) },
                    owner.getStreamChangedEvents()
                )
            }
            if (!scope.isActive) return
        }
    }
}
