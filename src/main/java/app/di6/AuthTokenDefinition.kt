/*
 * Builds a DeviceVendorDetector from the scope's settings and paylib bindings, each resolved by
 * the type of its constructor parameter.
 */
package app.di6

import app.device.vendor.DeviceVendorDetector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun AuthTokenDefinition.create(scope: Scope, params: ParametersHolder): DeviceVendorDetector {
    // Each call builds a new detector, and resolution throws if either type is unbound.
    return DeviceVendorDetector(
        settings = scope.get(),
        paylib = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object AuthTokenDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
