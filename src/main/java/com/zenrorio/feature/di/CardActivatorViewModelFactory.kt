package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.cardactivator.CardActivatorViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.settings.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fits where Koin expects a Scope.(ParametersHolder) definition lambda; everything comes from the
 * scope and injection parameters are not read.
 */
internal object CardActivatorViewModelFactory : Function2<Scope, ParametersHolder, CardActivatorViewModel> {

    override fun invoke(p1: Scope, p2: ParametersHolder): CardActivatorViewModel {
        // Arguments are positional and must follow the constructor's order; each get throws if its
        // type has no definition.
        return CardActivatorViewModel(
            p1.get(PaymentInteractor::class),
            p1.get(DrmInteractor::class),
            p1.get(ConfigInteractor::class),
            p1.get(SettingsRepository::class),
            p1.get(OttSignalStatusHelper::class),
            p1.get(StatisticSender::class)
        )
    }
}
