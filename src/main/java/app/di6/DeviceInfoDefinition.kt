/*
 * Builds an AudioStateChecker around the Android context held by the Koin application.
 */
package app.di6

import app.common.android.AudioStateChecker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun DeviceInfoDefinition.create(scope: Scope, params: ParametersHolder): AudioStateChecker {
    // No other bindings are needed, and this fails only when the Koin application has no Android
    // context registered.
    return AudioStateChecker(scope.androidContext())
}

/** The body of the Koin definition, as a definition function. */
object DeviceInfoDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
