/*
 * Koin factory for MyMovieViewModel, resolving two dependencies from the given scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.mymovie.MyMovieViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyMovieViewModelDefinition : (Scope, ParametersHolder) -> MyMovieViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): MyMovieViewModel {
        // Arguments are positional, so each get() infers its type from the constructor parameter
        // at that position.
        return MyMovieViewModel(
            viewModel.get(),
            viewModel.get()
        )
    }
}
