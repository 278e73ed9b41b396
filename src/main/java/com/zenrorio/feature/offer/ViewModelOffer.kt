/*
 * Runs the offer screen's accept and logout actions as background coroutines against the DRM
 * interactor and the accept-offer use case, and reports their outcomes through LiveData fields the
 * screen observes. Each action turns on the shared in-progress flag first and turns it off once
 * its coroutine ends. Failures are posted as non-fatal errors, and a logout failure carries a
 * retry. setPayload has to be called before onAgreementClicked can emit anything.
 */
package com.zenrorio.feature.offer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewModelOffer(
    private val postAcceptOfferUseCase: PostAcceptOfferUseCase,
    private val drmInteractor: DrmInteractor,
    private val resourcesProvider: ResourcesProvider,
) : ViewModel() {
    /**
     * Stays null until setPayload is called. Until then, onAgreementClicked does nothing.
     */
    private var offerPayload: OfferPayload? = null

    private val _isInProgress = MutableLiveData<Boolean>()
    private val onLogout = MutableLiveData<Any?>()
    private val onOfferAccepted = MutableLiveData<Any?>()
    private val errorReceived = MutableLiveData<RalnoRaBaseViewModel.NotFatalError>()
    private val _agreement: MutableLiveData<String> = SingleLiveEvent()

    val isInProgress = _isInProgress as LiveData<Boolean>
    val agreement = _agreement as LiveData<String>
    val onLogoutObserver = onLogout as LiveData<Any?>
    val onOfferAcceptedObserver = onOfferAccepted as LiveData<Any?>
    val onErrorReceivedObserver = errorReceived as LiveData<RalnoRaBaseViewModel.NotFatalError>
    /**
     * Uses postValue because it is called from coroutine completion handlers, which may run off
     * the main thread.
     */
    private fun hideProgressBar() {
        _isInProgress.postValue(false)
    }

    private fun showProgressBar() {
        _isInProgress.postValue(true)
    }

    fun acceptOffer() {
        showProgressBar()
        // If the user is not authorized, no request is made and no event or error is posted. Only
        // the progress flag is cleared.
        if (drmInteractor.isAuthorized()) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = try {
                    postAcceptOfferUseCase(
                        PostAcceptOfferUseCase.Param(
                            drmInteractor.getDomainCode(), drmInteractor.getPersonalOfficeInfo().guid
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                // Only a success reports the offer as accepted; a failure reports an error.
                when (result) {
                    is CoroutineResult.Success -> onOfferAccepted.postValue(true)
                    is CoroutineResult.Failure -> errorReceived.postValue(
                        RalnoRaBaseViewModel.NotFatalError.ErrorWithoutRestore(resourcesProvider.getString(R.string.default_error_text))
                    )
                }
            }.invokeOnCompletion {
                hideProgressBar()
            }
        } else {
            hideProgressBar()
        }
    }

    fun logoutUser() {
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            // An unauthorized user counts as already logged out, so onLogout fires without calling
            // logout.
            if (!drmInteractor.isAuthorized()) {
                onLogout.postValue(true)
                return@launch
            }
            val result: CoroutineResult<DrmResult.Logout> = try {
                CoroutineResult.Success(drmInteractor.logout())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Failure -> {
                    // The retry calls logoutUser again, which shows progress again and starts a
                    // fresh coroutine.
                    errorReceived.postValue(RalnoRaBaseViewModel.NotFatalError.ErrorWithRestore(
                        message = resourcesProvider.getString(R.string.msg_err_nogsop),
                        functionRetry = { logoutUser() }
                    ))
                }
                is CoroutineResult.Success -> {
                    onLogout.postValue(true)
                }
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    fun onAgreementClicked() {
        // Nothing is emitted when the payload or its offer is null.
        offerPayload?.offer?.let {
            _agreement.postValue(it)
        }
    }

    fun setPayload(offerPayload: OfferPayload){
        this.offerPayload = offerPayload
    }
}
