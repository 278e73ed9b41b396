/*
 * Creates a PersonsCardViewModel from five dependencies resolved from a Koin scope, among them
 * SettingsRepository and StatisticSender. The object has the shape of a Koin definition function.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.persons.PersonsCardViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonsCardViewModelDefinition : (Scope, ParametersHolder) -> PersonsCardViewModel {
    /**
     * Dependencies resolve left to right, and each call yields a fresh view model.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = PersonsCardViewModel(
        scope.get<GetPersonUseCase>(),
        scope.get<GetPersonVodItemsUseCase>(),
        scope.get<SettingsRepository>(),
        scope.get<ResourcesProvider>(),
        scope.get<StatisticSender>()
    )
}
