/*
 * Supplies Koin with a factory for ActivityAddEmailViewModel, resolving its five dependencies, the
 * mail validator among them, from the given scope and ignoring call-site parameters.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.addemail.ActivityAddEmailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityAddEmailViewModelDefinition : (Scope, ParametersHolder) -> ActivityAddEmailViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ActivityAddEmailViewModel {
        // Construction fails if any argument type has no binding in the scope.
        return ActivityAddEmailViewModel(
            paymentInteractor = viewModel.get(),
            drmInteractor = viewModel.get(),
            resourceProvider = viewModel.get(),
            mailValidator = viewModel.get(),
            logger = viewModel.get()
        )
    }

}
