/*
 * Supplies Koin with a DrmCheckViewModel built from the SessionService and ClientConfig in the
 * given scope; the parameters holder is never read.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.auth.session.SessionService
import app.ui.widgets.DrmCheckViewModel
import app.config.ClientConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BoundViewModelFactory :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val session = scope.get<SessionService>(SessionService::class, null, null)
        val config = scope.get<ClientConfig>(ClientConfig::class, null, null)

        // The session acts as the DRM interactor and the config as the base URL provider.
        return DrmCheckViewModel(
            drmInteractor = session,
            baseUrlProvider = config,
        )
    }

}
