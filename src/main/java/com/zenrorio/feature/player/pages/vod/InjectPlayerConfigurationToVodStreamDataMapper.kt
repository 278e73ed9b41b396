/*
 * Supplies a PlayerConfigurationToVodStreamDataMapper on demand: invoke finds the Koin scope
 * belonging to the component and resolves the mapper there with the stored qualifier and parameter
 * builder.
 */
package com.zenrorio.feature.player.pages.vod

import android.content.ComponentCallbacks
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectPlayerConfigurationToVodStreamDataMapper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> PlayerConfigurationToVodStreamDataMapper {
    /**
     * Koin throws when no definition matches the type and qualifier.
     */
    override fun invoke(): PlayerConfigurationToVodStreamDataMapper =
        callbacks.getKoinScope().get(
            PlayerConfigurationToVodStreamDataMapper::class,
            qualifier,
            function,
        )
}
