/*
 * Builds an EpgRepositoryImpl whose API comes from the binding qualified by the ProgramApi type
 * and whose item mapper is resolved by type.
 */
package app.di6

import app.epg2.ProgramApi
import app.epg3.EpgRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * No return type is declared, so the concrete EpgRepositoryImpl type is inferred.
 */
fun SessionDefinition.create(scope: Scope, params: ParametersHolder) = EpgRepositoryImpl(
    epgApi = scope.get(qualifier = TypeQualifier(ProgramApi::class)),
    itemMapper = scope.get()
)

/** The body of the Koin definition, as a definition function. */
object SessionDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
