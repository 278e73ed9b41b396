/*
 * Home view model configured for the kids showcase. All loading logic lives in BaseHomeViewModel;
 * this class supplies only its log tag and a kids showcase parameter built from the current
 * pagination and authorization state.
 */
package com.zenrorio.feature.kids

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

/**
 * drmInteractor is a property rather than a plain parameter so the showCaseParam getter can read
 * it; it is also passed to the base class.
 */
class KidsFragmentViewModel(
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
    override val TAG: String = KidsFragmentViewModel::class.java.simpleName

    /**
     * The custom getter builds a new Param on every read, so each read sees the latest pagination
     * and authorization state.
     */
    override val showCaseParam: Param
        get() = Param.Kids(
            pagination = pagination,
            isAuthorized = drmInteractor.isAuthorized()
        )
}
