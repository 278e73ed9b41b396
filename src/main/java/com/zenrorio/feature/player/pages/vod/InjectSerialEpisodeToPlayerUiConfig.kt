/*
 * Supplies a SerialEpisodeToPlayerUiConfig lazily; nothing is resolved until invoke, which asks
 * the component's Koin scope for it using the stored qualifier and parameters.
 */
package com.zenrorio.feature.player.pages.vod

import android.content.ComponentCallbacks
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectSerialEpisodeToPlayerUiConfig(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> SerialEpisodeToPlayerUiConfig {
    /**
     * Lookup repeats on every call; Koin's own definition kind decides whether the same instance
     * comes back.
     */
    override fun invoke(): SerialEpisodeToPlayerUiConfig =
        callbacks.getKoinScope().get(
            SerialEpisodeToPlayerUiConfig::class,
            qualifier,
            function,
        )
}
