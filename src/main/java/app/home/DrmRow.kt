/*
 * Home screen rows view model that passes every dependency through to RecommendationsViewModel and
 * overrides only the rows request and the screen name.
 */
package app.home

import app.auth.session.SessionService
import app.categories.ChannelsProvider
import app.common.LabelStyleMapper
import app.common.android.ResourceHelper
import app.screen.ScreenState
import app.showcase.ShowCaseUseCase
import app.showcase.grid.ArrowNextMapper
import app.title.TitleFormatter
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import homestatistics.HomeStatisticsController

/**
 * drmInteractor is the only constructor parameter kept as a property, because getRowsRequest reads
 * it on each call. The other parameters go straight to the superclass.
 */
class DrmRow(
    private val drmInteractor: SessionService,
    channelsProvider: ChannelsProvider,
    showCaseUseCase: ShowCaseUseCase,
    episodeToEpisodeNameMapper: TitleFormatter,
    updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    mapPositionRowFirstItemToArrowNext: ArrowNextMapper,
    resourcesProvider: ResourceHelper,
    homeStatisticsController: HomeStatisticsController,
    colorStateHelperUtil: LabelStyleMapper,
) : RecommendationsViewModel(
    channelsProvider,
    showCaseUseCase,
    episodeToEpisodeNameMapper,
    updateMelneNiaUseCase,
    mapPositionRowFirstItemToArrowNext,
    drmInteractor,
    resourcesProvider,
    homeStatisticsController,
    colorStateHelperUtil
) {
    private val tag = DrmRow::class.java.simpleName

    /**
     * Builds a new HomeState on each call from the inherited loadState and
     * drmInteractor.isActive() read at that moment, so each request reflects the current session
     * state.
     */
    override fun getRowsRequest(): ScreenState<Any> = ScreenState.HomeState(loadState, drmInteractor.isActive())

    /**
     * The screen name is the class's simple name, computed once into tag.
     */
    override fun getScreenName(): String? = tag
}
