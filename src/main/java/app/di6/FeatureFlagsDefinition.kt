/*
 * Wires SearchRepository in as the SearchUseCase, combining sources and mappers resolved from the
 * scope with EPG feature flags read directly from AppConfig.
 */
package app.di6

import app.search.SearchApi
import app.search.SearchRepository
import app.common.SearchUseCase
import app.config2.AppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

fun FeatureFlagsDefinition.create(scope: Scope, params: ParametersHolder): SearchUseCase {
    val config = AppConfig
    // The search API is looked up under the SearchApi type qualifier, so an unqualified binding of
    // the same type is not used. Both EPG flags are read when the repository is built.
    return SearchRepository(
        searchApiProvider = scope.get(qualifier = TypeQualifier(SearchApi::class)),
        channelsRepository = scope.get(),
        channelSearchSource = scope.get(),
        channelsSource = scope.get(),
        searchResultsPresentationMapper = scope.get(),
        isEPGFeatureEnabledUseCase = config.isEpgEnabled,
        isPastEpgFeatureEnabledUseCase = config.isPastEpgEnabled,
        timezone = scope.get()
    )
}

/** The body of the Koin definition, as a definition function. */
object FeatureFlagsDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
