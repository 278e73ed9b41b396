/*
 * Runs a TV player screen as a Moxy presenter. It builds a Leanback adapter whose row 0 is the
 * player-controls row and whose row 1 is a program list loaded from the EPG. It switches between
 * live and catch-up playback by requesting stream URLs from UrlFormatHelper and passing them to
 * the view. Player callbacks from mediaListener and seek-bar callbacks from
 * TvSeekBarChangedListener feed playerControlsRowPresenter and share state in currentProgram,
 * isEodBlocked, isAutoHideBlocked and several Disposables, each replaced when a newer request
 * starts. The view must call setCurrentChannel (or setNewData) and createInitPresenterSelector
 * before createAdapter, setProgrammRow and the methods that read presenterSelector.
 */
package com.zenrorio.phoenix.tv.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar

import com.arellomobile.mvp.InjectViewState
import com.zenrorio.core.player.TVStreamingPlayingManager
import com.zenrorio.core.room.MdsProgram
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.FirebaseHelper.EventPlayer
import com.zenrorio.phoenix.helpers.FirebaseHelper.EventProgramRow
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.zenrorio.phoenix.helpers.ParentalControlCheckHelper
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.helpers.UrlFormatHelper
import com.zenrorio.phoenix.tv.presenter.BasePresenter
import com.zenrorio.phoenix.tv.presenter.player.PlayerProgramsRowPresenterImpl
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter
import com.zenrorio.phoenix.tv.presenter.search.ProgramCardPresenter
import com.zenrorio.phoenix.tv.view.recommendation.ProgramListRowView
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import com.zenrorio.tricoloronline.R
import com.zenrorio.videoplayer.VlcVideoPlayer

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.videolan.libvlc.Media

/**
 * Also serves as the click listener for program cards, so onItemClicked receives every click on an
 * EpgEvent card in the programs row.
 */
@InjectViewState
class PlayerFragmentPresenter : BasePresenter<PlayerFragmentView>(), BaseOnItemViewClickedListener<Row> {

    /**
     * Converts between the millisecond timestamps of EpgEvent and the second-based positions used
     * by the seek bar and player callbacks.
     */
    private val milisecondsInSecond = 1000

    /**
     * Set by createInitPresenterSelector; reading it earlier throws
     * UninitializedPropertyAccessException. Other methods reach the controls presenter as
     * presenters[0] and the programs-row presenter as presenters.last(), relying on the
     * registration order in initPresenterSelector.
     */
    lateinit var presenterSelector: ClassPresenterSelector

    /**
     * Once-a-second poll started by setProgrammRow while the programs row is still loading;
     * cancelled by stopSettingProgrammRow.
     */
    var programLoadWaitDisposable: Disposable? = null
    /**
     * EPG load behind the programs row; disposed before every new load so only the latest
     * channel's programs fill the row.
     */
    private var disp : Disposable? = null
    private var autoHideTimerDisposable: Disposable? = null
    /**
     * Pending delayed channel switch from forcePlayChannel; each new call cancels it, so rapid
     * switches collapse into the last one.
     */
    private var channelSwitchDisposable : Disposable? = null
    /**
     * Becomes true on both success and error of the EPG load, so it signals that loading has
     * ended, not that a row exists; isProgramRowPrepared also checks programsListRow.
     */
    private var isProgramRowCreateFinished: Boolean = false

    /**
     * Row 0 holds the PlayerManageRow and row 1 the programs ListRow once setProgrammRow inserts
     * it.
     */
    lateinit var manageAdapter: ArrayObjectAdapter
    /**
     * Stays null while the EPG is loading and after a failed load; every reader falls back to a
     * default when it is null.
     */
    var programsListRow: ListRow? = null

    lateinit var categoryId: String
    lateinit var currentChannel: Channel

    /**
     * Null is the live state: playButtonClicked only switches to live when this is non-null, and
     * forcePlayChannel only requests an event URL when it is set.
     */
    var currentProgram: EpgEvent? = null
    /**
     * Filled by preloadPrefNextEvents; the controls presenter and listeners can read these to step
     * to the neighbouring programme.
     */
    var nextChannelEvent: EpgEvent? = null
    var prefChannelEvent: EpgEvent? = null

    //EOD
    private var isEodBlocked = false

    /**
     * Milliseconds to wait in forcePlayChannel before requesting a URL.
     */
    private val DELAY_BEFORE_CHANNEL_SWITCH = 1000.toLong()

    /**
     * Used with TimeUnit.MILLISECONDS, so the delay before applying a seek is 1000 ms, one second.
     */
    private val SECONDS_BEFORE_APPLY_CATCH_UP = 1000.toLong()
    var seekBarchangedDisposable: Disposable? = null
    /**
     * In seconds: the controls overlay hides after 6 s without a restart of the timer.
     */
    private val autoHideTime = 6.toLong()
    private var isAutoHideBlocked = false

    /**
     * Disposed whenever seek-bar progress changes in TvSeekBarChangedListener.
     */
    var getNextEventDisposable: Disposable? = null
    /**
     * While true, updateSeekBarThumbDrawable leaves the seek-bar thumb unchanged.
     */
    private var isThumbChangeBlocked: Boolean = false
    private var playerBottomSeekbar: PlayerBottomSeekRow? = null

    /**
     * The programs-row presenter gets this presenter, as its item-click listener, and the
     * down-focus listener, which opens content cards.
     */
    private val programmsRowPresenter = PlayerProgramsRowPresenterImpl(
            1,
            R.id.seek_bar_container,
            this,
            onDownFocusSearchListener()
    )

    /**
     * Pending start-URL request from replayButtonClicked; play, replay and user seeks all dispose
     * it so only the latest playback request takes effect.
     */
    private var replayDisposable: Disposable? = null

    /**
     * Kept from createVideoPlayer so the quality button can check whether the stream reports any
     * qualities; null until a player is created.
     */
    private var videoPlayer: VlcVideoPlayer? = null

