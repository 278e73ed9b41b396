/*
 * Provides the BlackoutStateValidator as a BlackoutChecker that consults the scope's channel
 * provider.
 */
package app.di6

import blackout.validator.BlackoutStateValidator
import blackout.tv.BlackoutChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun HistoryDefinition.create(scope: Scope, params: ParametersHolder): BlackoutStateValidator {
    // The channel provider is resolved by parameter type on each call.
    return BlackoutChecker(
        channelProvider = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object HistoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
