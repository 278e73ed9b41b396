/*
 * Builds an ActivityMoreInfoViewModel from two dependencies looked up in the Koin scope passed to
 * invoke.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.ActivityMoreInfoViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityMoreInfoViewModelFactory :
    Function2<Scope, ParametersHolder, ActivityMoreInfoViewModel> {

    /**
     * The parameters holder is unused, and each call returns a new instance.
     */
    override fun invoke(scope: Scope, definition: ParametersHolder): ActivityMoreInfoViewModel =
        ActivityMoreInfoViewModel(
            tVodInteractor = scope.get(),
            ottSignalStatusHelper = scope.get()
        )
}
