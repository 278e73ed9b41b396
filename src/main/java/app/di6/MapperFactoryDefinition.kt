package app.di6

import app.playback.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Formatting resources come from the single helper resolved by type.
 */
fun MapperFactoryDefinition.create(scope: Scope, params: ParametersHolder): DurationFormatter {
    return DurationFormatter(
        resourcesProvider = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object MapperFactoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
