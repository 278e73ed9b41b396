/*
 * Creates an ActivityRalnoRaSteppedViewModel by pulling all six constructor dependencies from a
 * Koin scope; the object has the shape of a Koin definition function.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.ActivityRalnoRaSteppedViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityRalnoRaSteppedViewModelFactory : Function2<Scope, ParametersHolder, ActivityRalnoRaSteppedViewModel> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter, and the call throws
     * if the scope has no definition for that type.
     */
    override fun invoke(scope: Scope, definition: ParametersHolder): ActivityRalnoRaSteppedViewModel =
        ActivityRalnoRaSteppedViewModel(
            drmInteractor = scope.get(),
            settingsRepository = scope.get(),
            appDatabase = scope.get(),
            statisticSender = scope.get(),
            resourcesProvider = scope.get(),
            logger = scope.get()
        )
}
