/*
 * Runs account deletion as two suspending SessionService calls on Dispatchers.IO and reports each
 * stage through LiveData that the fragment observes. startDeleteAccount turns progress on, then
 * the first call yields a DeleteAccountResult: Error stops with its detail text, while Empty goes
 * on to the second call. Only success of that second call posts deleted. Every failure path posts
 * progress false first and then an error string.
 */
package account.delete

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.kotlinutil.model.AppException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.util.architecture.SingleLiveEvent
import app.common.android.ResourceHelper
import app.auth.session.SessionService

class DeleteAccountViewModel(
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper
) : ViewModel() {

    private val confirmedEventSource: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val progressEventSource: MutableLiveData<Boolean> = MutableLiveData()
    private val errorEventSource: MutableLiveData<String> = SingleLiveEvent()
    private val deletedEventSource: SingleLiveEvent<Unit> = SingleLiveEvent()

    val confirmed: LiveData<Unit> = confirmedEventSource
    val progress: LiveData<Boolean> = progressEventSource
    val error: LiveData<String> = errorEventSource
    val deleted: LiveData<Unit> = deletedEventSource

    /**
     * Only emits a signal; the fragment reacts to confirmed by popping the back stack.
     */
    fun confirmDelete() {
        confirmedEventSource.postValue(Unit)
    }

    fun startDeleteAccount() {
        progressEventSource.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                drmInteractor.refreshToken()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                progressEventSource.postValue(false)
                errorEventSource.postValue(resolveErrorMessage(e))
                return@launch
            }
            onDeleteAccountResultReceived(result)
        }
    }

    private suspend fun onDeleteAccountResultReceived(result: DeleteAccountResult) {
        when (result) {
            is DeleteAccountResult.Error -> {
                progressEventSource.postValue(false)
                // Detail text is preferred; a null detail, as in Error(500, "Oops", null), falls
                // back to server_unknown_error, and the title is never used.
                errorEventSource.postValue(
                    result.detail
                        ?: resourcesProvider.getStringValue(R.string.server_unknown_error)
                )
            }

            is DeleteAccountResult.Empty -> {
                performDeleteAccount()
            }
        }
    }

    private suspend fun performDeleteAccount() {
        try {
            drmInteractor.loadConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            progressEventSource.postValue(false)
            errorEventSource.postValue(resolveErrorMessage(e))
            return
        }
        deletedEventSource.postValue(Unit)
    }

    /**
     * InternetServerException always maps to the fixed server_error text; any other throwable uses
     * its message, so an IOException with a null message yields server_unknown_error.
     */
    private fun resolveErrorMessage(e: Throwable): String =
        if (e is AppException.InternetServerException)
            resourcesProvider.getStringValue(R.string.server_error)
        else
            e.message
                ?: resourcesProvider.getStringValue(R.string.server_unknown_error)

    companion object {
        private val TAG: String = DeleteAccountViewModel::class.java.simpleName
    }
}
