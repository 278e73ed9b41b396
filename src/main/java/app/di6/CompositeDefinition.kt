/*
 * Exposes a FavoriteChannelsLoader under the FavoriteChannelsProvider type and takes its favorite
 * channel directory and favorites use case from the scope.
 */
package app.di6

import app.categories.FavoriteChannelsLoader
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared return type keeps the loader class hidden from callers of create.
 */
fun CompositeDefinition.create(scope: Scope, params: ParametersHolder): FavoriteChannelsProvider = FavoriteChannelsLoader(
    favoriteChannelDirectory = scope.get(),
    getFavoriteChannelsUseCase = scope.get()
)

/** The body of the Koin definition, as a definition function. */
object CompositeDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
