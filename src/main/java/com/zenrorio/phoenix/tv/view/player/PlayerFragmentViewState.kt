/*
 * Records each player view call as a Moxy ViewCommand and relays it to the views currently
 * attached to this state object. Every override follows the same order: build the command, hand it
 * to mViewCommands.beforeApply, call the method on every view in mViews, then call afterApply. All
 * commands use AddToEndStrategy, so each call is appended to the command queue, and nothing in
 * this class removes it again. The queued commands are what Moxy applies to a view when it
 * attaches, so calls made while no view is attached are queued rather than dropped.
 */
package com.zenrorio.phoenix.tv.view.player

import android.view.KeyEvent
import android.view.View
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.zenrorio.core.player.TVStreamingPlayingManager
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.videoplayer.VlcVideoPlayer

/**
 * Implements PlayerFragmentView itself, so a presenter can hold this object as its view. mViews
 * and mViewCommands come from MvpViewState and are shared by every method below.
 */
class `PlayerFragmentView$$State` : MvpViewState<PlayerFragmentView>(), PlayerFragmentView {
    /**
     * Queues the playing manager instance and passes the same reference to each attached view. The
     * command keeps that reference for as long as it stays queued.
     */
    override fun setPlayingManager(createPlayingManagerInstance: com.zenrorio.core.player.TVStreamingPlayingManager) {
        val command = SetPlayingManagerCommand(createPlayingManagerInstance)
        // beforeApply runs first, so the command is in the queue even when no view is attached to
        // receive it.
        mViewCommands.beforeApply(command)
        // When mViews is null or empty, both the forwarding and afterApply are skipped. The queued
        // command is then applied when a view attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.setPlayingManager(
                    createPlayingManagerInstance
            )
            // Runs once after all views got the call, not once per view. AddToEndStrategy does
            // nothing at this step.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same pattern for the video player instance: it is queued by reference, then handed to every
     * attached view in the iteration order of mViews.
     */
    override fun setVideoPlayer(createPlayerInstance: VlcVideoPlayer) {
        val command = SetVideoPlayerCommand(createPlayerInstance)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.setVideoPlayer(
                    createPlayerInstance
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Key events are queued like any other command. A key press made while no view is attached
     * therefore reaches the next view that attaches, with the original KeyEvent object.
     */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
        val command = OnKeyEventCommand(keyCode, event)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.onKeyEvent(keyCode, event)
            mViewCommands.afterApply(command)
        }
    }

