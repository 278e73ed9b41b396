/*
 * Supplies the watch history content repository as a GetMelneNiaInteractorImpl over the
 * unqualified ShowCaseGateway. It is registered as a single, so it is built once and reused by
 * every watch history presenter.
 */
package app.di9

import com.zenrorio.showcase.api.ShowCaseGateway
import app.time.ContentRepository
import melnenia.GetMelneNiaInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WatchHistoryRepositoryDefinition : (Scope, ParametersHolder) -> ContentRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ContentRepository {
        return GetMelneNiaInteractorImpl(
            showCaseGateway = scope.get<ShowCaseGateway>(qualifier = null),
        )
    }
}
