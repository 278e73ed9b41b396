package app.di6

import app.categories.FavoriteChannelsLoader
import app.categories.FavoriteChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both repositories are resolved by type when the loader is created.
 */
fun CompositeDefinition.create(scope: Scope, params: ParametersHolder): FavoriteChannelsProvider = FavoriteChannelsLoader(
    favoriteChannelsRepository = scope.get(),
    channelsRepository = scope.get()
)
