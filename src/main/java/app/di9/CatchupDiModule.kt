/*
 * Registers with Koin the parts of a catchup grid screen, all under one string qualifier. It
 * provides a shared repository over ContentApi and a view-model grid presenter that gets that
 * repository by the same qualifier, plus unqualified helpers. It also provides a fresh card
 * adapter per lookup and a shared item mapper that reports through StatisticSender. The presenter
 * depends on the repository entry, so the two must keep matching qualifiers.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.navigation.EpgEventAction
import app.navigation.ItemMapper
import app.showcase.VodFeedUseCase
import app.time.ContentRepository
import app.ui.cards.ImageCardPresenter
import app.vod.feed.ContentApi
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import statistics.StatisticSender

object CatchupDiModule {
    // Every definition is qualified by the simple name of the catchup recommendation class
    val module: Module = module {
        // The simpleName of the nested class is "Catchup", not the outer names, so that is the key
        // every lookup here must pass.
        single<ContentRepository>(named(RecommendationImpl.Film.Catchup::class.java.simpleName)) {
            val useCaseFactory = get<ContentApi>()
            VodFeedUseCase(useCaseFactory)
        }
        viewModel<GridPresenterBase>(named(RecommendationImpl.Film.Catchup::class.java.simpleName)) {
            // Qualified lookup: without the name, Koin would look for an unqualified
            // ContentRepository instead of the single above.
            val repository = get<ContentRepository>(named(RecommendationImpl.Film.Catchup::class.java.simpleName))
            val resourses = get<ResourceHelper>()
            val mapper = get<GridPayloadMapper>()
            val navigator = get<GridNavigator>()
            val errorHandler = get<ConnectionErrorMessageProvider>()
            GridPresenterBase(
                repository,
                resourses,
                mapper,
                navigator,
                errorHandler
            )
        }
        // factory, so every lookup builds a new adapter with its own ImageCardPresenter.
        factory<ArrayObjectAdapter>(named(RecommendationImpl.Film.Catchup::class.java.simpleName)) {
            ArrayObjectAdapter( ImageCardPresenter() )
        }
        single<ItemMapper>(named(RecommendationImpl.Film.Catchup::class.java.simpleName)) {
            val statisticSender = get<StatisticSender>()
            EpgEventAction(statisticSender)
        }
    }
}
