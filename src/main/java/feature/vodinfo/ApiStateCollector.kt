package feature.vodinfo

import app.auth.result.DrmResult
import app.errorcodes.DrmStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

// Cancels the collecting scope once a successful result with an OK status arrives.
class ApiStateCollector(private val scope: CoroutineScope) : FlowCollector<DrmResult?> {
    override suspend fun emit(value: DrmResult?) {
        when (value) {
            is DrmResult.Failure -> when (value.error.status) {
                DrmStatus.OK_13002, DrmStatus.OK_13001 -> {
                    // Cancelling the scope stops the surrounding collect; other statuses and
                    // non-success results keep collecting.
                    scope.cancel()
                }
                else -> {}
            }

            else -> {}
        }
    }
}
