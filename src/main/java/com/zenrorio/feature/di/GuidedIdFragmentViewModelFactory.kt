package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.auth.id.GuidedIdFragmentViewModel
import statistics.StatisticSender
import app.auth.session.SessionService
import com.zenrorio.validator.DreIdValidator
import com.zenrorio.validator.DreIdValidatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidedIdFragmentViewModelFactory : Function2<Scope, ParametersHolder, GuidedIdFragmentViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GuidedIdFragmentViewModel {
        // Dependencies are resolved in this order before being passed on
        val dreIdValidator: DreIdValidator = DreIdValidatorImpl()
        val interactor: SessionService = p1.get(SessionService::class)
        val sender: StatisticSender = p1.get(StatisticSender::class)
        // sender is resolved before the resources helper but passed after it, matching the
        // constructor's order.
        return GuidedIdFragmentViewModel(
            dreIdValidator,
            interactor,
            p1.get(),
            sender
        )
    }
}
