/*
 * Loads the add-card screen texts in the background and publishes them as LiveData for
 * AddCardFragment, along with a loading flag and an error message. loadMessages checks the session
 * status first, then uses its token to fetch payment messages, then maps three known message keys
 * onto an AddCardTexts. A failure in either call produces one localized error string instead of
 * texts. Values are posted from the IO dispatcher.
 */
package addcard

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.walle.PersonalOfficeInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.feature.pay.pages.addcard.model.AddCardTexts
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import app.result.Result
import app.auth.session.SessionService

class AddCardViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper
) : ViewModel() {

    companion object Companion {
        private const val KEY_BIND_CREATING_TEXT = "ott.payment.binding.create"
        private const val KEY_BIND_FINISH_TEXT = "ott.payment.binding.finishcreate"
        private const val KEY_BIND_OFFER_TEXT = "ott.payment.binding.offertext"
    }

    /**
     * The mutable backing data stays private, and the fragment sees only the read-only views
     * below. Loading starts as false.
     */
    private val textsData = MutableLiveData<AddCardTexts>()
    private val loadingData = MutableLiveData(false)
    private val errorData = MutableLiveData<String>()

    val texts: LiveData<AddCardTexts> = textsData
    val loading: LiveData<Boolean> = loadingData
    val error: LiveData<String> = errorData

    fun loadMessages() {
        // This is posted before the coroutine starts, so the fragment can show progress at once.
        loadingData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other failure becomes a Result.Failure
            val drmInfo: Result<PersonalOfficeInfo> = try {
                Result.Success(drmInteractor.checkStatus())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            // A failed status check skips the payment call and carries its exception straight
            // through.
            val messagesResult: Result<Messages> = when (drmInfo) {
                is Result.Success -> {
                    try {
                        // If the response is not a Messages, the cast throws ClassCastException,
                        // and the catch below turns it into a failure.
                        Result.Success(paymentInteractor.sendPayMessage(PayMessageRequest(""), drmInfo.value.token) as Messages)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.Failure(e)
                    }
                }

                is Result.Failure -> Result.Failure(drmInfo.exception)
            }
            when (messagesResult) {
                is Result.Failure -> {
                    errorData.postValue(resourcesProvider.getStringValue(R.string.app_nav_add_card_failed))
                    loadingData.postValue(false)
                }

                is Result.Success -> {
                    // With duplicate keys the later entry wins, so two entries for the creating
                    // key leave the second one's message. Keys other than the three used below are
                    // ignored.
                    val messages = messagesResult.value.messages.associate { Pair(it.key, it.message) }
                    // Missing creating or finish texts become empty strings. A missing offer text
                    // falls back to the same failure string used for errors.
                    textsData.postValue(
                        AddCardTexts(
                            createBindingText = messages[KEY_BIND_CREATING_TEXT].orEmpty(),
                            finishCreateText = messages[KEY_BIND_FINISH_TEXT].orEmpty(),
                            offerText = messages[KEY_BIND_OFFER_TEXT] ?: resourcesProvider.getStringValue(R.string.app_nav_add_card_failed)
                        )
                    )
                    loadingData.postValue(false)
                }
            }
        }.invokeOnCompletion {
            // This runs on any completion, including cancellation when the ViewModel is cleared,
            // so the flag is reset even when neither branch above posted false.
            loadingData.postValue(false)
        }
    }
}