    /**
     * Forwards position, end-of-data and quality events of the VLC player into the controls row
     * and the view.
     */
    private var mediaListener = object : VlcVideoPlayer.MediaListener {

        override fun onProgressChanged(position: Int, durationInSeconds: Int) {

            App.logger.d(TAG, "progress changed: $position, durationInSeconds : $durationInSeconds")
            // A report that is neither 0 nor equal to the duration means the new stream is really
            // playing. For example, with a duration of 3600 after a jump, position 3600 is still
            // ignored, but position 5 lifts the block.
            if (isEodBlocked && position != durationInSeconds && position > 0) {
                isEodBlocked = false
            }

            if (!isEodBlocked) {
                updateSeekBarInPlayerControl(position, durationInSeconds)
                isEodBlocked = false
            }
        }

        override fun onEodReached() {
            App.logger.d(TAG, "eod reached")

            // End-of-data is passed to the controls presenter only when no jump to the next
            // programme is pending.
            if (!isEodBlocked) {
                App.logger.d(TAG, "eod reached inner")
                playerControlsRowPresenter.eodReached()
            }
        }

        override fun onQualityChanged(quality: Media.StreamQuality) {
            App.logger.d(TAG, "onQualityChanged: $quality")
            viewState.updateResolution(quality.width, quality.height)
        }

        override fun onStreamQualitiesReceived(qualities: Array<out Media.StreamQuality>) {
            App.logger.d(TAG, "onStreamQualitiesReceived: ${qualities.size}")
            // Logs each quality with a 1-based index, so an empty array logs nothing beyond the
            // count.
            for (i in 1..qualities.size) {
                App.logger.d(TAG, "onStreamQualitiesReceived: $i=${qualities[i - 1]}")
            }
        }

        override fun onAutoModeEnabled(isEnabled: Boolean) {
            App.logger.d(TAG, "onAutoModeEnabled: $isEnabled")
        }
    }

    /**
     * Attached to every player built in getVideoPlayer.
     */
    private val statisticsListener = StatisticsListener()

    private val audioTracksListener = PlayerFragmentAudioTracksListener()

    /**
     * Its key, click and focus callbacks lead back into this presenter. The catch-up presenter
     * gets four listener objects, each built around this presenter, plus the seek-bar listener
     * defined below.
     */
    val playerControlsRowPresenter = PlayerControlsRowPresenter(
            View.OnKeyListener(onPlayerKeyListener()),
            customInClickListener(),
            onFocusChangeListener = View.OnFocusChangeListener(onPlayerItemFocusChanged()),
            catchupLifeStreamPresenter = CatchupLifeStreamPresenter_ver2(
                    onNextProgramSoonStart(),
                    rewindNextProgramSoonStart(),
                    TvSeekBarChangedListener(),
                    onSignalLostRestore()

            )
    )

