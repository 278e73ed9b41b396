/*
 * Registers a Koin module that wires the favorites feature as singletons: a FavoriteApi provider,
 * then a repository behind FavoriteGateway, a use-case facade and the add and remove use cases,
 * each built from bindings resolved with get().
 */
package app.di5

import app.api.ApiProvider
import favorites.AddFavoriteContract
import favorites.AddFavoriteUseCase
import favorites.FavoriteApi
import favorites.FavoriteGateway
import favorites.FavoriteRepository
import favorites.FavoriteUseCase
import favorites.FavoriteUseCaseFacade
import favorites.RemoveFavoriteContract
import favorites.RemoveFavoriteUseCase
import app.config.ClientUrlType
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ModuleRegistry {
	val module = module {
		// The API provider is registered under a type qualifier so other APIs can get their own provider
		single<ApiProvider<FavoriteApi>>(named<FavoriteApi>()) {
			ApiProvider(
				get(),
				ClientUrlType.MDS_URL,
				FavoriteApi::class,
				get(named("DEFAULT_RETROFIT_PROVIDER"))
			)
		}
		// The first argument must use the same named<FavoriteApi>() qualifier as the provider
		// above, or Koin would look for an unqualified ApiProvider binding instead.
		single<FavoriteGateway> { FavoriteRepository(get(named<FavoriteApi>()), get()) }
		single<FavoriteUseCase> { FavoriteUseCaseFacade(get()) }
		single<AddFavoriteContract> { AddFavoriteUseCase(get()) }
		single<RemoveFavoriteContract> { RemoveFavoriteUseCase(get()) }
	}
}
