package app.di6

import app.playback.DurationFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Formatting resources come from the single helper resolved by type.
 */
fun MapperFactoryDefinition.create(scope: Scope, params: ParametersHolder): DurationFormatter {
    return DurationFormatter(
        resourceHelper = scope.get()
    )
}
