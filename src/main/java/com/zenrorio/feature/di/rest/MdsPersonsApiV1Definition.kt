/*
 * Supplies the persons API to Koin from the Retrofit registered as MDS_ERROR_CATCHING_RETROFIT.
 * This is a different qualifier from the plain MDS_RETROFIT used by the config and catch-up
 * definitions.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.persons.api.PersonsApiV1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsPersonsApiV1Definition : Function2<Scope, ParametersHolder, PersonsApiV1> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PersonsApiV1 =
        providePersonsApi(scope.get<Retrofit>(qualifier = named("MDS_ERROR_CATCHING_RETROFIT")))
}

private fun providePersonsApi(retrofit: Retrofit): PersonsApiV1 = retrofit.create(PersonsApiV1::class.java)
