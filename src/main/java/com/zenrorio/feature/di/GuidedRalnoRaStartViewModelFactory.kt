/*
 * Assembles a GuidedRalnoRaStartViewModel from nine dependencies: eight come from the Koin scope
 * and the DreId validator is constructed directly. The invoke method first binds each dependency
 * to a typed local and then passes them all to the constructor. The resolution order and the
 * argument order differ: the statistic sender is resolved before the resources provider and the
 * logger, but it is passed last.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatter
import com.zenrorio.feature.ralnora.pages.start.GuidedRalnoRaStartViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.validator.DreIdValidator
import com.zenrorio.validator.DreIdValidatorImpl
import com.zenrorio.validator.PhoneValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedRalnoRaStartViewModelFactory : Function2<Scope, ParametersHolder, GuidedRalnoRaStartViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GuidedRalnoRaStartViewModel {
        // Dependencies are resolved in this order before being passed on
        val registrationUseCase: RegistrationUseCase = p1.get(RegistrationUseCase::class)
        val interactor: AuthorizationInteractor = p1.get(AuthorizationInteractor::class)
        val formatter: TextViewFormatter = p1.get(TextViewFormatter::class)
        val phoneValidator: PhoneValidator = p1.get(PhoneValidator::class)
        // DreIdValidatorImpl is created here rather than resolved, so each view model gets its own
        // instance and no scope definition for DreIdValidator is consulted.
        val dreIdValidator: DreIdValidator = DreIdValidatorImpl()
        val repository: SettingsRepository = p1.get(SettingsRepository::class)
        val sender: StatisticSender = p1.get(StatisticSender::class)
        val resourcesProvider: ResourcesProvider = p1.get(ResourcesProvider::class)
        val logger: Logger = p1.get(Logger::class)
        // Locals are matched to parameters by position, so a new dependency must be placed
        // correctly in this argument list, not just added to the lookups above.
        return GuidedRalnoRaStartViewModel(
            registrationUseCase,
            interactor,
            formatter,
            phoneValidator,
            dreIdValidator,
            repository,
            resourcesProvider,
            logger,
            sender
        )
    }
}
