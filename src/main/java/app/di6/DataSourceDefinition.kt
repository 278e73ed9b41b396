package app.di6

import app.common.LabelStyleMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The resource helper is the only dependency, resolved by type.
 */
fun DataSourceDefinition.create(scope: Scope, params: ParametersHolder): LabelStyleMapper {
    return LabelStyleMapper(
        resourcesProvider = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object DataSourceDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
