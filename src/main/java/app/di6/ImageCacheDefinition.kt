package app.di6

import app.sources.ChannelsApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Wraps the single dependency resolved by type from the scope.
 */
fun ImageCacheDefinition.create(scope: Scope, params: ParametersHolder): ChannelsApiSource = ChannelsApiSource(scope.get())

/** The body of the Koin definition, as a definition function. */
object ImageCacheDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
