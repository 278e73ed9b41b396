/*
 * Builds ChooseCardViewModel as a Koin definition function. Ten collaborators come from the
 * calling scope, and the platform id comes from a compile-time constant, so the result depends
 * both on the scope's bindings and on Constant. Every lookup finishes before the constructor runs,
 * so a missing binding makes scope.get throw before any view model exists.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.common.Constant
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChooseCardViewModelFactory : (Scope, ParametersHolder) -> ChooseCardViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): ChooseCardViewModel {
        // Dependencies are resolved in this order before construction
        val paymentInteractor: PaymentInteractor = scope.get(PaymentInteractor::class)
        val drmInteractor: DrmInteractor = scope.get(DrmInteractor::class)
        val tvodInteractor: TvodInteractor = scope.get(TvodInteractor::class)
        val ottSignalStatusHelper: OttSignalStatusHelper = scope.get(OttSignalStatusHelper::class)
        val configInteractor: ConfigInteractor = scope.get(ConfigInteractor::class)
        val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class)
        val getActionsUseCase: GetActionsUseCase = scope.get(GetActionsUseCase::class)
        // Read from Constant rather than the scope, so no scope can supply a different value; it
        // goes into the eighth constructor slot, right after getActionsUseCase.
        val platformId = Constant.PLATFORM_ID
        val statisticSender: StatisticSender = scope.get(StatisticSender::class)
        val resourcesProvider: ResourcesProvider = scope.get(ResourcesProvider::class)
        val logger: Logger = scope.get(Logger::class)
        // Constructor order differs from the resolution order above: settingsRepository comes
        // before configInteractor and ottSignalStatusHelper. When adding or moving an argument,
        // follow the constructor signature, not the order of the locals.
        return ChooseCardViewModel(
            paymentInteractor,
            drmInteractor,
            tvodInteractor,
            settingsRepository,
            configInteractor,
            ottSignalStatusHelper,
            getActionsUseCase,
            platformId,
            statisticSender,
            resourcesProvider,
            logger
        )
    }

}
