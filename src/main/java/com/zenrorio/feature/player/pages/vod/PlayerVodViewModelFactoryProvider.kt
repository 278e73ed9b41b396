/*
 * Builds the ViewModelProvider.Factory used for PlayerVodViewModel: invoke returns a Koin factory
 * that creates the view model from the fragment's Koin scope with the stored qualifier and
 * parameters.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class PlayerVodViewModelFactoryProvider(
    private val ownerProducer: () -> Any?,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = ownerProducer() as ViewModelStoreOwner
        // The factory is tied to the fragment's scope, not to whatever owner ownerProducer
        // returns.
        return KoinViewModelFactory(PlayerVodViewModel::class, fragment.getKoinScope(), qualifier, parameters)
    }
}
