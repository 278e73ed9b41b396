package com.zenrorio.phoenix.tv.view.recom

import androidx.leanback.widget.ArrayObjectAdapter
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.tv.view.FragmentView
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject

/**
 * View contract for the recommendation screen. Its `$$State` class records every call as a command
 * and replays it to attached views; the one-shot actions (player, promotion, content card) reach
 * the views only once.
 */
interface RecommendationFragment_ver2 : FragmentView {

    fun setMainAdapter(arrayObjectAdapter: ArrayObjectAdapter?)

    fun setRecommendationRow(channels: List<Channel>)
    fun setPopularRow(channels: List<Channel>)
    fun setRow(channels: List<Channel>, rowName: String)
    /**
     * Callers that omit position pass null. Overriding classes inherit this default, because
     * Kotlin forbids restating it.
     */
    fun setEmptyRow(position: Int? = null, name: String, string: String)

    fun setBanners(bannerObjects: List<BannerObject>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun runPlayerForChannel(channel: Channel)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPromotion(restPromotion: RestPromotion, description: String?)

    fun updateRows()
    fun updatePopularRow()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showContentCard(epgEvent: EpgEvent)
    fun hideLoadChannelsProgressBar()
}
