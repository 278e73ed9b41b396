package app.di6

import notification.FlowController
import notification.NotificationPoller
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The scope's Android context is passed as the context argument.
 */
fun PlayerDefinition.create(scope: Scope, params: ParametersHolder): FlowController {
    return NotificationPoller(
        appDatabase = scope.get(),
        context = scope.androidContext()
    )
}

/** The body of the Koin definition, as a definition function. */
object PlayerDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
