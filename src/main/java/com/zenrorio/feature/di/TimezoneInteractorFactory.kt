/*
 * Each invoke constructs a new TextViewFormatterImpl's counterpart, TimezoneInteractorImpl, with
 * no arguments and returns it as TimezoneInteractor. Scope and parameters are unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.TimezoneInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TimezoneInteractorFactory : (Scope, ParametersHolder) -> TimezoneInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): TimezoneInteractor = TimezoneInteractorImpl()
}