    /**
     * When focus moves down from a program card, opens the card's content screen and logs an
     * analytics event.
     */
    private fun onDownFocusSearchListener(): ProgramListRowView.OnDownFocusSearchListener {

        return object : ProgramListRowView.OnDownFocusSearchListener {
            override fun onFocusDown(focused: View, selectedPosition: Int) {
                openContentCardForPosition(focused, selectedPosition)

                FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventProgramRow.PLAYER_TV_CARDS_MORE_PRESSED.event)
            }
        }
    }

    /**
     * With a current programme, passes that programme's full progress only when the selected card
     * equals it, and null otherwise. Without one, opens the card with no progress. Either way
     * auto-hide is blocked so the overlay stays while the card is open.
     */
    private fun openContentCardForPosition(view: View, selectedPosition: Int) {
        currentProgram?.let { currentProgram ->

            programsListRow?.let { listRow ->

                listRow.adapter?.let {
                    // The adapter must hold EpgEvent items; any other type throws
                    // ClassCastException.
                    val event: EpgEvent = it.get(selectedPosition) as EpgEvent

                    viewState.openContentCardForEvent(
                            view, event,
                            if (event == currentProgram)
                                playerControlsRowPresenter.getFullProgress(currentProgram).toLong() else null
                    )
                }
            } ?: return@let

            // Reached only when the programs row and its adapter exist; the return skips the
            // no-program branch below.
            isAutoHideBlocked = true
            return
        }

        programsListRow?.let { listRow ->
            listRow.adapter?.let {

                viewState.openContentCardForEvent(
                        view, it.get(selectedPosition) as EpgEvent
                )
            }
        }

        isAutoHideBlocked = true
    }

    /**
     * Throws ClassCastException for any item that is not an EpgEvent. After starting playback, it
     * sends one analytics event by time: live, archive or future. An event starting or ending
     * exactly at the current millisecond matches none of the branches.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

        App.logger.d(TAG, "CLICKED: $item")

        item as EpgEvent

        setCurrentEpgEvent(item, itemViewHolder, true)

        if (item.startTime < System.currentTimeMillis() && item.endTime > System.currentTimeMillis()) {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventProgramRow.PLAYER_TV_CARD_LIVE_PRESSED.event)

        } else if (item.endTime < System.currentTimeMillis()) {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventProgramRow.PLAYER_TV_CARD_ARCHIVE_PRESSED.event)
        } else if (item.startTime > System.currentTimeMillis()) {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventProgramRow.PLAYER_TV_CARD_FUTURE_PRESSED.event)
        }
    }

    /**
     * Chooses among three actions by time. A live event clicked in the programs row switches to
     * live. Any event that has already started, including a live one reached from elsewhere,
     * fetches its start URL and plays it as catch-up from the beginning. A future event only opens
     * its card, and only when a view holder is given. For example, at 12:00 an event from 11:00 to
     * 13:00 plays live from the row but restarts at 11:00 otherwise.
     */
    @SuppressLint("CheckResult")
    fun setCurrentEpgEvent(item: EpgEvent, itemViewHolder: Presenter.ViewHolder? = null, isProgramRow: Boolean = false) {

        if (item.startTime < System.currentTimeMillis() && item.endTime > System.currentTimeMillis() && isProgramRow) {
            playButtonClicked()
        } else if (item.startTime < System.currentTimeMillis()) {//переходим к катчапу

            UrlFormatHelper.instance.getStartUrlForEvent(currentChannel, item)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { s: String?, e: Throwable? ->

                        if (e != null) {
                            Log.e(TAG, "getStartUrlForEvent: " + e.message)
                        }
                        // currentProgram is set before setIsArchive because the statistics source
                        // is derived from its endTime.
                        s?.let {
                            currentProgram = item
                            playerControlsRowPresenter.cleanUpLifeArchiveEventData()
                            setIsArchive(true)
                            playerControlsRowPresenter.updateCurrentEvent(item)
                            viewState.forceChannelToNewLink(currentChannel, it)
                            viewState.moveToInitialPosition()
                            viewState.forceSync()
                        }
                    }
        } else {
            itemViewHolder?.let { viewState.openContentCardForEvent(it.view, item) }
        }
    }

    fun setIsArchive(isArchive: Boolean) {
        "setIsArchive $isArchive, channel ${currentChannel.name}, event is ${currentProgram?.name}".logd(TAG)
        // The isArchive flag goes only to the controls row; the statistics source below depends on
        // currentProgram alone.
        playerControlsRowPresenter.setIsArchive(isArchive)
        // statistic source code depends on whether the current program has already ended
        App.statisticRepository.source =
                if ((currentProgram?.endTime ?: Long.MIN_VALUE) >= System.currentTimeMillis()) {
                    // A null currentProgram fails both checks through the MIN_VALUE and MAX_VALUE
                    // fallbacks and gives 4. For an event ending at 13:00, calling at 12:00 gives
                    // 6 and calling at 13:30 gives 5.
                    6
                } else if ((currentProgram?.endTime ?: Long.MAX_VALUE) <= System.currentTimeMillis()) {
                    5
                } else {
                    4
                }
        App.statisticRepository.sourceId = currentChannel.contentId
        "setIsArchive source ${App.statisticRepository.source}, sourceId ${App.statisticRepository.sourceId} ".logd(TAG)
    }

    fun createPlayingManager() {
        App.logger.d(TAG, "create: PlayingManager")
        // Builds a new TVStreamingPlayingManager on every call and hands it straight to the view.
        viewState.setPlayingManager(TVStreamingPlayingManager())
    }

    fun createVideoPlayer() {
        App.logger.d(TAG, "create: VideoPlayer")

        // Stores the player before passing it on, so qualityButtonClicked can inspect its stream
        // qualities.
        viewState.setVideoPlayer(getVideoPlayer().also { videoPlayer = it })
    }

    private fun getVideoPlayer(): VlcVideoPlayer {

        // Every new player gets the shared mediaListener and statisticsListener, so its events
        // reach this presenter.
        return VlcVideoPlayer(App.context, !App.instance.modeTv).apply {
            setMediaListener(mediaListener)
            setStatisticsListener(statisticsListener)
        }

    }

    private fun customInClickListener(): PlayerControlsRowPresenter.CustomInClickListener {
        return object : PlayerControlsRowPresenter.CustomInClickListener {

            override fun onClick(view: View) {
                // The one-argument click is treated as a click with no extra object, so both
                // overloads end in onPlayerControlButtonClicked.
                onClick(view, null)
            }

            override fun onClick(view: View, customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) {
                onPlayerControlButtonClicked(view, customInClickListenerObject)
            }
        }
    }

    /**
     * Passes null to the view in the live state. Otherwise it passes the controls presenter's full
     * progress; if that is null, the view is not called and an error is logged.
     */
    fun onAppPausePrepareProgress() {
        if (null == currentProgram) viewState.onAppPausePrepareProgress(null)
        else playerControlsRowPresenter.getProgramProgFullProgress()?.let {
            viewState.onAppPausePrepareProgress(it)
        } ?: Log.e(TAG, "onAppPausePrepareProgress failed return null")
    }


    private fun onSignalLostRestore(): CatchupLifeStreamPresenter_ver2.OnSignalLostListener =
            SignalLostRestoreListener(this)

    private fun rewindNextProgramSoonStart(): CatchupLifeStreamPresenter_ver2.RewindNextProgramSoonStart =
            RewindNextProgramSoonStartListener(this)

    /**
     * Steps back to a previous programme only if it has not expired. It passes the duration as
     * both seek-bar arguments, for example 3600 and 3600 for a one-hour event, and clears
     * isEodBlocked. The neighbour preload runs even when the event has expired.
     */
    fun performNewRewindPrefToControlPresenter(it: EpgEvent) {
        if (it.expireDate > System.currentTimeMillis()) {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventPlayer.PLAYER_TV_PROGRESSBAR_SHIFTED.event)
            setIsArchive(true)
            playerControlsRowPresenter.updateCurrentEvent(it)
            val eventDuration = durationInSeconds(it)
            playerControlsRowPresenter.setProgressToSeekbar(eventDuration, eventDuration)
            playerControlsRowPresenter.updateEventChannel(it, currentChannel)
            viewState.scrollProgramsRowToProgramPosition(it)
            currentProgram = it
            isEodBlocked = false
        }
        preloadPrefNextEvents()
    }

    /**
     * Steps forward without an expiry check. It passes 0 and the duration to the seek bar and sets
     * isEodBlocked, so stale progress and end-of-data callbacks from the previous stream are
     * ignored until real progress arrives.
     */
    fun performNewRewindNextToControlPresenter(it: EpgEvent) {
        FirebaseHelperImpl.instance.messageBuilder.sendEvent(EventPlayer.PLAYER_TV_PROGRESSBAR_SHIFTED.event)
        setIsArchive(true)
        playerControlsRowPresenter.updateCurrentEvent(it)
        playerControlsRowPresenter.setProgressToSeekbar(0, durationInSeconds(it))
        playerControlsRowPresenter.updateEventChannel(it, currentChannel)
        viewState.scrollProgramsRowToProgramPosition(it)

        currentProgram = it
        isEodBlocked = true
        preloadPrefNextEvents()
    }

    private fun onNextProgramSoonStart(): CatchupLifeStreamPresenter_ver2.OnNextProgramSoonStart =
            NextProgramSoonStartListener(this)

    /**
     * Forwards every key to the view and returns false, so the key is not consumed and normal
     * Leanback focus handling still runs.
     */
    private fun onPlayerKeyListener(): (View, Int, KeyEvent) -> Boolean {

        return { _, keyCode, event ->
            viewState.onKeyEvent(keyCode, event)
            false
        }
    }

    private fun onPlayerItemFocusChanged(): (View, Boolean) -> Unit {
        return { view, hasFocus ->
            viewState.onPlayerItemFocusChanged(view, hasFocus)
        }
    }

    /**
     * Dispatches by view id. Quality only reacts when a player exists and reports at least one
     * stream quality. Quality and seek-bar clicks send no analytics event, and unknown ids are
     * ignored.
     */
    private fun onPlayerControlButtonClicked(view: View, customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) {

        val messageBuilder = FirebaseHelperImpl.instance.messageBuilder

        when (view.id) {

            R.id.more_info -> {
                moreInfoButtonClicked(view, currentProgram)
                messageBuilder.sendEvent(EventPlayer.PLAYER_TV_CONTROLS_CODESC_PRESSED.event)
            }

            R.id.play -> {
                playButtonClicked()
                messageBuilder.sendEvent(EventPlayer.PLAYER_TV_CONTROLS_LIVE_PRESSED.event)
            }

            R.id.replay -> {
                replayButtonClicked(currentProgram)
                messageBuilder.sendEvent(EventPlayer.PLAYER_TV_CONTROLS_REPLAY_PRESSED.event)
            }

            R.id.ratio -> {
                ratioButtonClicked()
                messageBuilder.sendEvent(EventPlayer.PLAYER_TV_CONTROLS_RATIO_PRESSED.event)
            }
            R.id.quality -> {
                if (videoPlayer?.streamQualities?.isNotEmpty() == true) {
                    qualityButtonClicked()
                }
            }
            R.id.seek_bar -> {
                viewState.playPause(customInClickListenerObject)
            }
            else -> {
            }
        }
    }

    /**
     * Lets other presenters use the same second-based duration calculation.
     */
    fun getDurationInSeconds(): (EpgEvent) -> Int {

        return durationInSeconds
    }

    /**
     * Integer division truncates. For example, 3,600,000 ms gives 3600, and 3,599,500 ms gives
     * 3599.
     */
    private val durationInSeconds = { it: EpgEvent ->
        ((it.endTime - it.startTime) / milisecondsInSecond).toInt()
    }

    /**
     * The event must be an EpgEvent, otherwise the cast throws. The progress is in seconds and is
     * multiplied by 1000 for the URL request, so 90 s asks for 90,000 ms; the Int product
     * overflows above about 2,147,483 seconds. currentProgram changes only when a link arrives.
     */
    fun performPauseInternal(customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject) {

        val event = customInClickListenerObject.epgEvent as EpgEvent

        val progress: Int = customInClickListenerObject.progress

        "performPauseInternal and progress is : $progress".logd(TAG)

        playerControlsRowPresenter.updatePositionDuration(customInClickListenerObject.progress, durationInSeconds(event))

        setIsArchive(true)

        startPause(progress * milisecondsInSecond, event).subscribe { link: String?, error: Throwable? ->

            if (error != null) {
                Log.e(TAG, "performPauseInternal throw ${error.message}")
            }

            link?.let {
                "$it link to pause moment".logd(TAG)
                currentProgram = event
                viewState.performPauseWithLink(it)
            }
        }.unsubscribeOnDestroyExt()
    }


    /**
     * Asks for a catch-up URL at the given offset into the event; the request runs on a new thread
     * and delivers the result on the main thread.
     */
    fun startPause(progressInMilliseconds: Int, mdsEpgEvent: EpgEvent): Single<String> {
        return UrlFormatHelper.instance.getCatchupUrlForChannelFromTime(currentChannel, progressInMilliseconds, mdsEpgEvent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Accessors that let the view cancel or replace the pending replay request.
     */
    fun getReplayDisposable(): Disposable? {
        return replayDisposable
    }

    fun setReplayDisposable(replayDisposable: Disposable?) {
        this.replayDisposable = replayDisposable
    }

    /**
     * Cancels pending seek and replay requests first, so only this request applies. With a known
     * event, the controls are updated at once; otherwise the current EPG event is loaded first.
     * The view is reset and hidden right away without waiting for the URL. On success the new link
     * is played and the auto-hide timer restarts.
     */
    private fun replayButtonClicked(currentEpgEvent: EpgEvent?) {

        seekBarchangedDisposable?.dispose()
        App.logger.d(TAG, "replayButtonClicked $currentEpgEvent")
        replayDisposable?.dispose()

        val singleLinkCmd = if (currentEpgEvent != null) {
            updateEventInPLayerControlPresenter(currentEpgEvent)
            startProgramFromBeginning(currentEpgEvent)
        } else {
            App.instance.epgProvider.getCurrentEventObservable(currentChannel)
                    .doOnSuccess {
                        updateEventInPLayerControlPresenter(it)
                    }
                    .flatMap {
                        startProgramFromBeginning(it)
                    }
        }

        this.replayDisposable =
                singleLinkCmd
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { link, error ->

                            link?.let {

                                App.logger.d(PlayerFragment2.TAG, "catchup url is : ${link}")
                                viewState.forceChannelToNewLink(currentChannel, it)
                                isAutoHideBlocked = false
                                startAutoHideTimer()
                            }

                            error?.let {
                                App.logger.d(PlayerFragment2.TAG, "catchup url throw : ${it.message}")
                            }
                        }

        viewState.moveToInitialPosition()
        viewState.hideManage()
    }

    /**
     * currentProgram is set before setIsArchive, which reads it to pick the statistics source.
     */
    private fun updateEventInPLayerControlPresenter(epgEvent: EpgEvent) {
        currentProgram = epgEvent
        playerControlsRowPresenter.cleanUpLifeArchiveEventData()
        setIsArchive(true)
        playerControlsRowPresenter.updateCurrentEvent(epgEvent)
    }

    private fun startProgramFromBeginning(event: EpgEvent): Single<String> =
            UrlFormatHelper.instance.getStartUrlForEvent(currentChannel, event)

    /**
     * Pending seek and replay requests are always cancelled. The switch to live only happens when
     * a programme is set; already live, it just resets and hides the controls.
     */
    fun playButtonClicked() {

        seekBarchangedDisposable?.dispose()
        replayDisposable?.dispose()

        if (currentProgram != null) {
            playInternal()
        }

        viewState.moveToInitialPosition()
        viewState.hideManage()
    }

    /**
     * Clearing currentProgram first makes setIsArchive report source 4. The view then reloads the
     * channel and the auto-hide timer is unblocked and restarted.
     */
    private fun playInternal() {

        App.logger.d(TAG, "freeze test playInternal")

        currentProgram = null

        playerControlsRowPresenter.cleanUpLifeArchiveEventData()

        setIsArchive(false)

        viewState.setNewChannel()

        isAutoHideBlocked = false
        startAutoHideTimer()
    }


    /**
     * With an event, opens its card with the current progress; the return inside let leaves the
     * method, so the database lookup runs only for a null event. Without one, it looks up the
     * channel's current programme in the database and opens its card; errors are only logged.
     */
    private fun moreInfoButtonClicked(view: View, archiveEvent: EpgEvent? = currentProgram) {
        App.logger.d(TAG, "moreInfoButtonClicked $archiveEvent")
        archiveEvent?.let {
            archiveEvent.let { event ->
                viewState.openContentCardForEvent(view, event, playerControlsRowPresenter.getFullProgress(archiveEvent).toLong())
                return
            }
        } ?: App.appDatabase.getCurrentProgrammForChannel(currentChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mdsProgram, error ->
                    error?.let {
                        Log.e(TAG, "getCurrentProgramForChannel : ${it.message}")
                    }
                    mdsProgram?.let {
                        viewState.openContentCardForEvent(view, mdsProgram)
                    }
                }
    }

    /**
     * Auto-hide stays blocked while the ratio screen is shown, until something clears the flag,
     * such as play, replay or blockAutoHideTimer.
     */
    private fun ratioButtonClicked() {
        viewState.showRatioControlFragment()
        isAutoHideBlocked = true
    }

    private fun qualityButtonClicked() {
        viewState.showQualityControlFragment()
        isAutoHideBlocked = true
    }

    /**
     * Must run before createAdapter and every method that reads presenterSelector.
     */
    fun createInitPresenterSelector() {
        App.logger.d(TAG, "create: PresenterSelector")
        presenterSelector = ClassPresenterSelector()
        initPresenterSelector(presenterSelector)
    }

    /**
     * The controls presenter is registered first and the list-row presenter last, which is the
     * order that presenters[0] and presenters.last() depend on elsewhere.
     */
    private fun initPresenterSelector(classPresenterSelector: ClassPresenterSelector) {
        App.logger.d(TAG, "init: PresenterSelector")

        classPresenterSelector.addClassPresenter(PlayerManageRow::class.java, playerControlsRowPresenter as Presenter)

        programmsRowPresenter.setShadowEnabled(false)

        programmsRowPresenter.setRowViewHeight(ResourceHelper.getPixeDimension(R.dimen.player_program_row_height))

        classPresenterSelector.addClassPresenter(ListRow::class.java, programmsRowPresenter as Presenter)
    }

    /**
     * Builds a fresh adapter each call. With a current programme, a posted runnable puts an
     * archive controls row at index 0. Without one, a placeholder row is placed at index 0 when
     * the EPG request is subscribed, and CreateAdapterConsumer gets the loaded event. The
     * programs-row load starts in both cases.
     */
    fun createAdapter() {
        val startTime = System.currentTimeMillis()
        manageAdapter = ArrayObjectAdapter(presenterSelector)

        val irritatingChannel = currentChannel.let {
            // The placeholder event carries the channel name, identical start and end times, and
            // expireDate 0. Integer.parseInt throws NumberFormatException for a non-numeric
            // channel id.
            val irritatingChannelEpgEvent = MdsProgram(
                    name = it.name,
                    channelId = Integer.parseInt(it.id),
                    startTime = System.currentTimeMillis(),
                    endTime = System.currentTimeMillis(),
                    expireDate = 0
            )
            irritatingChannelEpgEvent
        }

        currentProgram?.let {
            viewState.addPostRunnable(
                    Runnable {

                        // Replacing when a row already exists keeps a single controls row at index
                        // 0 even if the runnable runs after another insertion.
                        if (manageAdapter.size() > 0) {
                            manageAdapter.replace(0, PlayerManageRow(null, channel = currentChannel, epgEvent = currentProgram, isArchive = true))
                        } else {
                            manageAdapter.add(0, PlayerManageRow(null, channel = currentChannel, epgEvent = currentProgram, isArchive = true))
                        }
                        App.logger.d(TAG, "create adapter finished for ${System.currentTimeMillis() - startTime}")
                    }
            )


        } ?: App.instance.epgProvider.getCurrentEventObservable(currentChannel)
                .doOnSubscribe {
                    if (manageAdapter.size() > 0) {
                        manageAdapter.replace(0, PlayerManageRow(null, channel = currentChannel, epgEvent = irritatingChannel))
                    } else {
                        manageAdapter.add(0, PlayerManageRow(null, channel = currentChannel, epgEvent = irritatingChannel))
                    }
                }
                .subscribe(CreateAdapterConsumer(this, startTime))

        createProgrammsRowForChannel(currentChannel)
    }

    /**
     * Each access builds a new card presenter with the time label hidden and no scale animation.
     */
    private val programCardPresenter: ProgramCardPresenter
        get() {
            val presenter = ProgramCardPresenter()
            presenter.setIsTimeEnabled(false)
            presenter.setScaleAnimationLength(0)
            return presenter
        }

    /**
     * Resets the row state and cancels any earlier load before starting. Loading only happens when
     * the channel has a known id; with none, programsListRow stays null and
     * isProgramRowCreateFinished stays false.
     */
    private fun createProgrammsRowForChannel(channel: Channel) {
        val startTime: Long = System.currentTimeMillis()
        val programsAdapter = CustomArrayAdapter(programCardPresenter)
        val cId = App.instance.channelsProvider.getChannelMdsIdByServiceId(channel.serviceID)
        isProgramRowCreateFinished = false
        programsListRow = null
        disp?.dispose()
        cId?.let {

            disp = App.instance.epgProvider
                    .loadEpg(channel, System.currentTimeMillis(), 7)
                    .doOnSubscribe { isProgramRowCreateFinished = false }
                    .subscribeOn(Schedulers.computation())
                    .flatMapObservable { sortedByTime -> Observable.just(sortedByTime) }
                    .map {
                        // Relies on the programs-row presenter being the last one registered in
                        // presenterSelector.
                        val timeHeaders = presenterSelector.presenters.last() as PlayerProgramsRowPresenterImpl

                        val th = ArrayList<Any>()

                        // Adds exactly one time header per event, in the same order as the cards.
                        // An event with a null start or end time throws through the !! operator
                        // and fails the load.
                        it.forEach { loadedEpgEvent ->
                            programsAdapter.add(loadedEpgEvent)
                            th.add(TimeHeadersAdapter.createTimeHeaderItem(loadedEpgEvent.startTime!!.toLong(), loadedEpgEvent.endTime!!.toLong()))
                        }

                        App.logger.d(VideoFragment.TAG,
                                "createChannelsRow finished for:" + (System.currentTimeMillis() - startTime).toString() + " timeheaders size: " + th.size)

                        timeHeaders.setTimeHeaders(th)

                        (presenterSelector.presenters.last() as PlayerProgramsRowPresenterImpl).setMoreInfoVisible(true)

                    }
                    .retryWhen(RetryWithDelayFunction(5))
                    .subscribe({
                        // The ListRow exists only after a successful load, so isProgramRowPrepared
                        // turns true here.
                        programsListRow = ListRow(programsAdapter)
                        isProgramRowCreateFinished = true

                    }, { e ->
                        isProgramRowCreateFinished = true
                        Log.e(TAG, String.format("loading programs for dbChannel crash with : %s", e.message))
                    })

            unsubscribeOnDestroy(disp)
        }
    }

    fun getAdapter(): ArrayObjectAdapter {
        return manageAdapter
    }

    /**
     * Index 0 is the controls presenter because it was registered first.
     */
    fun blockFocusSearch(isBlocked: Boolean) {
        (presenterSelector.presenters[0] as PlayerControlsRowPresenter).blockFocusSearch(isBlocked)
    }

    /**
     * Works on the music stream with the system volume UI shown; DPAD_RIGHT raises the volume and
     * any other key code lowers it.
     */
    fun changeVolume(keyCode: Int) {
        val audioManager: AudioManager = App.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        changeStreamVolume(audioManager, keyCode)
    }

    private fun changeStreamVolume(audio: AudioManager, keyCode: Int) {
        audio.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    AudioManager.ADJUST_RAISE
                else
                    AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI)
    }

    fun checkChannelForParentalControl(): Single<Boolean> {
        // With the PIN inactive nothing is restricted. Otherwise it checks the current programme,
        // or the channel's current EPG event in the live state.
        if (!App.settingsRepository.isPinActive) return Single.just(false)
        return currentProgram?.let {
                ParentalControlCheckHelper.isChannelProgrammRestrict(currentChannel, it as EpgEvent)
            } ?: App.instance.epgProvider.getCurrentEventObservable(currentChannel)
                    .flatMap {
                        ParentalControlCheckHelper.isChannelProgrammRestrict(currentChannel, it)
                    }
    }

    /**
     * Only runs once the programs row exists; an empty adapter returns at once. An expired first
     * item is removed and the check runs again on the next post, so expired items are removed one
     * per pass. For example, two expired items take two passes before the headers are refreshed.
     */
    fun updateProgramRow(manageVerticalGridView: VerticalGridView) {
        if (isProgramRowPrepared()) {
            programsListRow?.let { listRow ->

                val adapter = listRow.adapter as ArrayObjectAdapter

                if (adapter.size() == 0)
                    return

                val programm = adapter.get(0) as EpgEvent

                if (programm.expireDate < System.currentTimeMillis()) {
                    App.logger.d(TAG, "updateProgramRow remove: ${programm.name}")
                    adapter.remove(programm)

                    manageVerticalGridView.post {
                        adapter.remove(programm)
                        updateProgramRow(manageVerticalGridView)
                    }
                } else {
                    App.logger.d(TAG, "updateProgramRow updateHeaders")
                    (presenterSelector.presenters.last() as PlayerProgramsRowPresenterImpl).updateHeaders()
                }
            }
        }
    }


    /**
     * Inserts the row at index 1 when it is ready. Otherwise it polls once a second on the main
     * thread until loading ends, then calls itself only if a row was really built. A scroll to the
     * current programme, or to the current position when live, is scheduled 100 ms later in both
     * cases.
     */
    fun setProgrammRow() {

        if (isProgramRowPrepared()) {
            viewState.addPostRunnable(Runnable {
                manageAdapter.add(1, programsListRow)
                manageAdapter.notifyItemRangeChanged(1, 1)
            })
        } else {
            // A previous poll is cancelled, so at most one poll runs.
            programLoadWaitDisposable?.let {
                it.dispose()
            } ?: Log.e(TAG, "setProgramsRow: seekBarchangedDisposable null")

            programLoadWaitDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { isProgramRowCreateFinished }
                    .take(1)
                    .subscribe({ if (isProgramRowPrepared()) setProgrammRow() }, { it.printStackTrace() })
            unsubscribeOnDestroy(programLoadWaitDisposable)
        }

        viewState.addPostRunnableDelayed(
                Runnable {
                    currentProgram?.let {
                        viewState.scrollProgramsRowToProgramPosition(it)
                    } ?: viewState.scrollProgramsRowToCurrentPosition()
                }, 100
        )
    }

    /**
     * Cancels a pending poll, so the row is not inserted after the screen stops wanting it.
     */
    fun stopSettingProgrammRow() {
        programLoadWaitDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun isProgramRowPrepared(): Boolean {
        return isProgramRowCreateFinished && programsListRow != null
    }

    fun setBottomSeekRow() {
        // Appends after the existing rows.
        manageAdapter.add(playerBottomSeekbar)
        manageAdapter.notifyItemRangeChanged(1, 1)
    }

    fun stopAutoHideTimer() {
        App.logger.d(TAG, "stopAutoHideTimer")
        autoHideTimerDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    /**
     * Always cancels the running timer. A new 6 s timer starts only when auto-hide is not blocked,
     * so a call while blocked just stops hiding.
     */
    fun startAutoHideTimer() {

        App.logger.d(TAG, "startAutoHideTimer")
        autoHideTimerDisposable?.dispose()

        if (!isAutoHideBlocked) {
            autoHideTimerDisposable = Observable.timer(autoHideTime, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        App.logger.d(TAG, "time to hide !!")
                        viewState.moveToInitialPosition()
                        viewState.hideManage()
                    }, {
                        it.printStackTrace()
                    })
        }
    }

    /**
     * Only sets the flag; the timer changes only on the next startAutoHideTimer or
     * stopAutoHideTimer.
     */
    fun blockAutoHideTimer(isAutoHideBlocked: Boolean) {
        App.logger.d(TAG, "blockAutoHideTimer : $isAutoHideBlocked")
        this.isAutoHideBlocked = isAutoHideBlocked
    }

    private fun updateSeekBarInPlayerControl(position: Int, durationInSeconds: Int) {
        App.logger.d(TAG, "updateSeekBarInPlayerControl $position")
        playerControlsRowPresenter.updatePositionDuration(position, duration = durationInSeconds)
    }

    fun freeIntervals() {
        playerControlsRowPresenter.freeIntervals()
    }


    /**
     * Returns 0 when no programs row exists; otherwise the adapter picks the current item.
     */
    fun getCurrentProgramsPosition(): Int =
            programsListRow?.let { listRow ->

                val adapter = listRow.adapter as CustomArrayAdapter

                adapter.getCurrentProgramItem()
            } ?: 0

    fun updateSeekBarThumbDrawable(seek_bar_focused_thumb_play: Int) {
        if (isThumbChangeBlocked) return

        playerControlsRowPresenter.updateSeekBarThumbDrawable(seek_bar_focused_thumb_play)
    }

    /**
     * Must run before any method that reads currentChannel or categoryId, both of which are
     * lateinit.
     */
    fun setCurrentChannel(channel: Channel, categoryId: String) {
        this.categoryId = categoryId
        currentChannel = channel
    }

    /**
     * Finds the last channel with a matching serviceID, or -1 if none, then wraps around. With 5
     * channels, UP from index 4 or from -1 goes to 0, and DOWN from 0 or -1 goes to 4; other keys
     * keep the channel. An empty list returns without changes; a null list skips to the reset
     * below.
     */
    fun startNexChannelForKeyCode(keyCode: Int, categoryId: String = this.categoryId) {

        val messageBuilder = FirebaseHelperImpl.instance.messageBuilder

        val channels = App.instance.channelsProvider.getChannels(categoryId)

        if (channels != null) {
            if (channels.isEmpty())
                return

            var position = channels.indices.lastOrNull { channels[it].serviceID == currentChannel.serviceID }

            position = position ?: -1
            when (keyCode) {

                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (position == channels.size - 1)
                        position = -1

                    currentChannel = channels[++position]
                    messageBuilder.sendEvent(EventPlayer.PLAYER_FULLSCREEN_CHANNEL_SWITCHED.event)
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (position <= 0)
                        position = channels.size

                    currentChannel = channels[--position]
                    messageBuilder.sendEvent(EventPlayer.PLAYER_FULLSCREEN_CHANNEL_SWITCHED.event)
                }
            }
        }

        cleanUpLifeArchiveEventData()
    }

    /**
     * Returns to the live state: no programme, live statistics source 4 via setIsArchive, and a
     * reload of the channel by the view.
     */
    fun cleanUpLifeArchiveEventData() {
        currentProgram = null

        playerControlsRowPresenter.cleanUpLifeArchiveEventData()

        setIsArchive(false)

        viewState.setNewChannel()
    }

    /**
     * Updates channel data at once for non-VOD, then waits 1000 ms before requesting a URL; each
     * call cancels the previous wait, so three quick presses switch only once. With a programme,
     * its start URL is used; without one, ClearArchiveCallable supplies the value. Only String
     * results pass the filter; anything else is logged and dropped.
     */
    fun forcePlayChannel(isVod: Boolean) {

        if (!isVod) viewState.updateChannelData()

        channelSwitchDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        channelSwitchDisposable = Observable.timer(DELAY_BEFORE_CHANNEL_SWITCH, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .flatMapSingle {

                    currentProgram?.let {
                        UrlFormatHelper.instance
                                .getStartUrlForEvent(currentChannel, it)
                                .observeOn(AndroidSchedulers.mainThread())
                    } ?: Single.fromCallable(ClearArchiveCallable(this)) // no programme: the channel plays live
                            .subscribeOn(AndroidSchedulers.mainThread())
                }
                .observeOn(AndroidSchedulers.mainThread())

                .filter {
                    if (it !is String) {
                        Log.e(TAG, "forcePlayChannel  cannot parse url : $it")
                        return@filter false
                    } else return@filter true
                }

                .subscribe({
                    val url = it as String

                    setIsArchive(true)
                    if (!isVod) {
                        viewState.forceChannelToNewLink(currentChannel, url)
                    } else {
                        viewState.continueWithNext(url)
                    }
                }, {
                    Log.e(TAG, "forcePlayChannel  throw : ${it.message}")
                })
    }

    /**
     * Returns 0 both when the row is missing and when the programme is not found, the same value
     * as the first position.
     */
    fun getProgramPosition(mdsProgram: EpgEvent): Int {
        return programsListRow?.let {
            val programsAdapter = it.adapter as CustomArrayAdapter

            return programsAdapter.getProgramPosition(mdsProgram)?.let {
                return@let it
            } ?: 0
        } ?: 0
    }

    /**
     * Sets channel and programme together and lets the view reload the channel with a null link;
     * the statistics source is derived from this new programme.
     */
    fun setNewData(epgEvent: EpgEvent, channel: Channel, categoryId: String) {

        setCurrentChannel(channel, categoryId)
        currentProgram = epgEvent

        playerControlsRowPresenter.updateCurrentEvent(epgEvent)

        setIsArchive(false)

        viewState.forceChannelToNewLink(currentChannel, null)
    }

    fun forcePlayerControlPaused(value: Boolean) {
        playerControlsRowPresenter.setIsPaused(value)
    }

    fun blockThumbChange(value: Boolean) {
        isThumbChangeBlocked = value
    }

    /**
     * Turns seek-bar movement into delayed catch-up or live playback. The catch-up presenter calls
     * the overloads that take an EpgEvent or a live flag.
     */
    inner class TvSeekBarChangedListener : SeekBar.OnSeekBarChangeListener {

        val TAG: String = TvSeekBarChangedListener::class.java.simpleName

        val presenter: PlayerFragmentPresenter get() = this@PlayerFragmentPresenter

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean, epgEvent: EpgEvent) {

            // Clears the end-of-data block once progress passes half the event duration. For a
            // 3,600,000 ms event, progress 2,000,000 gives 1.8 and clears it, while 1,000,000
            // gives 3.6 and does not. Progress 0 gives Infinity and leaves it unchanged.
            if ((epgEvent.endTime - epgEvent.startTime).toFloat() / progress < 2.0f) {
                isEodBlocked = false
            }

            getNextEventDisposable?.dispose()

            // User moves pause playback at once and cancel pending replay and seek requests. Each
            // move restarts the one-second timer, so only the position reached after a second
            // without movement is requested.
            if (fromUser) {

                viewState.forcePause()
                forcePlayerControlPaused(true)

                replayDisposable?.dispose()

                seekBarchangedDisposable?.dispose()
                seekBarchangedDisposable = Observable.timer(SECONDS_BEFORE_APPLY_CATCH_UP, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .singleOrError()
                        .flatMap {
                            // progress is already in milliseconds, as the URL helper takes it.
                            UrlFormatHelper.instance.getCatchupUrlForChannelFromTime(currentChannel, progress, epgEvent)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { url, t ->

                            url?.let {
                                App.logger.d(TAG, "start catchup url: ${it}")

                                // currentProgram changes only when the catch-up URL arrives.
                                currentProgram = epgEvent

                                viewState.performPauseWithLink(it)
                            }

                            t?.let {
                                Log.e(TAG, "onProgressChanged: ${it.message}")
                            }
                        }
            }
        }

        /**
         * Switches to live one second after the user reaches the live end. It shares
         * seekBarchangedDisposable with seeking, so a later seek cancels the pending live switch
         * and the reverse.
         */
        fun onProgressChangedToLive(fromUser: Boolean) {
            if (fromUser) {
                App.logger.d(TAG, "onProgressChangedToLive $fromUser")
                seekBarchangedDisposable?.dispose()
                seekBarchangedDisposable = Observable.timer(SECONDS_BEFORE_APPLY_CATCH_UP, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            playInternal()
                        }
            }
        }

        fun forcePrevEvent(epgEvent: EpgEvent) {
            App.logger.d(TAG, "forcePrevEvent")
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            App.logger.d(TAG, "onStartTrackingTouch")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            App.logger.d(TAG, "onStopTrackingTouch")
        }

        // progress is handled by the overload that receives the EpgEvent
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    }

    /**
     * Loads in sequence the current EPG event (replaced by currentProgram when one is set), the
     * next event after its end time and the previous event before its start time, storing each
     * result. A missing current event makes both queries use -1. A failure at any step ends the
     * chain and is logged, while results stored earlier remain. For example, a 10:00 to 11:00
     * programme queries the next event from 11:00 and the previous one from 10:00.
     */
    fun preloadPrefNextEvents() {

        var currentEvent: EpgEvent? = null

        App.instance.epgProvider.getCurrentEventObservable(currentChannel)
                .doOnSuccess {
                    "success load current event: ${it.name}".logd(TAG)
                    // Runs before the flatMap queries below, so both use this value.
                    currentEvent = currentProgram ?: it
                }

                .subscribeOn(Schedulers.io())
                .flatMap {
                    App.appDatabase
                            .getNextEventForChannel(Integer.parseInt(currentChannel.id), currentEvent?.endTime ?: -1)
                }
                .doOnSuccess {
                    "success load next event: ${it.name}".logd(TAG)
                    nextChannelEvent = it
                }

                .flatMap {
                    App.appDatabase
                            .getPrefEventForChannel(Integer.parseInt(currentChannel.id), currentEvent?.startTime ?: -1)
                }
                .doOnSuccess {
                    "success load pref event: ${it.name}".logd(TAG)
                    prefChannelEvent = it
                }
                .subscribe({}, { Log.e(TAG, "preloadPrefNextEvents: ${it.message}") })
                .unsubscribeOnDestroyExt()
    }

    companion object {
        /**
         * Log tag shared by the presenter and its listener callbacks.
         */
        val TAG: String = PlayerFragmentPresenter::class.java.simpleName
    }

}
