// Stand-in for the binder helper of the set-top box services' SDK (ru.evlatix.common.binderhelper), which no
// registry serves: a connection to one AIDL service, with the members that the SDK's classes in the tree call.
package ru.evlatix.common.binderhelper

import android.os.IInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.evlatix.common.binderhelper.entities.BinderState

interface BinderHelper<T : IInterface> {

    val state: StateFlow<BinderState>

    /**
     * Asks Android to bind the service; false when the request is refused (no such service).
     */
    fun connect(): Boolean

    /**
     * Runs [block] on the service once it is connected.
     */
    suspend fun execute(block: T.() -> Unit) = executeWithResult(block)

    /**
     * Waits for the service to be connected and gives what [block] returns from it.
     */
    suspend fun <R> executeWithResult(block: (T) -> R): R
}

/**
 * Runs [block] in [scope] each time [helper] comes to [state]; a run still going when the state
 * changes again is cancelled.
 */
fun repeatOnState(scope: CoroutineScope, helper: BinderHelper<*>, state: BinderState, block: suspend () -> Unit) =
    scope.launch {
        helper.state.collectLatest {
            if (it == state) {
                block()
            }
        }
    }
