package app.di6

import app.startup.ServiceLifecycleObserver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves eight bindings plus the Android context, so creation fails unless every one of them is
 * registered.
 */
fun ContentRepositoryDefinition.create(scope: Scope, params: ParametersHolder): ServiceLifecycleObserver {
    return ServiceLifecycleObserver(
        ottSignalStatusHelper = scope.get(),
        eventSender = scope.get(),
        statisticSender = scope.get(),
        statisticsRepository = scope.get(),
        flowController = scope.get(),
        timerTimesFactory = scope.androidContext(),
        channelProvider = scope.get(),
        currentFollowingSource = scope.get(),
        configInteractor = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object ContentRepositoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
