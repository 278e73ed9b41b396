/*
 * Builds a ChannelsUpdateCoordinator from the scope's channels updater, config interactor, filters
 * configuration interactor and OTT signal status helper.
 */
package app.di6

import app.channels.ChannelsUpdateCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun PlaybackControllerDefinition.create(scope: Scope, params: ParametersHolder): ChannelsUpdateCoordinator {
    // All four are resolved by parameter type on each call, and any unbound type makes creation
    // throw.
    return ChannelsUpdateCoordinator(
        channelsUpdater = scope.get(),
        configInteractor = scope.get(),
        filtersConfigurationInteractor = scope.get(),
        ottSignalStatusHelper = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object PlaybackControllerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
