package app.auth.result

import app.auth.session.SessionService
import app.errorcodes.DrmStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * A DRM session attempt as the DRM check (app.ui.widgets.DrmCheckViewModel) reads it: each attempt
 * that ends is a Failure carrying its status, and the check itself tells the OK statuses apart.
 */
sealed class DrmResult {
    data class Failure(val error: Error) : DrmResult()

    data class Error(val status: DrmStatus, val message: String?)
}

/**
 * The session attempts that the service publishes in its settings, from the current one on.
 */
fun SessionService.observeDrmState(): Flow<DrmResult> =
    (settings as StateFlow<*>).filterIsInstance<AuthStatus.Initialized>()
        .map { DrmResult.Failure(DrmResult.Error(it.session.code, it.session.message)) }
