/*
 * Adds an e-mail address to the user's account and reports the result to the screen through three
 * LiveData streams: progress, error text and success. onEmailSubmitted validates the address and
 * launches a coroutine on the IO dispatcher. That coroutine runs addEmail, which chains three
 * CoroutineResult stages: token, server call and response check. Each stage passes an earlier
 * Failure through unchanged, so one throwable reaches the final branch. The coroutine's Job is
 * kept so onCancel and onCleared can stop it.
 */
package com.zenrorio.feature.profile.pages.addemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.AddEmailResult
import com.zenrorio.common.Constant
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.validator.MailValidator

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityAddEmailViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val resourceProvider: ResourcesProvider,
    private val mailValidator: MailValidator,
    private val logger: Logger
) : ViewModel() {
    /**
     * Overwritten on every submit, so onCancel and onCleared reach only the most recent launch.
     */
    private var updateEmail: Job? = null

    private val progressMutable = MutableLiveData<Boolean>()
    private val errorMutable = MutableLiveData<String>()
    private val successMutable = MutableLiveData<Boolean>()

    val progressData: LiveData<Boolean> = progressMutable
    val errorData: LiveData<String> = errorMutable
    val successData: LiveData<Boolean> = successMutable

    private suspend fun addEmail(email: String) {
        // Any non-cancellation error here turns into a Failure, and the next two stages forward it
        // as is.
        val tokenResult: CoroutineResult<String> = try {
            CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().token)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops rather than posting an error.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

        // The server call runs only when the token was obtained; otherwise the token's throwable
        // is forwarded.
        val addEmailResult: CoroutineResult<AddEmailResult> = when (tokenResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(
                    paymentInteractor.addUserEmail(tokenResult.value, Constant.PLATFORM_ID, email)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(tokenResult.value)
        }

        // A filled code or an empty message means the server rejected the e-mail
        val messageResult: CoroutineResult<String?> = when (addEmailResult) {
            is CoroutineResult.Success -> try {
                val result = addEmailResult.value
                if (result.code != null) {
                    logger.e(TAG, "addEmail: result code not empty. code: ${result.code}")
                    // Example: a response with a code and a null message fails with the
                    // unexpected_error string, while a code with message text fails with that
                    // text.
                    throw IllegalStateException(result.message ?: resourceProvider.getString(R.string.unexpected_error))
                }

                if (result.message.isNullOrEmpty()) {
                    logger.e(TAG, "addEmail: no message in result. code: ${result.code}")
                    throw IllegalStateException(resourceProvider.getString(R.string.unexpected_error))
                }

                CoroutineResult.Success(result.message)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(addEmailResult.value)
        }

        // Only the success path posts to successMutable; the failure path turns the throwable into
        // user-facing text.
        when (messageResult) {
            is CoroutineResult.Success -> {
                successMutable.postValue(true)
            }
            is CoroutineResult.Failure -> {
                val throwable = messageResult.value
                val errorMessage = getAddEmailThrowableMessage(throwable)

                logger.e(TAG, "error occurred while adding email", throwable)

                // postValue is used because this runs on the IO dispatcher, not the main thread.
                progressMutable.postValue(false)
                errorMutable.postValue(errorMessage)
            }
        }
    }

    private fun checkEmail(email: String) = mailValidator.validate(email).isValid()

    /**
     * A missing-internet exception maps to a fixed string; any other throwable uses its own
     * message, or unexpected_error when it has none.
     */
    private fun getAddEmailThrowableMessage(throwable: Throwable): String {
        return when (throwable) {
            is AppException.InternetServerException.NoInternetConnectionException -> {
                resourceProvider.getString(R.string.msg_err_nointernet)
            }
            else -> {
                throwable.message ?: resourceProvider.getString(R.string.unexpected_error)
            }
        }
    }

    /**
     * Posts success after cancelling, so the screen reacts as it would to a completed add.
     */
    fun onCancel() {
        updateEmail?.cancel()
        // Set with value directly, so this must be called on the main thread.
        successMutable.value = true
    }

    override fun onCleared() {
        super.onCleared()
        updateEmail?.cancel()
    }

    fun onEmailSubmitted(email: String) {
        // Progress is shown before launching; the coroutine turns it off on any failure path.
        progressMutable.value = true
        updateEmail = viewModelScope.launch(Dispatchers.IO) {
            when {
                // An invalid address never reaches the network; the coroutine just posts the
                // invalid-mail error and hides progress.
                checkEmail(email) -> addEmail(email)
                else -> {
                    errorMutable.postValue(resourceProvider.getString(R.string.payment_offers_err_mail_invalid))
                    progressMutable.postValue(false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ActivityAddEmailViewModel"
    }
}
