package app.di6

import com.zenrorio.common.TimezoneInteractor as Timezone
import com.zenrorio.common.TimezoneInteractorImpl as TimezoneImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No scope lookups; the timezone implementation is constructed without arguments.
 */
fun EmptyProviderDefinition.create(scope: Scope, params: ParametersHolder): Timezone = TimezoneImpl()

/** The body of the Koin definition, as a definition function. */
object EmptyProviderDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
