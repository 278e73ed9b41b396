/*
 * Records each call made on the recommendation screen's view so that attached views and views that
 * attach later get the same calls. Each override builds a command holding its arguments and passes
 * it to mViewCommands.beforeApply so the queue's strategy can store it. It then forwards the call
 * to every view in mViews and calls afterApply. The inner command classes replay the stored
 * arguments through apply when a view is restored. Most commands use AddToEndStrategy and stay
 * queued; the OneExecutionStateStrategy ones are dropped once delivered.
 */
package com.zenrorio.phoenix.tv.view.recom

import androidx.leanback.widget.ArrayObjectAdapter
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject

// Moxy locates the view state class by this exact name
class `RecommendationFragment_ver2$$State` : MvpViewState<RecommendationFragment_ver2>(),
    RecommendationFragment_ver2 {
    override fun setBanners(bannerObjects: List<BannerObject>) {

        // Each call creates a new command. Under AddToEndStrategy three setBanners calls leave
        // three commands, and a newly attached view replays all three in order.
        val command = SetBannersCommand(bannerObjects)
        // beforeApply runs before the attached-view check, so the command is queued even when no
        // view is attached yet.
        mViewCommands.beforeApply(command)

        // With no attached views, both the loop and afterApply are skipped. The command stays
        // queued, and SetBannersCommand.apply delivers it once a view attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setBanners(bannerObjects)
            }
            // afterApply runs once after every attached view has been called, not once per view.
            mViewCommands.afterApply(command)
        }
    }

    override fun setMainAdapter(arrayObjectAdapter: ArrayObjectAdapter?) {

        // A null adapter is stored in the command as null and replayed as null.
        val command = SetMainAdapterCommand(arrayObjectAdapter)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setMainAdapter(arrayObjectAdapter)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setRecommendationRow(channels: List<Channel>) {

        // The channel list reference is kept in the command, so a replay hands the view the same
        // list object.
        val command = SetRecommendationRowCommand(channels)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setRecommendationRow(channels)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setPopularRow(channels: List<Channel>) {
        // Repeated calls are not merged. Every list passed here is replayed to a new view, oldest
        // first.
        val command = SetPopularRowCommand(channels)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setPopularRow(channels)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setEmptyRow(position: Int?, name: String, string: String) {
        // position keeps whatever the caller passed, including null. The interface's default of
        // null only fills it in for callers that omit it.
        val command = SetEmptyRowCommand(position, name, string)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setEmptyRow(position, name, string)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setRow(channels: List<Channel>, rowName: String) {
        // rowName travels with the channels, so each replayed SetRowCommand rebuilds its own named
        // row.
        val command = SetRowCommand(channels, rowName)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setRow(channels, rowName)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued with OneExecutionStateStrategy, like openPromotion and showContentCard, so a view that
     * attaches after this call receives it once, and it is then dropped from the queue.
     */
    override fun runPlayerForChannel(channel: Channel) {
        val command = RunPlayerForChannelCommand(channel)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.runPlayerForChannel(channel)
            }
            // For this one-shot command, afterApply removes it from the queue. If several views
            // are attached, all of them are called before it is removed.
            mViewCommands.afterApply(command)
        }
    }

    override fun openPromotion(restPromotion: RestPromotion, description: String?) {
        // The nullable description is stored unchanged with the promotion and delivered together
        // with it.
        val command = OpenPromotionCommand(restPromotion, description)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.openPromotion(restPromotion, description)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updatePopularRow() {
        // This command carries no arguments, so identical commands pile up. A late view replays
        // one popular-row update per queued call.
        val command = UpdatePopularRowCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updatePopularRow()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateRows() {
        // Like updatePopularRow, this queues one argument-free command per call. A new view
        // therefore repeats the refresh once for each queued command.
        val command = UpdateRowsCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateRows()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showContentCard(epgEvent: EpgEvent) {
        // The event is held only until delivery. Once afterApply runs with a view attached, a
        // later view no longer sees this content card.
        val command = ShowContentCardCommand(epgEvent)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showContentCard(epgEvent)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoadChannelsProgressBar() {
        // This queued hide is replayed to a view attaching later, after whatever row commands were
        // queued before it.
        val command = HideLoadChannelsProgressBarCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideLoadChannelsProgressBar()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateSignalsStatus(isMdsOnline: Boolean) {
        // The flag is captured at call time. Since replay keeps call order, the most recent value
        // is the last one applied to a new view.
        val command = UpdateSignalsStatusCommand(isMdsOnline)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateSignalsStatus(isMdsOnline)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun moveToInitialPosition() {
        // This queues a reset like any other command. Calls queued after it replay after it, so
        // they act on the already reset view.
        val command = MoveToInitialPositionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.moveToInitialPosition()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The first constructor argument is the command's tag and the second is the strategy class.
     * The strategy decides how beforeApply and afterApply keep or drop the command in
     * mViewCommands.
     */
    inner class SetBannersCommand(val bannerObjects: List<BannerObject>) : ViewCommand<RecommendationFragment_ver2>(
        "setBanners",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setBanners(bannerObjects)
        }
    }

    /**
     * The nullable adapter type matches setMainAdapter, so a queued null replays without
     * conversion.
     */
    inner class SetMainAdapterCommand(val arrayObjectAdapter: ArrayObjectAdapter?) : ViewCommand<RecommendationFragment_ver2>(
        "setMainAdapter",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setMainAdapter(arrayObjectAdapter)
        }
    }

    /**
     * Each inner class is bound to this state instance and only re-invokes the matching view
     * method with its saved fields.
     */
    inner class SetRecommendationRowCommand(val channels: List<Channel>) : ViewCommand<RecommendationFragment_ver2>(
        "setRecommendationRow",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setRecommendationRow(channels)
        }
    }

    inner class SetPopularRowCommand(val channels: List<Channel>) : ViewCommand<RecommendationFragment_ver2>(
        "setPopularRow", AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setPopularRow(channels)
        }
    }

    /**
     * position stays nullable here, so a replay reproduces the original call exactly.
     */
    inner class SetEmptyRowCommand(val position: Int?, val name: String, val string: String) :
        ViewCommand<RecommendationFragment_ver2>("setEmptyRow", AddToEndStrategy::class.java) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setEmptyRow(position, name, string)
        }
    }

    inner class SetRowCommand(val channels: List<Channel>, val rowName: String) : ViewCommand<RecommendationFragment_ver2>(
        "setRow",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.setRow(channels, rowName)
        }
    }

    /**
     * Paired with OneExecutionStateStrategy, this command reaches a view attaching after the call
     * only once.
     */
    inner class RunPlayerForChannelCommand(val channel: Channel) : ViewCommand<RecommendationFragment_ver2>(
        "runPlayerForChannel",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.runPlayerForChannel(channel)
        }
    }

    /**
     * This one-shot command stores both promotion arguments for its single delivery.
     */
    inner class OpenPromotionCommand(val restPromotion: RestPromotion, val description: String?) : ViewCommand<RecommendationFragment_ver2>(
        "openPromotion",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.openPromotion(restPromotion, description)
        }
    }

    /**
     * This class has no fields because updatePopularRow takes no arguments.
     */
    inner class UpdatePopularRowCommand : ViewCommand<RecommendationFragment_ver2>(
        "updatePopularRow",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.updatePopularRow()
        }
    }

    inner class UpdateRowsCommand : ViewCommand<RecommendationFragment_ver2>(
        "updateRows",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.updateRows()
        }
    }

    /**
     * ShowContentCardCommand is the third one-shot command.
     */
    inner class ShowContentCardCommand(val epgEvent: EpgEvent) : ViewCommand<RecommendationFragment_ver2>(
        "showContentCard",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.showContentCard(epgEvent)
        }
    }

    inner class HideLoadChannelsProgressBarCommand : ViewCommand<RecommendationFragment_ver2>(
        "hideLoadChannelsProgressBar",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.hideLoadChannelsProgressBar()
        }
    }

    /**
     * The stored Boolean is the only state this command carries into apply.
     */
    inner class UpdateSignalsStatusCommand(val isMdsOnline: Boolean) : ViewCommand<RecommendationFragment_ver2>(
        "updateSignalsStatus",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.updateSignalsStatus(isMdsOnline)
        }
    }

    /**
     * This is an AddToEndStrategy command, so every queued reset is kept and replayed.
     */
    inner class MoveToInitialPositionCommand : ViewCommand<RecommendationFragment_ver2>(
        "moveToInitialPosition",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RecommendationFragment_ver2) {
            view.moveToInitialPosition()
        }
    }


}
