/*
 * Builds the settings repository from shared preferences, a currency symbol constant and the
 * payment URL configuration repository, and exposes it as SettingsRepository.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentUrlConfigRepository
import com.zenrorio.feature.settings.repository.SettingsRepositoryImpl
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.util.constants.AppConstants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding35 = { scope: Scope, _: ParametersHolder ->
    SettingsRepositoryImpl(
        scope.get<SharedPrefProvider>(),
        AppConstants.rubUnicode,
        scope.get<PaymentUrlConfigRepository>()
    ) as SettingsRepository
}
