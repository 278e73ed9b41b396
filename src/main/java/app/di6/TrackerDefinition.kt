package app.di6

import vod.mapping.VodDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The mapper is built with no arguments and needs nothing from the scope.
 */
fun TrackerDefinition.create(scope: Scope, params: ParametersHolder): VodDataMapper = VodDataMapper()

/** The body of the Koin definition, as a definition function. */
object TrackerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
