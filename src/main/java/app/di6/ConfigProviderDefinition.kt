/*
 * Creates a CurrentFollowingRepository from the scope's EPG network, channel provider and full EPG
 * request helper.
 */
package app.di6

import app.epg.CurrentFollowingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun ConfigProviderDefinition.create(scope: Scope, params: ParametersHolder): CurrentFollowingRepository {
    // Each dependency is resolved by its parameter type, and an unbound one makes this call throw.
    return CurrentFollowingRepository(
        epgNetwork = scope.get(),
        channelProvider = scope.get(),
        fullEpgRequestHelper = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object ConfigProviderDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
