/*
 * Base for the app's activities that logs lifecycle steps and makes the window immersive on the
 * Sber vendor. On creation it subscribes to DrmCheckViewModel's dataless failure signal, then asks
 * the ViewModel to run the base-URL and DRM checks chosen by the constructor flags. Every emission
 * after the stale one routes to showConnectionError, which subclasses may override.
 */
package app.ui.widgets

import com.zenrorio.R
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import app.device.vendor.DeviceVendorDetector
import app.extensions.setActivityImmersive
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.settings.model.Vendor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import timber.log.Timber

abstract class BaseActivity(@LayoutRes contentLayoutId: Int,
                            private val initDrm: Boolean = true,
                            private val checkBaseUrl: Boolean = true) : FragmentActivity(contentLayoutId), KoinComponent {

    /**
     * Resolved lazily from Koin on first read, which happens during onCreate, so it is unusable
     * before that.
     */
    protected val settings: DeviceVendorDetector by inject()
    private val drmViewModel: DrmCheckViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("activity ${javaClass.simpleName} created. Has savedState == null: ${savedInstanceState == null}")
        Timber.d("platform vendor is: ${settings.getVendor()::class.java.simpleName}")

        // Only Vendor.Sber switches to immersive mode; every other vendor keeps the default
        // window.
        when (settings.getVendor()) {
            is Vendor.Sber -> setActivityImmersive()
            else -> Unit
        }

        // The status carries no data: every new emission means a failure and shows the connection
        // error. A value already held by the surviving ViewModel was shown before recreation.
        var skipStale = drmViewModel.drmStatus.value != null
        // Bound to this activity's lifecycle, so the observer is removed when the activity is
        // destroyed and a recreated activity registers a fresh one.
        drmViewModel.drmStatus.observe(this) {
            if (skipStale) {
                skipStale = false
                return@observe
            }
            showConnectionError()
        }

        // Runs on every onCreate, including recreation; the ViewModel cancels any earlier DRM
        // collection job before starting another, so at most one collector runs.
        drmViewModel.startChecks(initDrm, checkBaseUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("activity ${javaClass.simpleName} destroyed")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("activity ${javaClass.simpleName} onSaveInstanceState")
    }

    override fun onStart() {
        super.onStart()
        Timber.d("activity ${javaClass.simpleName} started")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("activity ${javaClass.simpleName} onStop")
    }

    /**
     * By default shows a long toast with the connection error text, then opens
     * CheckConnectionActivity from this activity.
     */
    open fun showConnectionError() {
        showToast(getString(R.string.connection_error))
        CheckConnectionActivity.start(this)
    }

    private fun showToast(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).apply { show() }
    }

    companion object
}
