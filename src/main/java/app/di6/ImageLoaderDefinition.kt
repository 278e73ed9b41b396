package app.di6

import app.sources.ChannelsSource
import app.sources.ChannelsSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The single constructor argument is resolved by type from this scope.
 */
fun ImageLoaderDefinition.create(scope: Scope, params: ParametersHolder): ChannelsSource = ChannelsSourceImpl(scope.get())

/** The body of the Koin definition, as a definition function. */
object ImageLoaderDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
