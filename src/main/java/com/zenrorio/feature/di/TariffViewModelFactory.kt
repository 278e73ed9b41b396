package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.lk.TariffViewModel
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
        // Arguments are positional and follow the constructor; each takes its type from the
        // constructor's parameter.
        return TariffViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())
    }

}
