/*
 * Creates a CardActivatorViewModel from four dependencies resolved out of the Koin scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.cardactivator.CardActivatorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardActivatorViewModelFactory : Function2<Scope, ParametersHolder, CardActivatorViewModel> {

    override fun invoke(p1: Scope, p2: ParametersHolder): CardActivatorViewModel {
        // Each bare get() takes its type from the matching constructor parameter, so changing the
        // parameter types changes which definitions are looked up.
        return CardActivatorViewModel(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
