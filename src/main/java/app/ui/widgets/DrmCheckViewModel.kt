/*
 * Runs the startup checks requested by BaseActivity and reports any failure as a Unit LiveData
 * emission. checkBaseUrl posts once if the client config rejects the base URL. initDrm collects
 * the session service's DRM state stream on the IO dispatcher in viewModelScope, so collection
 * survives activity recreation and stops when the ViewModel is cleared.
 */
package app.ui.widgets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.result.DrmResult
import app.auth.result.observeDrmState
import app.auth.session.SessionService
import app.config.ClientConfig
import app.errorcodes.DrmStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

class DrmCheckViewModel(
    private val drmInteractor: SessionService,
    private val baseUrlProvider: ClientConfig
) : ViewModel() {

    /**
     * Only the fact of an emission matters; several postValue calls made before the main thread
     * runs are merged into one delivery.
     */
    private val mutableDrmStatus = MutableLiveData<Unit>()
    val drmStatus: LiveData<Unit> = mutableDrmStatus

    private var drmJob: Job? = null

    fun startChecks(initDrm: Boolean, checkBaseUrl: Boolean) {
        if (checkBaseUrl) checkBaseUrl()
        if (initDrm) initDrm()
    }

    private fun checkBaseUrl() {
        if (!baseUrlProvider.isBaseUrlValid()) mutableDrmStatus.postValue(Unit)
    }

    private fun initDrm() {
        // Cancels the previous collector so calling startChecks again does not stack jobs.
        drmJob?.cancel()
        drmJob = viewModelScope.launch(Dispatchers.IO) {

            drmInteractor.observeDrmState().collect { drmResult ->
                Timber.tag(tag).d("checkInitDrm: got DrmResult: $drmResult")
                when (drmResult) {
                    is DrmResult.Failure -> when (drmResult.error.status) {
                        // These two statuses cancel the launched job, ending collection without
                        // posting anything.
                        DrmStatus.OK_13001, DrmStatus.OK_13002 -> cancel()
                        // These statuses reset the DRM session and keep collecting; no failure is
                        // posted. Results that are not Failure are ignored.
                        DrmStatus.NOT_CONNECTED_TO_SERVER_13004, DrmStatus.UNDEFINED -> drmInteractor.resetDrm()
                        else -> postDrmFailure(drmResult)
                    }
                    else -> Unit
                }
            }

        }
    }

    private fun postDrmFailure(result: DrmResult) {
        // The fresh Exception supplies a stack trace to the error log.
        Timber.tag(tag)
            .e(
                Exception(),
                "failed to init drm. Got result: $result"
            )
        mutableDrmStatus.postValue(Unit)
    }


    companion object {
        val tag: String = DrmCheckViewModel::class.java.simpleName
    }

}
