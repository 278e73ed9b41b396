/*
 * Declares the watch history bindings in a Koin module in the same shape as the banner ones: a
 * shared content repository and item mapper, plus a new grid presenter and episode adapter on each
 * request. Every binding is keyed by the Java simple name of RecommendationImpl.WatchHistory, that
 * is "WatchHistory".
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.grid3.GridPresenterBase
import app.navigation.ItemMapper
import app.time.ContentRepository
import com.zenrorio.showcase.recommendations.RecommendationImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object WatchHistoryModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Data source
        module.single<ContentRepository>(
            qualifier = named(
                RecommendationImpl
                    .WatchHistory::class
                    .java
                    .simpleName,
            ),
            definition = WatchHistoryRepositoryDefinition,
        )
        // WatchHistoryViewModelDefinition looks up the repository with this same string, which
        // ties each new presenter to the single repository declared above.
        module.factory<GridPresenterBase>(
            qualifier = named(
                RecommendationImpl
                    .WatchHistory::class
                    .java
                    .simpleName,
            ),
            definition = WatchHistoryViewModelDefinition,
        )
        module.factory<ArrayObjectAdapter>(
            qualifier = named(
                RecommendationImpl
                    .WatchHistory::class
                    .java
                    .simpleName,
            ),
            definition = WatchHistoryPresenterDefinition,
        )
        module.single<ItemMapper>(
            qualifier = named(
                RecommendationImpl
                    .WatchHistory::class
                    .java
                    .simpleName,
            ),
            definition = WatchHistoryUseCaseDefinition,
        )
    }
}
