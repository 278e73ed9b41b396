package app.di6

import app.playback.ColoredTimeSpanFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The color helper is resolved by type; no parameters are read.
 */
fun MapperDefinition.create(scope: Scope, params: ParametersHolder): ColoredTimeSpanFormatter {
    return ColoredTimeSpanFormatter(
        colorHelpUtil = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object MapperDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
