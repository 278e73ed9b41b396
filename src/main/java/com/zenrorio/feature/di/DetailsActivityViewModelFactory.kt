/*
 * Produces a DetailsActivityViewModel whose only dependency, an OttSignalStatusHelper, is looked
 * up in the Koin scope on each call, so every invocation yields a new view model.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DetailsActivityViewModelFactory : Function2<Scope, ParametersHolder, DetailsActivityViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DetailsActivityViewModel =
        DetailsActivityViewModel(
            p1.get(OttSignalStatusHelper::class)
        )
}
