/*
 * Creates the banner item mapper as a CollectionNavigationImpl fed with the unqualified
 * StatisticSender. Because the module registers it as a single, that sender is resolved only once.
 */
package app.di9

import app.navigation.CollectionNavigationImpl
import app.navigation.ItemMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.StatisticSender

internal object BannerUseCaseDefinition : (Scope, ParametersHolder) -> ItemMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): ItemMapper {
        return CollectionNavigationImpl(
            statisticSender = scope.get<StatisticSender>(qualifier = null),
        )
    }
}
