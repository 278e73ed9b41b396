/*
 * Builds a GridPresenterBase for watch history. The interactor is the repository bound under the
 * "WatchHistory" qualifier, and the other four collaborators come from unqualified definitions.
 */
package app.di9

import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.grid.GridNavigator
import app.grid3.GridPresenterBase
import app.time.ContentRepository
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object WatchHistoryViewModelDefinition : (Scope, ParametersHolder) -> GridPresenterBase {
    override fun invoke(scope: Scope, params: ParametersHolder): GridPresenterBase {
        // Each call makes a new presenter, but all of them read from the same singleton
        // repository. If this qualifier drifted from the one in WatchHistoryModuleDefinition,
        // creation would fail with no definition found.
        return GridPresenterBase(
            interactor = scope.get<ContentRepository>(
                qualifier = named(
                    RecommendationImpl
                        .WatchHistory::class
                        .java
                        .simpleName,
                ),
            ),
            resources = scope.get<ResourceHelper>(qualifier = null),
            payloadMapper = scope.get<GridPayloadMapper>(qualifier = null),
            itemMapper = scope.get<GridNavigator>(qualifier = null),
            exceptionMapper = scope.get<ConnectionErrorMessageProvider>(qualifier = null),
        )
    }
}
