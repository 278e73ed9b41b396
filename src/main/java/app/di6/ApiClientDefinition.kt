package app.di6

import app.channels3.ChannelsUpdateScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes one unqualified dependency, resolved by type from this scope.
 */
fun ApiClientDefinition.create(scope: Scope, params: ParametersHolder): ChannelsUpdateScheduler {
    return ChannelsUpdateScheduler(scope.get())
}

/** The body of the Koin definition, as a definition function. */
object ApiClientDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
