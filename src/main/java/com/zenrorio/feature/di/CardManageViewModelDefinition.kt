/*
 * Builds a CardManageViewModel for Koin from a logger and a statistic sender, both resolved from
 * the scope; runtime parameters are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.cardmanage.CardManageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardManageViewModelDefinition : Function2<Scope, ParametersHolder, CardManageViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CardManageViewModel(logger = scope.get(),statisticSender = scope.get())
}
