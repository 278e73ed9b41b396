/*
 * Runs a heartbeat call through the interactor on the view-model scope and publishes the result as
 * content state, or the thrown error as error state, in heartBeatExecutionState for observers.
 * Callers set frameTimeStampInSeconds before calling, because each run passes its current value to
 * the interactor.
 */
package com.zenrorio.android.telvebex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.telvebex.data.TnsCounterResultWrapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.util.architecture.BaseViewModel
import com.zenrorio.util.architecture.State
import com.zenrorio.util.architecture.stateContent
import com.zenrorio.util.architecture.stateError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class TelveBexViewModel(
    private val interactor: TelveBexInteractor,
) : BaseViewModel() {
    val heartBeatExecutionState: MutableLiveData<State<TnsCounterResultWrapper>> = MutableLiveData()
    /**
     * Seconds value passed to every heartbeat call; it stays 0 until a caller assigns it.
     */
    var frameTimeStampInSeconds: Long = 0

    fun runHeartbeatIfAvailable(channelId: String, eventType: TelveBexEventType) {
        // Each call starts its own coroutine, so overlapping calls can finish in any order, and
        // the last one to finish sets the state.
        viewModelScope.launch {
            // Cancellation is rethrown so the coroutine can stop; other failures are reported as state
            val result: CoroutineResult<TnsCounterResultWrapper> = try {
                CoroutineResult.Success(
                    interactor.runHeartBeatIfAvailable(channelId, frameTimeStampInSeconds, eventType)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Only a success posts content here; the error, if any, is posted on the next line.
            if (result is CoroutineResult.Success) {
                heartBeatExecutionState.value = stateContent(result.value)
            }
            result.exceptionOrNull()?.let { heartBeatExecutionState.value = stateError(it) }
        }
    }
}
