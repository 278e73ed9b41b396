/*
 * A single shared definition object that returns a new catch-up view model on each call, resolving
 * four dependencies from the scope; its declared result is the concrete view model type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchupViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionName")
internal object FragmentMoreInfoCatchupViewModelDefinition : Function2<Scope, ParametersHolder, FragmentMoreInfoCatchupViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        FragmentMoreInfoCatchupViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
