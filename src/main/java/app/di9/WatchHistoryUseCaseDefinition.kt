/*
 * Creates the watch history item mapper as a PlaybackLauncher, wiring in the actions use case,
 * session service, ad scheduler and resource helper, all unqualified. As a single, it resolves
 * these four once, on first request, and Koin throws at that point if any is missing.
 */
package app.di9

import app.actions.GetActionsUseCase
import app.ads.AdScheduler
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.navigation.ItemMapper
import app.navigation.PlaybackLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WatchHistoryUseCaseDefinition : (Scope, ParametersHolder) -> ItemMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): ItemMapper {
        return PlaybackLauncher(
            getActionsUseCase = scope.get<GetActionsUseCase>(qualifier = null),
            drmInteractor = scope.get<SessionService>(qualifier = null),
            adsInteractorWrapper = scope.get<AdScheduler>(qualifier = null),
            resourcesProvider = scope.get<ResourceHelper>(qualifier = null),
        )
    }
}
