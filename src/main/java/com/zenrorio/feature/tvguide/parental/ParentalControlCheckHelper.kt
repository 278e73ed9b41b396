/*
 * Decides whether a live channel, a given programme or a VOD film must be hidden behind the PIN,
 * and only while the PIN setting is active. Channel checks zip a category-name test with an
 * age-rating test (18 or more) into isRestrict, which stores the outcome in lastResult.
 * updateTimerBeforeNextCheck starts a grace timer; while it runs, isRestrict and isFilmRestrict
 * answer false. isChannelProgramRestrict also answers false at once for the same channel if its
 * last check was restricted. dropTimerBeforeCheck clears the remembered channel and result and
 * cancels the timer.
 */
package com.zenrorio.feature.tvguide.parental

import android.util.Log
import com.zenrorio.App
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.TimeUnit

object ParentalControlCheckHelper : KoinComponent {

    val TAG = ParentalControlCheckHelper::class.java.simpleName

    class ChannelRestrictException : Exception()
    class ParentalControlRestrictException : Throwable()

    // Read from the running Koin on each use: the object outlives the Application that first used it.
    private val settingsRepository: SettingsRepository get() = get()

    private const val ageRatingLimitation = 18
    internal const val erosCategory = "Эротичес"

    private var timerBeforeNextCheck: Disposable? = null

    /**
     * Length of the grace period in minutes; it is read each time updateTimerBeforeNextCheck runs.
     */
    var TIME_BEFORE_NEXT_CHECK = 15


    private var lastResult = false
    private var lastChannel: Channel? = null

    /**
     * Any error from the EPG lookup becomes false, so a channel with no current event is never
     * blocked by this check.
     */
    private fun isCurrentProgramRestricted(channel: Channel): Single<Boolean> {
        return App.instance.epgProvider
            .getCurrentEventObservable(channel)
            .map { performEpgCheck(it) }
            .onErrorResumeNext { Single.just(false) }
            .doOnError { Log.e(TAG, "isCurrentProgramRestricted: ${it.message}") }
    }

    private fun isPincodeEnabled(): Boolean {
        return settingsRepository.isPinActive
    }

    /**
     * A null event counts as not restricted.
     */
    private fun isProgramRestricted(mdsEpgEvent: EpgEvent?) =
        Single.just(mdsEpgEvent?.let { performEpgCheck(mdsEpgEvent) } ?: false)

    internal fun isRestrict(isCategoryRestricted: Boolean, isProgramRestricted: Boolean): Boolean {
        // A null timer (never started) counts as expired. For example, with the timer still
        // running, true and true still give false.
        lastResult = (timerBeforeNextCheck?.isDisposed ?: true) && (isCategoryRestricted || isProgramRestricted)
        App.logger.d(TAG, "result: $lastResult")
        return lastResult
    }

    /**
     * A missing rating is treated as 0, so a rating of 18 blocks and 17 does not.
     */
    internal fun performEpgCheck(currentEvent: EpgEvent): Boolean {
        logd("performEpgCheck: ${(currentEvent.ageRating ?: 0) >= ageRatingLimitation}", TAG)
        return (currentEvent.ageRating ?: 0) >= ageRatingLimitation
    }

    /**
     * Disposing the timer makes isDisposed true, so the next checks are evaluated again.
     */
    fun dropTimerBeforeCheck() {
        lastResult = false
        lastChannel = null
        timerBeforeNextCheck?.dispose()
    }

    /**
     * Restricted when the category name contains erosCategory anywhere in it. Lookup errors are
     * passed on to the caller.
     */
    fun isCategoryRestrictedForChannel(channel: Channel): Single<Boolean> {
        val channelsProvider = App.instance.channelsProvider
        return channelsProvider.getCategoryIdForChannel(channel)
                .map { channelsProvider.getCategoryName(it) }
                .map { it.contains(erosCategory) }
                .doOnError { Log.e(TAG, "isCategoryRestrictedForChannel: ${it.message}") }
    }

    fun isChannelProgramRestrict(channel: Channel, mdsEpgEvent: EpgEvent): Single<Boolean>{

        // The shortcut needs all three: the same channel, a restricted last result and a running
        // timer.
        if ((lastChannel == channel) && lastResult) {
            if (timerBeforeNextCheck?.isDisposed == false) {
                return Single.just(false)
            }
        }

        if (isPincodeEnabled()) {
            // The channel is remembered before the async zip runs. lastResult is reset so it
            // becomes true only once isRestrict runs.
            lastChannel = channel
            lastResult = false
            return Single.zip(
                isCategoryRestrictedForChannel(channel),
                isProgramRestricted(mdsEpgEvent),
                BiFunction { isCategoryRestricted: Boolean,
                             isProgramRestricted: Boolean ->
                    isRestrict(
                        isCategoryRestricted,
                        isProgramRestricted
                    )
                })
                .doOnError { Log.e(TAG, "isChannelProgrammRestrict: ${it.message}") }
        }

        return Single.just(false)
    }

    fun isChannelRestrict(channel: Channel): Single<Boolean> {

        if (!isPincodeEnabled()){
            return Single.just(false)
        }

        // Unlike isChannelProgramRestrict, this uses the provider's current event and has no
        // same-channel shortcut.
        return Single.zip(
            isCategoryRestrictedForChannel(channel),
            isCurrentProgramRestricted(channel),
            BiFunction { isErosCategory: Boolean,
                         isProgramRestricted: Boolean ->
                isRestrict(isErosCategory, isProgramRestricted)
            })
            .doOnError { Log.e(TAG, "isChannelRestrict: ${it.message}") }
    }

    fun isFilmRestrict(streamObject: VodStreamData): Boolean {
        if (settingsRepository.isPinActive)
            // Uses the same timer gate as isRestrict but leaves lastResult untouched.
            if (timerBeforeNextCheck?.isDisposed ?: true && (streamObject.ageRating ?: 0) >= ageRatingLimitation) {
                return true
            }
        return false
    }

    fun updateTimerBeforeNextCheck() {
        // The timer emits once and completes, which marks the subscription disposed and so ends
        // the grace period.
        timerBeforeNextCheck = Observable.timer(TIME_BEFORE_NEXT_CHECK.toLong(), TimeUnit.MINUTES)
            .subscribe()
    }
}
