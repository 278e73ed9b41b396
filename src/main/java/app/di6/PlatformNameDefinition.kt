package app.di6

import app.di2.Platform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The platform name is fixed to "smarttv" for every resolution.
 */
fun PlatformNameDefinition.create(scope: Scope, params: ParametersHolder) =
    Platform(value = "smarttv")

/** The body of the Koin definition, as a definition function. */
object PlatformNameDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
