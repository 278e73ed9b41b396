/*
 * Waits five seconds and then publishes AuthByCodeSuccess through result. The coroutine runs in
 * viewModelScope, so clearing the view model cancels a pending wait. Each call starts its own
 * timer.
 */
package app.ralnora

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CodeAuthSuccessViewModel : ViewModel() {

    companion object {
        private val TAG = CodeAuthSuccessViewModel::class.java.simpleName
    }

    private val resultLiveData = MutableLiveData<RegistrationResult>()
    val result: LiveData<RegistrationResult> = resultLiveData

    fun startSuccessDelay() {
        viewModelScope.launch {
            delay(5_000)
            // viewModelScope runs on the main dispatcher, so value is set directly instead of
            // posted.
            resultLiveData.value = RegistrationResult.AuthByCodeSuccess
        }
    }

}
