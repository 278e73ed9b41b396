package app.di6

import com.zenrorio.feature.vod.mapping.VodMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The mapper is built with no arguments and needs nothing from the scope.
 */
fun TrackerDefinition.create(scope: Scope, params: ParametersHolder): VodMapper = VodMapper()

/** The body of the Koin definition, as a definition function. */
object TrackerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
