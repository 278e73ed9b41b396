/*
 * Singleton factory that builds a new DrmInfoViewModel on each call from the scope's
 * SessionService and ResourceHelper; the parameters are ignored.
 */
package app.di6

import app.auth.session.SessionService
import app.common.android.ResourceHelper
import drm2.DrmInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReportViewModelFactory : Function2<Scope, ParametersHolder, DrmInfoViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): DrmInfoViewModel {
        // The session service is resolved under its own type and then passed in as the DRM
        // interactor.
        val drmInteractor = scope.get<SessionService>(SessionService::class, null, null)
        val resourceHelper = scope.get<ResourceHelper>(ResourceHelper::class, null, null)
        return DrmInfoViewModel(
            drmInteractor = drmInteractor,
            resourcesProvider = resourceHelper
        )
    }

}
