/*
 * Builds a GuidedTricolorIdRegFragmentViewModel for Koin, resolving four dependencies from the
 * scope and constructing its ID validator in place.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.reg.id.GuidedTricolorIdRegFragmentViewModel
import com.zenrorio.validator.DreIdValidatorImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedTricolorIdRegFragmentViewModelFactory :
    Function2<Scope, ParametersHolder, GuidedTricolorIdRegFragmentViewModel> {

    /**
     * Because DreIdValidatorImpl is instantiated here, each view model gets its own validator and
     * no scope binding is consulted for it; the parameters are ignored.
     */
    override fun invoke(scope: Scope, definition: ParametersHolder): GuidedTricolorIdRegFragmentViewModel =
        GuidedTricolorIdRegFragmentViewModel(
            // The validator is created directly, not resolved from the scope
            dreIdValidator = DreIdValidatorImpl(),
            authUseCase = scope.get(),
            statisticSender = scope.get(),
            resourcesProvider = scope.get(),
            logger = scope.get()
        )
}
