/*
 * Provides a SharedPrefProviderImpl, constructed without arguments, under the SharedPrefProvider
 * interface that the settings repository binding resolves.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.statistic.preferences.SharedPrefProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding34 = { scope: Scope, _: ParametersHolder ->
    SharedPrefProviderImpl() as SharedPrefProvider
}
