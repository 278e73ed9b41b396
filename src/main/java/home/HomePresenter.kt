/*
 * Home-screen variant of the recommendations view model that passes every collaborator straight to
 * the base class. It only supplies the screen name and the state returned for row requests;
 * loading and mapping stay in the base class.
 */
package home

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

class HomePresenter(
    channelsProvider: ChannelsProvider,
    showCaseUseCase: ShowCaseUseCase2,
    episodeToEpisodeNameMapper: TitleFormatter,
    updateMelneNiaUseCase: UpdateMelneNiaUseCase,
    mapPositionRowFirstItemToArrowNext: ArrowNextMapper,
    drmInteractor: SessionService,
    resourcesProvider: ResourceHelper,
    homeStatisticsController: HomeStatisticsControllerImpl,
    colorStateHelperUtil: LabelStyleMapper
) :
    RecommendationsViewModel(channelsProvider,
        showCaseUseCase,
        episodeToEpisodeNameMapper,
        updateMelneNiaUseCase,
        mapPositionRowFirstItemToArrowNext,
        drmInteractor,
        resourcesProvider,
        homeStatisticsController,
        colorStateHelperUtil) {
    /**
     * Resolved once per instance from the class's own simple name and returned as the screen name.
     */
    private val tag = HomePresenter::class.java.simpleName


    /**
     * Builds a new CollectionsState around the current loadState on every call, so the returned
     * state reflects whatever loadState holds at that moment.
     */
    override fun rowsRequest(): ScreenState {
        return ScreenState.CollectionsState(loadState)
    }

    override fun screenName() = tag

}
