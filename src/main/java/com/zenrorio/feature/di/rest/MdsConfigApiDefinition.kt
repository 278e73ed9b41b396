/*
 * Supplies the feature ConfigApi, which is separate from ClientConfigurationApi. Both are built
 * from whatever the MDS_RETROFIT definition returns.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.config.api.ConfigApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsConfigApiDefinition : Function2<Scope, ParametersHolder, ConfigApi> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        provideConfigService(scope.get<Retrofit>(qualifier = named("MDS_RETROFIT")))
}

private fun provideConfigService(retrofit: Retrofit): ConfigApi = retrofit.create(ConfigApi::class.java)
