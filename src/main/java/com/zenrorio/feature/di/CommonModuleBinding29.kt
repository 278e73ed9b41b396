/*
 * Creates an OkHttpProvider with no arguments and returns it typed as IOkHttpProvider.
 */
package com.zenrorio.feature.di

import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.rest.OkHttpProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding29 = { scope: Scope, _: ParametersHolder ->
    OkHttpProvider() as IOkHttpProvider
}
