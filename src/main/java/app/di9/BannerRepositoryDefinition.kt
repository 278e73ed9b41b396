/*
 * Supplies the banner content repository as a ShowcaseRecommendationUseCase over the unqualified
 * ShowCaseGateway. Koin throws at creation if no such gateway is defined, and the parameters are
 * unused.
 */
package app.di9

import app.listitem.ShowcaseRecommendationUseCase
import com.zenrorio.showcase.api.ShowCaseGateway
import app.time.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerRepositoryDefinition : (Scope, ParametersHolder) -> ContentRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ContentRepository {
        return ShowcaseRecommendationUseCase(
            scope.get<ShowCaseGateway>(qualifier = null),
        )
    }
}
