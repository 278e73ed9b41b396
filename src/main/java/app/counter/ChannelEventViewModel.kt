/*
 * Reports a channel event from the UI layer. reportEvent starts a coroutine in viewModelScope and
 * has CounterInteractor send the counter and then wait. It publishes the outcome to events as
 * either a content state or an error state.
 */
package app.counter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.util.architecture.BaseViewModel
import com.zenrorio.util.architecture.State as ViewState
import com.zenrorio.util.architecture.stateError as errorState
import com.zenrorio.util.architecture.stateContent as successState
import app.result.Result
import com.zenrorio.android.telvebex.TelveBexEventType as EventType
import com.zenrorio.android.telvebex.data.TnsCounterResultWrapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class ChannelEventViewModel(
    private val interactor: CounterInteractor
) : BaseViewModel() {

    val events = MutableLiveData<ViewState<TnsCounterResultWrapper>>()
    /**
     * Read when the coroutine runs and passed unchanged to loadCounter; nothing in this class
     * changes it.
     */
    var lastUpdated: Long = 0L

    fun reportEvent(channelId: String, eventType: EventType) {
        viewModelScope.launch {
            val result = try {
                val response = interactor.loadCounter(
                    channelId = channelId,
                    lastUpdated = lastUpdated,
                    eventType = eventType
                )
                Result.Success(response)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the work instead of the
                // cancellation being posted as an error.
                throw e
            } catch (t: Throwable) {
                Result.Failure(t)
            }
            if (result is Result.Success) {
                events.value = successState(result.value)
            }
            // Runs after the success branch, so a Failure's throwable is posted to observers as an
            // error state.
            result.exceptionOrNull()?.let {
                events.value = errorState(it)
            }
        }
    }

}
