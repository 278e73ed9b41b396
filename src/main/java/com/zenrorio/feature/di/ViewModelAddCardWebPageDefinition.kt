/*
 * Builds a ViewModelAddCardWebPage for Koin by first resolving PaymentInteractor, DrmInteractor,
 * OttSignalStatusHelper and ConnectionExceptionToString into locals, then passing them to the
 * constructor.
 */
package com.zenrorio.feature.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.addcard.ViewModelAddCardWebPage
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelAddCardWebPageDefinition :
    Function2<Scope, ParametersHolder, ViewModelAddCardWebPage> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelAddCardWebPage {
        // The explicit local types tell each reified get() what to resolve, because these values
        // are not assigned straight to constructor parameters.
        val paymentInteractor: PaymentInteractor = scope.get()
        val drmInteractor: DrmInteractor = scope.get()
        val ottSignalStatusHelper: OttSignalStatusHelper = scope.get()
        val connectionExceptionToString: ConnectionExceptionToString = scope.get()
        // Arguments are passed in a different order from the one they were resolved in:
        // ConnectionExceptionToString goes third and OttSignalStatusHelper fourth.
        return ViewModelAddCardWebPage(
            paymentInteractor,
            drmInteractor,
            connectionExceptionToString,
            ottSignalStatusHelper
        )
    }
}
