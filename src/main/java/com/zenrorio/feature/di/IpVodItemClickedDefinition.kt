/*
 * Koin definition that builds IpVodItemClickedImpl from one dependency resolved in the scope and
 * types it as the IpVodItemClicked interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IpVodItemClickedDefinition : Function2<Scope, ParametersHolder, IpVodItemClicked> {
    /**
     * Runtime parameters are never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): IpVodItemClicked = IpVodItemClickedImpl(
        scope.get()
    )
}
