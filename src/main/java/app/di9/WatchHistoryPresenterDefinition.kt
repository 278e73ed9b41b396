/*
 * Makes the adapter for watch history rows, which renders every item with an EpisodeDelegate. The
 * delegate gets the unqualified TitleFormatter and LabelStyleMapper, and since this is used as a
 * factory, each adapter builds its own delegate.
 */
package app.di9

import androidx.leanback.widget.ArrayObjectAdapter
import app.common.LabelStyleMapper
import app.title.TitleFormatter
import app.ui.delegates.EpisodeDelegate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WatchHistoryPresenterDefinition : (Scope, ParametersHolder) -> ArrayObjectAdapter {
    override fun invoke(scope: Scope, params: ParametersHolder): ArrayObjectAdapter {
        return ArrayObjectAdapter(
            EpisodeDelegate(
                episodeToEpisodeNameMapper = scope.get<TitleFormatter>(qualifier = null),
                colorStateHelperUtil = scope.get<LabelStyleMapper>(qualifier = null),
            ),
        )
    }
}
