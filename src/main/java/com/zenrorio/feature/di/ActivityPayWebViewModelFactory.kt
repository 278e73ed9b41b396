/*
 * Builds an ActivityPayWebViewModel for Koin by resolving a DrmInteractor and a PaymentInteractor
 * from the given scope and passing them to the constructor in that order.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWebViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityPayWebViewModelFactory : Function2<Scope, ParametersHolder, ActivityPayWebViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ActivityPayWebViewModel =
        ActivityPayWebViewModel(
            p1.get(DrmInteractor::class),
            p1.get(PaymentInteractor::class)
        )
}
