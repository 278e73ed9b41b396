/*
 * Builds ActivityMainViewModel as a Koin definition function, resolving TvodInteractor and then
 * OttSignalStatusHelper from the calling scope and passing them by position; if either has no
 * definition, scope.get throws and nothing is built.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.vod.tvod.TvodInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityMainViewModelFactory : (Scope, ParametersHolder) -> ActivityMainViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): ActivityMainViewModel = ActivityMainViewModel(
        scope.get(TvodInteractor::class),
        scope.get(OttSignalStatusHelper::class)
    )
}
