/*
 * A kids-screen variant of RecommendationsViewModel that passes all its dependencies to the base
 * class and overrides only the rows request and the screen name. The rows request pairs the
 * inherited load state with whether the session service reports itself active. The screen name is
 * this class's simple name.
 */
package app.home.statistics

import app.auth.session.SessionService
import app.categories.ChannelsProvider
import app.common.LabelStyleMapper
import app.common.android.ResourceHelper
import app.home.RecommendationsViewModel
import app.screen.ScreenState
import app.showcase.ShowCaseUseCase2
import app.showcase.grid.ArrowNextMapper
import app.title.TitleFormatter
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase

class IpTvHomeViewModel(
    drmInteractor: SessionService,
    channelsProvider: ChannelsProvider,
    showCaseUseCase: ShowCaseUseCase2,
    episodeToEpisodeNameMapper: TitleFormatter,
    updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    mapPositionRowFirstItemToArrowNext: ArrowNextMapper,
    resourcesProvider: ResourceHelper,
    homeStatisticsController: HomeScreenStatistics,
    colorStateHelperUtil: LabelStyleMapper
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
    /**
     * The constructor parameter is not a property, so it is kept here to be readable in
     * getRowsRequest. The base class receives the same instance.
     */
    private val drmInteractor3: SessionService = drmInteractor
    private val logTag: String =
        IpTvHomeViewModel::class.java.simpleName

    override fun getRowsRequest(): ScreenState {
        return ScreenState.KidsState(
            loadState, drmInteractor3.isActive()
        )
    }

    override fun getScreenName(): String {
        return logTag
    }
}
