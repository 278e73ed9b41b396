/*
 * Builds the connection-check screen's view model whenever Koin invokes this definition, taking
 * every constructor dependency from the given scope and ignoring the passed parameters.
 */
package com.zenrorio.feature.di

import androidx.lifecycle.ViewModel

import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.connection.CheckConnectionActivityViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("FunctionName")
class CheckConnectionViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        CheckConnectionActivityViewModel(
                scope.get<AppDatabase>(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get())
}
