/*
 * Registers the favorites Retrofit API, its gateway and the get, add and remove use cases as Koin
 * singletons.
 */
package com.zenrorio.feature.watch.favorites

import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.AddFavoritesUseCaseImpl
import com.zenrorio.watch.favorite.FavoriteApi
import com.zenrorio.watch.favorite.FavoriteGateway
import com.zenrorio.watch.favorite.FavoriteGatewayImpl
import com.zenrorio.watch.favorite.GetFavoritesUseCase
import com.zenrorio.watch.favorite.GetFavoritesUseCaseImpl
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCaseImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * With createdAtStart false, each single is built lazily on first injection, not when the module
 * loads.
 */
val favoritesModule = module(createdAtStart = false) {
  // Resolution fails unless a Retrofit is registered under exactly this qualifier string.
  single<FavoriteApi> { get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(FavoriteApi::class.java) }
  // Each get() resolves the constructor's parameter type from this container.
  single<FavoriteGateway> { FavoriteGatewayImpl(get()) }
  single<GetFavoritesUseCase> { GetFavoritesUseCaseImpl(get()) }
  single<AddFavoritesUseCase> { AddFavoritesUseCaseImpl(get()) }
  single<RemoveFavoritesUseCase> { RemoveFavoritesUseCaseImpl(get()) }
}
