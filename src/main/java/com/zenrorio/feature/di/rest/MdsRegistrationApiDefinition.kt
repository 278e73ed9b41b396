/*
 * Supplies the registration API to Koin from the Retrofit bound to REGISTRATION_RETROFIT. The
 * scope lookup fails with a Koin error if no Retrofit is registered under that name.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.reg.rest.RegistrationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsRegistrationApiDefinition : Function2<Scope, ParametersHolder, RegistrationApi> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
            provideRegistrationService(scope.get<Retrofit>(qualifier = named("REGISTRATION_RETROFIT")))
}

private fun provideRegistrationService(retrofit: Retrofit): RegistrationApi = retrofit.create(RegistrationApi::class.java)
