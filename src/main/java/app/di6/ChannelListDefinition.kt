/*
 * Supplies the ButtonsStateValidator as a BlackoutTvControlsStateFactory, wired to the scope's EPG
 * provider, channel provider and blackout message mapper.
 */
package app.di6

import blackout.validator.ButtonsStateValidator
import blackout.tv.BlackoutTvControlsStateFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Silences the warning about params, which this builder never reads.
 */
@Suppress("UNUSED_PARAMETER")
fun ChannelListDefinition.create(scope: Scope, params: ParametersHolder): ButtonsStateValidator {
    return BlackoutTvControlsStateFactory(
        epgProvider = scope.get(),
        channelsProvider = scope.get(),
        blackoutToMessageMapper = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object ChannelListDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
