package app.di6

import app.categories.CategoryChannelRepository
import app.categories.CategoryChannelStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the repository with no arguments, exposed as CategoryChannelStore.
 */
fun DefaultConfigDefinition.create(scope: Scope, params: ParametersHolder): CategoryChannelStore = CategoryChannelRepository()

/** The body of the Koin definition, as a definition function. */
object DefaultConfigDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
