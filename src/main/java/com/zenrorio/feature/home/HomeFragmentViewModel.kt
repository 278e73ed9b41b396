/*
 * Serves the home screen by forwarding all its dependencies to BaseHomeViewModel and supplying
 * only a log tag and the showcase request parameter. drmInteractor is kept as a public property
 * and is also passed to the base class.
 */
package com.zenrorio.feature.home

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.serials.Param
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger

class HomeFragmentViewModel(
    val drmInteractor: DrmInteractor,
    channelsProvider: ChannelsProvider,
    showCaseUseCase: GetShowCaseUseCase,
    episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper,
    updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    statisticSender: StatisticSender,
    mapPositionRowFirstItemToArrowNext: PositionRowFirstItemToArrowNextMapper,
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

    override val TAG: String = "HomeFragmentViewModel"

    /**
     * A getter rather than a stored value. Each read builds a new Param.Home from the current
     * pagination and authorization state, so a login change after construction is reflected in the
     * next request.
     */
    override val showCaseParam: Param
        get() = Param.Home(pagination, isAuthorized = drmInteractor.isAuthorized())
}
