/*
 * Backs the collections screen by reusing BaseHomeViewModel as it is. Every dependency is
 * forwarded to the base class unchanged, and only the tag and the showcase request parameter are
 * overridden.
 */
package com.zenrorio.feature.collections

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.BaseHomeViewModel
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.serials.Param
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger

class CollectionsViewModel(
    channelsProvider: ChannelsProvider,
    showCaseUseCase: GetShowCaseUseCase,
    episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper,
    updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    statisticSender: StatisticSender,
    mapPositionRowFirstItemToArrowNext: PositionRowFirstItemToArrowNextMapper,
    drmInteractor: DrmInteractor,
    resourcesProvider: ResourcesProvider,
    logger: Logger
) : BaseHomeViewModel(
    channelsProvider,
    showCaseUseCase,
    episodeToEpisodeNameMapper,
    updateMelneNiaUseCase,
    statisticSender,
    mapPositionRowFirstItemToArrowNext,
    drmInteractor,
    resourcesProvider,
    logger
) {

    override val TAG = "CollectionsViewModel"

    /**
     * A getter is re-evaluated on every read, so each access wraps the current pagination value in
     * a fresh Param.Collections. A stored property would keep whatever pagination existed when it
     * was first initialised.
     */
    override val showCaseParam: Param
        get() = Param.Collections(pagination)
}
