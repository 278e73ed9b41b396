/*
 * Assembles a ServiceLifecycleObserver from nine collaborators: eight come from the scope by type,
 * plus the Android context the Koin application was started with.
 */
package app.di6

import app.startup.ServiceLifecycleObserver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ContentRepositoryDefinition.create(scope: Scope, params: ParametersHolder): ServiceLifecycleObserver {
    // androidContext() throws if no Android context was registered at startup, so this definition
    // only works after that setup.
    return ServiceLifecycleObserver(
        ottSignalStatusHelper = scope.get(),
        statisticHelper = scope.get(),
        statisticSender = scope.get(),
        statisticRepository = scope.get(),
        notificationListener = scope.get(),
        context = scope.androidContext(),
        channelsProvider = scope.get(),
        epgProvider = scope.get(),
        baseUrlProvider = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object ContentRepositoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
