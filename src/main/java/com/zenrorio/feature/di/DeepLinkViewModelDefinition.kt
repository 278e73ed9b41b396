/*
 * Builds the deep-link view model when Koin invokes it: all five constructor arguments are
 * resolved from the scope by their inferred types, and call parameters are unused.
 */
package com.zenrorio.feature.di

import androidx.lifecycle.ViewModel

import com.zenrorio.feature.deeplink.DeepLinkViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionName")
class DeepLinkViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return DeepLinkViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    }
}
