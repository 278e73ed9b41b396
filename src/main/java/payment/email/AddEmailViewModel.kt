/*
 * Collects an e-mail address for payments: submitEmail validates it, then, on a background job,
 * reads the session token and sends it with the address to PaymentApi. Progress, an error text and
 * completion reach the screen through three LiveData streams, written with postValue from the IO
 * coroutine. The job is kept so that cancelAndFinish and onCleared can stop it.
 */
package payment.email

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events3.AnalyticsEvent
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.payment.PaymentApi
import android.util.Log
import com.zenrorio.android.payment.model.billing.AddEmailResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.validator.MailValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import statistics.StatisticSender
import java.util.concurrent.CancellationException

class AddEmailViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val resourceProvider: ResourceHelper,
    private val mailValidator: MailValidator,
    private val statisticSender: StatisticSender,
) : ViewModel() {

    /**
     * Holds only the latest submit job, because each new submit replaces this reference.
     */
    private var job: Job? = null

    private val loadingLive = MutableLiveData<Boolean>()
    private val errorLive = MutableLiveData<String>()
    private val doneLive = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = loadingLive
    val error: LiveData<String> = errorLive
    val done: LiveData<Boolean> = doneLive

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    fun cancelAndFinish() {
        job?.cancel()
        // This uses value rather than postValue, so it must be called on the main thread, and
        // observers see done at once.
        doneLive.value = true
    }

    fun submitEmail(email: String) {
        
        loadingLive.value = true

        job = viewModelScope.launch(Dispatchers.IO) {
            if (email.isValidEmail()) {
                addEmail(email)
            } else {
                errorLive.postValue(resourceProvider.getStringValue(R.string.error_wrong_email))
                loadingLive.postValue(false)
            }
        }
    }

    private suspend fun addEmail(email: String) {
        val result = try {
            val status = drmInteractor.checkStatus()

            // The cast throws if the API returns another type; like any other exception here, that
            // becomes a failure Result.
            val result = paymentInteractor.payByCard(status.token, ANDROID_TV_PROVIDER, email) as AddEmailResult
            // A non-null code means the request was rejected: error() throws IllegalStateException
            // with the server message or a generic text, and the catch below turns it into a
            // failure shown to the user.
            result.code?.let {
                logD { "addEmail: result code not empty. code: $it" }
                error(result.message ?: resourceProvider.getStringValue(R.string.error_unknown_short))
            }

            // Success needs a message as well; for example, code null with an empty message still
            // ends as the generic error.
            if (result.message.isNullOrEmpty()) {
                logD { "addEmail: no message in result. code: ${result.code}" }
                error(resourceProvider.getStringValue(R.string.error_unknown_short))
            }

            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        when {
            // On success loading stays true; only done is posted.
            result.isSuccess -> notifySuccess()

            else -> {
                loadingLive.postValue(false)
                errorLive.postValue(
                    result.exceptionOrNull()?.resolveErrorMessage()
                )
            }
        }
    }

    private fun String.isValidEmail(): Boolean = mailValidator.validate(this).isValid()

    /**
     * Maps a missing connection to its own text; other errors show their own message, so the text
     * passed to error() above reaches the user.
     */
    private fun Throwable.resolveErrorMessage() =
        when (this) {
            is AppException.InternetServerException.NoInternetConnectionException -> resourceProvider.getStringValue(R.string.error_no_connection)

            else -> message ?: resourceProvider.getStringValue(R.string.error_unknown_short)
        }

    private fun notifySuccess() {
        statisticSender.send(AnalyticsEvent.MailAddedEvent)
        doneLive.postValue(true)
    }

    private companion object {
        private const val ANDROID_TV_PROVIDER = "ANDROID-TV"
    }
}

/** Logs the message at debug level, tagged with the caller's class. */
private inline fun Any.logD(message: () -> String) {
    Log.d(this::class.java.simpleName, message())
}
