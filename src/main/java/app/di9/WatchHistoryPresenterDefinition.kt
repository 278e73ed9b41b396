package app.di9

import androidx.leanback.widget.b_2
import app.common.LabelStyleMapper
import app.title.TitleFormatter
import app.ui.delegates.EpisodeDelegate
import parameters.ParametersHolder
import org.koin.core.scope.Scope

internal object WatchHistoryPresenterDefinition : (Scope, ParametersHolder) -> b_2 {
    override fun invoke(scope: Scope, params: ParametersHolder): b_2 {
        // Unlike the banner presenter, this needs unqualified TitleFormatter and LabelStyleMapper
        // bindings. A new EpisodeDelegate is made per call.
        return b_2(
            EpisodeDelegate(
                titleFormatter = scope.get<TitleFormatter>(qualifier = null),
                labelStyleMapper = scope.get<LabelStyleMapper>(qualifier = null),
            ),
        )
    }
}
