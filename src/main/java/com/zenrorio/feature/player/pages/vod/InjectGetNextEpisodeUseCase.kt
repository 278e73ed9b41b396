/*
 * Supplies a GetNextEpisodeUseCase as a no-argument function; the scope lookup and resolution
 * happen again on every invoke rather than at construction.
 */
package com.zenrorio.feature.player.pages.vod

import android.content.ComponentCallbacks
import com.zenrorio.serials.seamles.GetNextEpisodeUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetNextEpisodeUseCase] from the Koin scope of [callbacks].
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectGetNextEpisodeUseCase(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> GetNextEpisodeUseCase {
    /**
     * A null qualifier picks the unqualified definition; the parameter builder, if given, is
     * handed to Koin to supply constructor arguments.
     */
    override fun invoke(): GetNextEpisodeUseCase = callbacks.getKoinScope().get(
        GetNextEpisodeUseCase::class,
        qualifier,
        function,
    )
}
