/*
 * Supplies the favorite channels API to Koin, built from the Retrofit registered as
 * UNVERSIONNED_RETROFIT. The qualifier string must match that registration's spelling exactly,
 * because Koin resolves it by name.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsFavoriteChannelsApiDefinition:Function2<Scope, ParametersHolder, FavoriteChannelsApi> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): FavoriteChannelsApi =
        provideFavoriteChannelsApi(scope.get<Retrofit>(qualifier = named("UNVERSIONNED_RETROFIT")))
}

private fun provideFavoriteChannelsApi(retrofit: Retrofit): FavoriteChannelsApi = retrofit.create(FavoriteChannelsApi::class.java)