    /**
     * No default values are redeclared here. Callers relying on the interface defaults pass null
     * for epgEvent and programProgFullProgress, and those nulls are stored in the command as they
     * are.
     */
    override fun openContentCardForEvent(
        v: View?,
        epgEvent: EpgEvent?,
        programProgFullProgress: Long?
    ) {
        val command = OpenContentCardForEventCommand(v, epgEvent, programProgFullProgress)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.openContentCardForEvent(
                v,
                epgEvent,
                programProgFullProgress
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Takes no arguments, so each call adds a separate SetProgramsRowCommand. Three calls mean
     * three entries, applied in order.
     */
    override fun setProgramsRow() {
        val command = SetProgramsRowCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.setProgramsRow()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Forwards the request to show the ratio control to all attached views and queues it for any
     * view that attaches later.
     */
    override fun showRatioControlFragment() {
        val command = ShowRatioControlFragmentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.showRatioControlFragment()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * showManage and hideManage share one queue under AddToEndStrategy, so their relative order is
     * kept. For example, show, hide, show is applied to a new view as three calls ending in show.
     */
    override fun showManage() {
        val command = ShowManageCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.showManage()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Applied in the order it was queued relative to the two scroll commands. That order decides
     * which position call a newly attached view receives last.
     */
    override fun moveToInitialPosition() {
        val command = MoveToInitialPositionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.moveToInitialPosition()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Counterpart of showManage; queuing one never removes the other from the queue.
     */
    override fun hideManage() {
        val command = HideManageCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.hideManage()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The tag string passed to ChageResolutionCommand matches the method name exactly as spelled
     * here.
     */
    override fun chageResolution() {
        val command = ChageResolutionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.chageResolution()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued without a target, unlike scrollProgramsRowToProgramPosition, which carries the
     * EpgEvent to scroll to.
     */
    override fun scrollProgramsRowToCurrentPosition() {
        val command = ScrollProgramsRowToCurrentPositionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.scrollProgramsRowToCurrentPosition()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * No argument is captured, so every queued copy of this command is identical.
     */
    override fun forceChannelProgramFromLife() {
        val command = ForceChannelProgramFromLifeCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forceChannelProgramFromLife()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The no-argument overload; its command is PlayPauseCommand.
     */
    override fun playPause() {
        val command = PlayPauseCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.playPause()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The listener object may be null and is stored in PlayPause1Command. The two overloads stay
     * distinct classes even though both report the tag playPause.
     */
    override fun playPause(customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) {
        val command = PlayPause1Command(customInClickListenerObject)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.playPause(
                    customInClickListenerObject
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Stores the View whose focus changed together with the flag. Applying it later hands a new
     * view the same View reference that was passed here.
     */
    override fun onPlayerItemFocusChanged(test: View, focused: Boolean) {
        val command = OnPlayerItemFocusChangedCommand(test, focused)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.onPlayerItemFocusChanged(
                    test,
                    focused
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * channel must be non-null while link may be null; both are captured as given.
     */
    override fun forceChannelToNewLink(channel: Channel, link: String?) {
        val command = ForceChannelToNewLinkCommand(channel, link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forceChannelToNewLink(
                    channel,
                    link
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries no channel itself, unlike forceChannelToNewLink, which records both the channel and
     * the link.
     */
    override fun setNewChannel() {
        val command = SetNewChannelCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.setNewChannel()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The Runnable is forwarded, not run here. Each attached view receives the same Runnable
     * object, so with two views attached it is handed over twice.
     */
    override fun addPostRunnable(add: Runnable) {
        val command = AddPostRunnableCommand(add)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.addPostRunnable(add)
            mViewCommands.afterApply(command)
        }
    }

    /**
     * delay passes through untouched. For example, addPostRunnableDelayed(r, 500) reaches every
     * view as (r, 500), and a later replay passes 500 again, not the time remaining.
     */
    override fun addPostRunnableDelayed(add: Runnable, delay: Long) {
        val command = AddPostRunnableDelayedCommand(add, delay)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.addPostRunnableDelayed(
                    add,
                    delay
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * mdsProgram is non-null and kept in the command, so a replay targets that same EpgEvent.
     */
    override fun scrollProgramsRowToProgramPosition(mdsProgram: EpgEvent) {
        val command = ScrollProgramsRowToProgramPositionCommand(mdsProgram)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.scrollProgramsRowToProgramPosition(
                    mdsProgram
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queues forceSync for attached views and for views that attach later.
     */
    override fun forceSync() {
        val command = ForceSyncCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forceSync()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries no state. Pause and resume calls are applied in the order they were made.
     */
    override fun forcePause() {
        val command = ForcePauseCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forcePause()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The single String is stored under the name catchupLinkageError and forwarded unchanged.
     */
    override fun performPauseWithLink(catchupLinkageError: String) {
        val command = PerformPauseWithLinkCommand(catchupLinkageError)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.performPauseWithLink(
                    catchupLinkageError
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * catchupUrl is non-null, so a Kotlin caller cannot pass null here.
     */
    override fun continueWithNext(catchupUrl: String) {
        val command = ContinueWithNextCommand(catchupUrl)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.continueWithNext(
                    catchupUrl
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued like the rest, so a view attaching after this call still receives it at its place in
     * the sequence.
     */
    override fun forceStopPlayer() {
        val command = ForceStopPlayerCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forceStopPlayer()
            mViewCommands.afterApply(command)
        }
    }

    override fun updateChannelData() {
        val command = UpdateChannelDataCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.updateChannelData()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Unlike forceChannelToNewLink, both channel and link may be null here, and nulls are
     * forwarded as they are.
     */
    override fun forcePlayingManagerToNewLink(channel: Channel?, link: String?) {
        val command = ForcePlayingManagerToNewLinkCommand(channel, link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.forcePlayingManagerToNewLink(
                    channel,
                    link
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The listener object, possibly null, is stored under the name programProgFullProgress and
     * handed to each view.
     */
    override fun onAppPausePrepareProgress(programProgFullProgress: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) {
        val command = OnAppPausePrepareProgressCommand(programProgFullProgress)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.onAppPausePrepareProgress(
                    programProgFullProgress
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Follows the same queue-then-forward order as forcePause.
     */
    override fun resumePlay() {
        val command = ResumePlayCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.resumePlay()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * streamUrl may be null, and it is passed on without any check.
     */
    override fun switchPlayerToLiveUrl(streamUrl: String?) {
        val command = SwitchPlayerToLiveUrlCommand(streamUrl)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.switchPlayerToLiveUrl(
                    streamUrl
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued and forwarded with no arguments, like showRatioControlFragment.
     */
    override fun showQualityControlFragment() {
        val command = ShowQualityControlFragmentCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.showQualityControlFragment()
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Example: updateResolution(1280, 720) with no view attached only queues the command; a view
     * attaching later receives updateResolution(1280, 720).
     */
    override fun updateResolution(width: Int, height: Int) {
        val command = UpdateResolutionCommand(width, height)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) view.updateResolution(
                    width,
                    height
            )
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Holds width and height as read-only properties so apply can repeat the exact call. Being
     * inner, each command also refers to this state object.
     */
    inner class UpdateResolutionCommand(val width: Int, val height: Int) :
            ViewCommand<PlayerFragmentView>(
                    "updateResolution", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.updateResolution(width, height)
        }
    }

    /**
     * The first constructor argument is the tag that Moxy strategies can match on;
     * AddToEndStrategy does not use it.
     */
    inner class ShowQualityControlFragmentCommand : ViewCommand<PlayerFragmentView>(
            "showQualityControlFragment", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.showQualityControlFragment()
        }
    }

    /**
     * Keeps the possibly null streamUrl for when the command is applied again.
     */
    inner class SwitchPlayerToLiveUrlCommand(val streamUrl: String?) :
            ViewCommand<PlayerFragmentView>(
                    "switchPlayerToLiveUrl", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.switchPlayerToLiveUrl(streamUrl)
        }
    }

    /**
     * apply runs when the queue is applied to a view and calls the same method the override
     * forwarded.
     */
    inner class ResumePlayCommand : ViewCommand<PlayerFragmentView>(
            "resumePlay", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.resumePlay()
        }
    }

    /**
     * The property is named programProgFullProgress but holds the listener object, not a number.
     */
    inner class OnAppPausePrepareProgressCommand(val programProgFullProgress: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) :
            ViewCommand<PlayerFragmentView>(
                    "onAppPausePrepareProgress", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.onAppPausePrepareProgress(programProgFullProgress)
        }
    }

    /**
     * Both fields are nullable, mirroring the override's parameters.
     */
    inner class ForcePlayingManagerToNewLinkCommand(val channel: Channel?, val link: String?) :
            ViewCommand<PlayerFragmentView>(
                    "forcePlayingManagerToNewLink", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.forcePlayingManagerToNewLink(channel, link)
        }
    }

    inner class UpdateChannelDataCommand : ViewCommand<PlayerFragmentView>(
            "updateChannelData", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.updateChannelData()
        }
    }

    /**
     * Stays in the queue after it has been applied, so every later attach applies it again in
     * sequence.
     */
    inner class ForceStopPlayerCommand : ViewCommand<PlayerFragmentView>(
            "forceStopPlayer", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.forceStopPlayer()
        }
    }

    /**
     * catchupUrl is a non-null property, so this command always carries a URL string.
     */
    inner class ContinueWithNextCommand(val catchupUrl: String) : ViewCommand<PlayerFragmentView>(
            "continueWithNext", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.continueWithNext(catchupUrl)
        }
    }

    inner class PerformPauseWithLinkCommand(val catchupLinkageError: String) :
            ViewCommand<PlayerFragmentView>(
                    "performPauseWithLink", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.performPauseWithLink(catchupLinkageError)
        }
    }

    /**
     * Stateless command; each call creates a new instance, so entries are never shared between
     * calls.
     */
    inner class ForcePauseCommand : ViewCommand<PlayerFragmentView>(
            "forcePause", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.forcePause()
        }
    }

    inner class ForceSyncCommand : ViewCommand<PlayerFragmentView>(
            "forceSync", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.forceSync()
        }
    }

    /**
     * Keeps the EpgEvent reference; whatever state that object holds when apply runs is what the
     * view sees.
     */
    inner class ScrollProgramsRowToProgramPositionCommand(val mdsProgram: EpgEvent) :
            ViewCommand<PlayerFragmentView>(
                    "scrollProgramsRowToProgramPosition", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.scrollProgramsRowToProgramPosition(mdsProgram)
        }
    }

    /**
     * The delay is stored as the original value, not as a deadline.
     */
    inner class AddPostRunnableDelayedCommand(val add: Runnable, val delay: Long) :
            ViewCommand<PlayerFragmentView>(
                    "addPostRunnableDelayed", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.addPostRunnableDelayed(add, delay)
        }
    }

    /**
     * Holds the Runnable, so it stays reachable while the command is queued.
     */
    inner class AddPostRunnableCommand(val add: Runnable) : ViewCommand<PlayerFragmentView>(
            "addPostRunnable", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.addPostRunnable(add)
        }
    }

    inner class SetNewChannelCommand : ViewCommand<PlayerFragmentView>(
            "setNewChannel", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.setNewChannel()
        }
    }

    /**
     * Channel is non-null here, unlike in ForcePlayingManagerToNewLinkCommand.
     */
    inner class ForceChannelToNewLinkCommand(val channel: Channel, val link: String?) :
            ViewCommand<PlayerFragmentView>(
                    "forceChannelToNewLink", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.forceChannelToNewLink(channel, link)
        }
    }

    /**
     * Keeps a View reference together with its focus flag.
     */
    inner class OnPlayerItemFocusChangedCommand(val test: View, val focused: Boolean) :
            ViewCommand<PlayerFragmentView>(
                    "onPlayerItemFocusChanged", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.onPlayerItemFocusChanged(test, focused)
        }
    }

    /**
     * Shares the tag playPause with PlayPauseCommand, so the tag alone does not tell the overloads
     * apart; the class and its field do.
     */
    inner class PlayPause1Command(val customInClickListenerObject: PlayerControlsRowPresenter.CustomInClickListener.CustomInClickListenerObject?) :
            ViewCommand<PlayerFragmentView>(
                    "playPause", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.playPause(customInClickListenerObject)
        }
    }

    /**
     * The no-argument variant of the playPause commands.
     */
    inner class PlayPauseCommand : ViewCommand<PlayerFragmentView>(
            "playPause", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.playPause()
        }
    }

    inner class ForceChannelProgramFromLifeCommand : ViewCommand<PlayerFragmentView>(
            "forceChannelProgramFromLife", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.forceChannelProgramFromLife()
        }
    }

    inner class ScrollProgramsRowToCurrentPositionCommand : ViewCommand<PlayerFragmentView>(
            "scrollProgramsRowToCurrentPosition", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.scrollProgramsRowToCurrentPosition()
        }
    }

    /**
     * Its tag copies the method name as spelled.
     */
    inner class ChageResolutionCommand : ViewCommand<PlayerFragmentView>(
            "chageResolution", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.chageResolution()
        }
    }

    inner class HideManageCommand : ViewCommand<PlayerFragmentView>(
            "hideManage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.hideManage()
        }
    }

    /**
     * No fields; apply only repeats the call.
     */
    inner class MoveToInitialPositionCommand : ViewCommand<PlayerFragmentView>(
            "moveToInitialPosition", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.moveToInitialPosition()
        }
    }

    inner class ShowManageCommand : ViewCommand<PlayerFragmentView>(
            "showManage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.showManage()
        }
    }

    inner class ShowRatioControlFragmentCommand : ViewCommand<PlayerFragmentView>(
            "showRatioControlFragment", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.showRatioControlFragment()
        }
    }

    /**
     * Each instance is applied separately, so duplicate calls are applied as duplicates.
     */
    inner class SetProgramsRowCommand : ViewCommand<PlayerFragmentView>(
            "setProgramsRow", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.setProgramsRow()
        }
    }

    /**
     * All three fields are nullable, including the View.
     */
    inner class OpenContentCardForEventCommand(
        val v: View?,
        val epgEvent: EpgEvent?,
        val programProgFullProgress: Long?
    ) : ViewCommand<PlayerFragmentView>(
            "openContentCardForEvent", AddToEndStrategy::class.java
    ) {
        override fun apply(view: PlayerFragmentView) {
            view.openContentCardForEvent(v, epgEvent, programProgFullProgress)
        }
    }

    /**
     * Stores the key code beside the KeyEvent, so apply passes both exactly as originally
     * received.
     */
    inner class OnKeyEventCommand(val keyCode: Int, val event: KeyEvent) :
            ViewCommand<PlayerFragmentView>(
                    "onKeyEvent", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.onKeyEvent(keyCode, event)
        }
    }

    /**
     * Holds the VlcVideoPlayer instance itself, so applying it later hands over the same player.
     */
    inner class SetVideoPlayerCommand(val createPlayerInstance: VlcVideoPlayer) :
            ViewCommand<PlayerFragmentView>(
                    "setVideoPlayer", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.setVideoPlayer(createPlayerInstance)
        }
    }

    /**
     * Holds the TVStreamingPlayingManager reference, so every view this command is applied to gets
     * the same manager object.
     */
    inner class SetPlayingManagerCommand(val createPlayingManagerInstance: com.zenrorio.core.player.TVStreamingPlayingManager) :
            ViewCommand<PlayerFragmentView>(
                    "setPlayingManager", AddToEndStrategy::class.java
            ) {
        override fun apply(view: PlayerFragmentView) {
            view.setPlayingManager(createPlayingManagerInstance)
        }
    }
}
