/*
 * Wires a filterable VOD grid into Koin under the "VodItem" qualifier. It provides one shared
 * VodFeedUseCase repository over ContentApi and a view-model that is a FilteredGridPresenter
 * registered as GridPresenterBase. It also provides a per-lookup adapter using LabelPosterDelegate
 * and a shared VodNavigator as the item mapper. Callers asking for GridPresenterBase with this
 * qualifier get the filtered subtype, which takes FiltersConfigurationInteractor ahead of the
 * usual presenter arguments.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.grid.GridNavigator
import app.grid3.FilteredGridPresenter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.navigation.VodNavigator
import app.time.ContentRepository
import app.tv.vod.VodItem
import app.ui.delegates.LabelPosterDelegate
import app.vod.feed.ContentApi
import app.vod.feed.VodFeedUseCase
import com.zenrorio.feature.grid.GridPayloadMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import statistics.StatisticSender

object FeatureDiModule {
    // Every definition is qualified by the simple name of the VOD item class
    val module: Module = module {
        single<ContentRepository>(named(VodItem::class.java.simpleName)) {
            val useCaseFactory = get<ContentApi>()
            VodFeedUseCase(useCaseFactory)
        }
        viewModel<GridPresenterBase>(named(VodItem::class.java.simpleName)) {
            // Must use the same qualifier as the single above; the other helpers are resolved
            // unqualified.
            val repository = get<ContentRepository>(named(VodItem::class.java.simpleName))
            val resourses = get<ResourceHelper>()
            val mapper = get<GridPayloadMapper>()
            val navigator = get<GridNavigator>()
            val filters = get<FiltersConfigurationInteractor>()
            val errorHandler = get<ConnectionErrorMessageProvider>()
            // Argument order follows the FilteredGridPresenter constructor: filters first, then
            // the same five dependencies GridPresenterBase takes in the other modules.
            FilteredGridPresenter(
                filters,
                repository,
                resourses,
                mapper,
                navigator,
                errorHandler
            )
        }
        factory<ArrayObjectAdapter>(named(VodItem::class.java.simpleName)) {
            ArrayObjectAdapter( LabelPosterDelegate() )
        }
        // single, so one VodNavigator and its StatisticSender serve every lookup with this
        // qualifier.
        single<ItemMapper>(named(VodItem::class.java.simpleName)) {
            val statisticSender = get<StatisticSender>()
            VodNavigator(statisticSender)
        }
    }
}
