package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.lk.TariffViewModel
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.validator.MailValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory lambda for TariffViewModel, built from scope lookups only.
 */
internal object TariffViewModelFactory : (Scope, ParametersHolder) -> TariffViewModel {

    /**
     * The ParametersHolder is ignored. If any type has no definition in the scope, get throws and
     * no view model is built.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): TariffViewModel {
        // Dependencies are resolved in this order before construction
        val paymentInteractor: PaymentInteractor = scope.get(PaymentInteractor::class)
        val drmInteractor: DrmInteractor = scope.get(DrmInteractor::class)
        val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class)
        val ottSignalStatusHelper: OttSignalStatusHelper = scope.get(OttSignalStatusHelper::class)
        val resourcesProvider: ResourcesProvider = scope.get(ResourcesProvider::class)
        val mailValidator: MailValidator = scope.get(MailValidator::class)
        val logger: Logger = scope.get(Logger::class)
        // Arguments are positional and follow the constructor, not the resolution order: logger
        // precedes mailValidator, and ottSignalStatusHelper goes last.
        return TariffViewModel(
            paymentInteractor,
            drmInteractor,
            settingsRepository,
            resourcesProvider,
            logger,
            mailValidator,
            ottSignalStatusHelper)
    }

}
