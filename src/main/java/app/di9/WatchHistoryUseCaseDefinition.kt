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
        // Registered as a single, so this PlaybackLauncher and its four unqualified dependencies
        // are resolved on first lookup and then shared by every watch history grid.
        return PlaybackLauncher(
            getActions = scope.get<GetActionsUseCase>(qualifier = null),
            sessionService = scope.get<SessionService>(qualifier = null),
            adScheduler = scope.get<AdScheduler>(qualifier = null),
            resourceHelper = scope.get<ResourceHelper>(qualifier = null),
        )
    }
}
