package app.di6

import blackout.tv.BlackoutMessageMapper
import blackout.message.BlackoutToMessageMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves nothing from the scope; every call builds a new BlackoutMessageMapper.
 */
fun EmptyAnalyticsDefinition.create(scope: Scope, params: ParametersHolder): BlackoutToMessageMapper {
    return BlackoutMessageMapper()
}

/** The body of the Koin definition, as a definition function. */
object EmptyAnalyticsDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
