package app.di9

import androidx.leanback.widget.b_2
import app.ui.cards.RecommendationCardPresenter
import parameters.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerPresenterDefinition : (Scope, ParametersHolder) -> b_2 {
    override fun invoke(scope: Scope, params: ParametersHolder): b_2 {
        // Takes nothing from the scope. Each call wraps a new RecommendationCardPresenter.
        return b_2(
            RecommendationCardPresenter(),
        )
    }
}
