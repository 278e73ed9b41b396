/*
 * Decides whether parental control should block a VOD title or a live channel, and remembers what
 * was just flagged so the same content is not flagged again right away. Film checks compare the
 * age rating with 18 and the active pin setting, and store the content id once flagged. Channel
 * checks compare the current EPG event's order with 18; when flagged, they store the channel id
 * and its restricted ids and start a 15-minute timer. While that timer runs, any channel sharing
 * one of those restricted ids counts as already checked. A film check clears the channel cache, a
 * channel check clears the film id, and every profile emission clears both.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import app.epg.CurrentFollowingSource
import app.common.android.ResourceHelper
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.result.Result
import android.util.Log
import com.zenrorio.R
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import app.parentalcontrol2.ParentalControlAction
import com.zenrorio.settings.SettingsRepository
import app.auth.session.SessionService
import java.util.concurrent.TimeUnit

object ParentalControlCheckHelper : KoinComponent {
    /**
     * Restricted ids copied from the last flagged channel; only consulted while lastTimer is still
     * running.
     */
    private val channelRestrictId: MutableSet<String> = HashSet()

    val TAG = this::class.java.simpleName

    // Read from the running Koin on each use: the object outlives the Application that first used it.
    private val settings: SettingsRepository get() = get()
    private val pinCodeRepo: ParentalControlAction get() = get()
    private val dbService: ResourceHelper get() = get()
    private val epgRepo: CurrentFollowingSource get() = get()
    /**
     * Unlike the getters above, this is resolved once through a lazy delegate and then kept.
     */
    private val resources: SessionService by inject()

    /**
     * Runs on the main thread, starting at once when already on it; nothing here cancels the
     * scope, so the profile collector lasts as long as the object.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var lastChannelId: String? = null
    private var lastContentId: String? = null

    private var lastTimer: Disposable? = null
    /**
     * Minutes the channel cache stays valid after a channel is flagged.
     */
    private var cacheTimeToReset = 15 //minutes

    init {
        // Each profile emission wipes both caches, so a new or changed profile is checked again
        // from scratch.
        scope.launch {
            resources.getProfile().collect {
                Log.d(TAG, "recreate Parental control access on profile update")
                resetRestrictionState()
            }
        }
    }

    fun isFilmRestricted(ageRating: Int?, contentId: String): Boolean {
        Log.d(
            TAG,
            "isFilmRestrict, ageRating: $ageRating, contentId: $contentId, " +
                    "saved contentId = $lastContentId"
        )
        // Opening a film ends any channel grace period: restricted ids are cleared and the timer
        // disposed.
        clearRestrictionCache()

        // The title just flagged is not flagged again: two calls for the same id with rating 18
        // and the pin active return true, then false.
        if (contentId == lastContentId) {
            return false
        } else {
            if (ageRating != null) {
                // A known rating under 18 passes without touching lastContentId; a null rating
                // falls through and the pin setting alone decides.
                if (ageRating < 18) return false
            }
            lastContentId = null
            val result = isPinCodeEnabled()
            Log.d(TAG, "isFilmRestrict: result is: $result")
            // Remembered only when flagged, so an unflagged title is checked afresh next time.
            if (result) lastContentId = contentId
            return result
        }
    }

    /**
     * Propagates any exception from fetchPinCodeState; otherwise true when a pin is set or the
     * don't-ask state is on.
     */
    suspend fun isPinCodeRequired(): Boolean {
        return fetchPinCodeState() .run {
            isSet || isDontAsk
        }
    }

    fun refreshRestrictionTimer() {
        // The subscription itself is the validity flag: once the timer fires and completes it
        // counts as disposed, which switches off the shared-id branch of isRedundantForChannel.
        lastTimer = Observable
            .timer(cacheTimeToReset.toLong(), TimeUnit.MINUTES)
            .subscribe()
    }

    fun resetRestrictionState() {
        clearRestrictionCache()
        clearLastContentId()
    }
    fun setLastContentId(contentId: String) {
        lastContentId = contentId
    }

    /** Returns a single with Boolean result.
     * True if the current program of the channel is age restricted and the pin code is enabled, false otherwise.
     */
    fun isChannelRestrictedRx(channel: Channel2): Single<Boolean> {
        Log.d(TAG, "isChannelRestrict: channel: $channel")
        clearLastContentId()

        // Redundant channels answer false without loading EPG.
        if (isRedundantForChannel(channel)) return Single.just(false)
        // Cleared before the async check, so an unflagged or failed result leaves no channel
        // remembered.
        lastChannelId = null
        Log.d(TAG, "isChannelRestrict: isPinCodeEnabled: ${isPinCodeEnabled()}")
        return checkChannelEpgRestriction(channel)
            .map { isRestricted ->
                Log.d(TAG, "isChannelRestrict: is current program restricted: $isRestricted")
                (isRestricted && isPinCodeEnabled()).also { isChecked ->
                    if (isChecked) {
                        // The cache is replaced, not merged, with the ids of the channel just
                        // flagged, and the timer restarts.
                        lastChannelId = channel.id // last Id for checking
                        channelRestrictId.clear()
                        channelRestrictId.addAll(channel.restrictedIds)
                        refreshRestrictionTimer()
                    }
                }
            }
    }

    fun isChannelProgramRestrictedRx(
        channel: Channel2,
        mdsEpgEvent: ScheduledItem,
    ): Single<Boolean> {
        Log.d(TAG, "isChannelProgramRestrict: channel: $channel, mdsEpgEvent: $mdsEpgEvent")
        clearLastContentId()

        if (isRedundantForChannel(channel)) return Single.just(false)
        lastChannelId = null
        Log.d(TAG, "!isPinCodeEnabled: ${isPinCodeEnabled()}")
        // Same caching as isChannelRestrictedRx, but the event comes from the caller, so no EPG
        // load is made.
        return checkEpgAge(mdsEpgEvent)
            .map { isRestricted ->
                (isRestricted && isPinCodeEnabled())
                    .also {
                        Log.d(TAG, "isChannelProgramRestrict: $it")

                        if (it) {
                            lastChannelId =
                                channel.id // last Id for rechecking same channels in short time
                            channelRestrictId.clear()
                            channelRestrictId.addAll(channel.restrictedIds)
                            refreshRestrictionTimer()
                        }
                    }
            }
    }

    fun isStreamRestrict(streamObject: VodStreamData): Boolean {
        val ageRestrict = streamObject.ageRating
        val contentId = streamObject.contentId
        // VOD streams share the film cache, so a stream and a film with the same contentId count
        // as the same title.
        return isFilmRestricted(
            ageRating = ageRestrict,
            contentId = contentId
        )
    }

    /** Returns a single with Boolean result.
     * True if the current program of the channel is age restricted or could not be loaded, false otherwise.
     */
    fun checkChannelEpgRestriction(channel: Channel2): Single<Boolean> {
        return epgRepo.currentEventSingle(channel)
            .map { program ->
                isEpgAgeRestricted(program)
            }.onErrorResumeNext {
                Log.d(TAG, "isCurrentProgramRestricted: ${it.message}")
                Single.just(true)
            }
    }

    private fun isPinCodeEnabled(): Boolean {
        return settings.isPinActive
    }

    private fun isEpgAgeRestricted(epgEvents: ScheduledItem): Boolean {
        // A missing order is treated as 18: order 16 gives false, while 18 or null gives true.
        val result = (epgEvents.order ?: 18) >= 18
        Log.d(TAG, "performEpgCheck: $result")
        return result
    }

    private fun checkEpgAge(epgEvents: ScheduledItem?): Single<Boolean> {
        // A null event counts as unrestricted.
        val result = epgEvents?.let { isEpgAgeRestricted(it) } ?: false
        return Single.just(result)
    }

    /**
     * Issues EnableAction and unwraps the result; a Failure, an ErrorResult or any other result
     * type becomes a thrown Exception, the ErrorResult one using its detail or else the generic
     * undefined-error string.
     */
    private suspend fun fetchPinCodeState(): ParentalControlActionResult.StateResult =
        when (val result = pinCodeRepo.execute(
            ParentalControlAction.ParentalControlActionBase.EnableAction
        ) as Result<*>) {
            is Result.Failure -> {
                Log.e(
                    TAG,
                    "Failure pin code verification with exception: ${result.value}",
                    Exception(result.value)
                )
                throw Exception(result.value)
            }
            is Result.Success<*> -> {
                val pinCodeResult = result.value
                Log.d(TAG, "Got pin code state: $pinCodeResult")

                when (pinCodeResult) {
                    is ParentalControlActionResult.StateResult -> pinCodeResult
                    is ParentalControlActionResult.ErrorResult -> {
                        Log.e(TAG, "cannot get pin code state:\n$pinCodeResult")
                        throw Exception(pinCodeResult.detail ?: dbService.getStringValue(R.string.error_undefined_error))
                    }
                    else -> {
                        Log.e(TAG, "unsupported pin code state:\n$pinCodeResult")
                        throw Exception(dbService.getStringValue(R.string.error_undefined_error))
                    }
                }
            }
        }

    private fun isRedundantForChannel(channel: Channel2): Boolean {
        //If channel is same, no point in getting same info
        if (channel.id == lastChannelId) {
            Log.d(TAG, "isRedundantForChannel: channel was not changed: ${channel.id}")
            return true//Return redundant, as already looked at that channel
        } else if (lastTimer != null && !lastTimer!!.isDisposed) {//If timer time is still valid - channel excluded from restriction
            val flag =
                channel.restrictedIds.find { channelRestrictId.contains(it) } //Find, if both channels have same restricted id's
            return flag != null//If both channels have same restricted id's, it's redundant
        }
        return false
    }

    private fun clearRestrictionCache() {
        channelRestrictId.clear()
        lastChannelId = null
        // Disposing makes isDisposed true, which ends the grace period early.
        lastTimer?.dispose()
    }

    private fun clearLastContentId() {
        lastContentId = null
    }

    class ChannelRestrictException : Exception()
    /**
     * Extends Throwable directly, so a catch on Exception does not catch it.
     */
    class ProgramRestrictException : Throwable()
}
