/*
 * Supplies the client configuration API to Koin. The Retrofit bound to MDS_RETROFIT is fetched
 * from the resolving scope, and Retrofit generates the interface implementation.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.config.api.ClientConfigurationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsClientConfigApiDefinition : Function2<Scope, ParametersHolder, ClientConfigurationApi> {
    /**
     * If no Retrofit is registered under MDS_RETROFIT, the scope lookup throws before the API is
     * created.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        provideClientConfigApi(scope.get<Retrofit>(qualifier = named("MDS_RETROFIT")))
}

private fun provideClientConfigApi(retrofit: Retrofit): ClientConfigurationApi = retrofit.create(ClientConfigurationApi::class.java)
