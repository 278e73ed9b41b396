package app.di6

import app.deeplink.DeepLinkParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs nothing from the scope; the parser takes no arguments.
 */
fun CacheDefinition.create(scope: Scope, params: ParametersHolder) = DeepLinkParser()

/** The body of the Koin definition, as a definition function. */
object CacheDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
