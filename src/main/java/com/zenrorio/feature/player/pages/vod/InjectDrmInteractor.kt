/*
 * Supplies a DrmInteractor as a no-argument function: each invoke looks up the Koin scope of the
 * given component and asks it for the instance, passing the optional qualifier and parameter
 * builder.
 */
package com.zenrorio.feature.player.pages.vod

import android.content.ComponentCallbacks
import com.zenrorio.feature.drm.DrmInteractor
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectDrmInteractor(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> DrmInteractor {
    /**
     * A null qualifier selects the unqualified definition.
     */
    override fun invoke(): DrmInteractor =
        callbacks.getKoinScope().get(
            DrmInteractor::class,
            qualifier,
            function,
        )
}
