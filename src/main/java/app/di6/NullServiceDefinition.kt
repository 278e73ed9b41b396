package app.di6

import app.categories.FavoriteChannelList
import app.categories.FavoriteChannelStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Exposes the list as FavoriteChannelStore and needs nothing from the scope.
 */
fun NullServiceDefinition.create(scope: Scope, params: ParametersHolder): FavoriteChannelStore = FavoriteChannelList()

/** The body of the Koin definition, as a definition function. */
object NullServiceDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
