/*
 * Supplies a StreamingConfigBuilder by resolving it from the component's Koin scope when invoked,
 * with the optional qualifier and parameter builder passed straight through.
 */
package com.zenrorio.feature.player.pages.vod

import android.content.ComponentCallbacks
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectStreamingConfigBuilder(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> StreamingConfigBuilder {
    /**
     * Both optional arguments may be null; they are forwarded unchanged.
     */
    override fun invoke(): StreamingConfigBuilder =
        callbacks.getKoinScope().get(
            StreamingConfigBuilder::class,
            qualifier,
            function,
        )
}
