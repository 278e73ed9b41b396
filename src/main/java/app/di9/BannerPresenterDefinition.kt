/*
 * Builds the adapter for banner rows: an empty ArrayObjectAdapter whose items are all rendered by
 * one RecommendationCardPresenter, with the Koin parameters ignored.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.cards.RecommendationCardPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerPresenterDefinition : (Scope, ParametersHolder) -> ArrayObjectAdapter {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayObjectAdapter {
        return ArrayObjectAdapter(
            RecommendationCardPresenter(),
        )
    }
}
