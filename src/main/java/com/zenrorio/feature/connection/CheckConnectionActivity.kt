/*
 * Runs a startup connection check and routes the user from its outcome. StartViewModel.start()
 * emits either an error, which opens ErrorsActivity, or an offer message. A null message goes
 * straight to deep-link processing, and a non-null one opens ActivityOffer first.
 * DeepLinkViewModel then emits a target activity, a finish command or a parental PIN request. Each
 * child screen reports back through its own result launcher, and that result either feeds the next
 * step or restarts the check.
 */
package com.zenrorio.feature.connection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import app.ui.widgets.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityStartBinding
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import app.deeplink.DeepLinkNavigation
import app.deeplink.DeepLinkViewModel
import app.extensions.setActivityImmersive
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.connectivity.StartViewModel

class CheckConnectionActivity : BaseActivity(R.layout.common_splash_screen, false, false) {
    private val connectionViewModel by viewModel<StartViewModel>()
    private val navigationViewModel by viewModel<DeepLinkViewModel>()

    private val binding by viewBinding(ActivityStartBinding::bind, R.id.activity_start_root)

    /**
     * Only the default parental result code that also carries a parcelable ParentalControlResult
     * is passed to handleResult. A missing extra or any other result code discards the pending
     * deep-link action instead.
     */
    private val parentalControlLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            ParentalControlResult.defaultResultCode() -> {
                val data = result.data?.extras?.let { extras ->
                    BundleCompat.getParcelable(extras, "ParentalControlResult.KEY", ParentalControlResult::class.java)
                }
                if (data == null) {
                    navigationViewModel.clearPendingAction()
                    return@registerForActivityResult
                }
                navigationViewModel.handleResult(data)
            }

            else -> {
                navigationViewModel.clearPendingAction()
            }
        }
    }

    private val errorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // -7733 from the error screen closes this screen instead of retrying
        if (result.resultCode != -7733) {
            // Any result code except -7733, including RESULT_CANCELED when the user backs out of
            // the error screen, reruns the whole connection check.
            connectionViewModel.start()
        } else {
            finish()
        }
    }

    private val offerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleAuthResultCode(result.resultCode)
    }

    /**
     * The result code is ignored here, so returning from ActivityRalnoRa always resumes deep-link
     * processing.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        processIntent()
    }

    /**
     * Tells whether other activities sit below this one in the task.
     * finishAfterTransitionOrStartMain uses this to decide if finishing alone leaves something on
     * screen.
     */
    private fun isNotTaskRoot(): Boolean = !isTaskRoot

    companion object {
        private val TAG = CheckConnectionActivity::class.java.simpleName

        fun start(contextActivity: Activity) {
            val intent = Intent(contextActivity, CheckConnectionActivity::class.java)
            // Clearing the task makes this activity the new task root. A later finish command will
            // therefore open ActivityMain rather than just closing.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            contextActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are attached before start() is called below, so the check's first emissions
        // always reach them.
        with(connectionViewModel) {
            offers.observe(this@CheckConnectionActivity) { message -> processOffer(message) }
            errors.observe(this@CheckConnectionActivity) { error -> openErrorScreen(error) }
        }

        with(navigationViewModel) {
            navigationData.observe(this@CheckConnectionActivity) { data ->
                navigateToActivityForced(data)
            }
            commandData.observe(this@CheckConnectionActivity) {
                finishAfterTransitionOrStartMain()
            }
            parentalControlData.observe(this@CheckConnectionActivity) { data ->
                showParentalControlPin(data)
            }
        }

        connectionViewModel.start()
        setActivityImmersive()
    }

    private fun buildNavigationIntent(navigationInfo: DeepLinkNavigation): Intent {
        return Intent(this, navigationInfo.activityClass).apply {
            navigationInfo.extraBundle?.let { bundle ->
                putExtras(bundle)
            }
            // The target replaces the whole task, so pressing back from it cannot return to this
            // screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    private fun navigateToActivityForced(navigationInfo: DeepLinkNavigation) {
        val intent = buildNavigationIntent(navigationInfo)
        startActivity(intent)
        finishAfterTransition()
    }

    /**
     * When the activity is the task root, finishing alone would close the app. ActivityMain is
     * started first in that case.
     */
    private fun finishAfterTransitionOrStartMain() {
        if (isNotTaskRoot()) {
            finish()
        } else {
            val intent = Intent(this, ActivityMain::class.java)
            startActivity(intent)
            finishAfterTransition()
        }
    }

    private fun handleAuthResultCode(resultCode: Int) {
        // RESULT_OK from the offer screen continues to deep-link handling. Any other code, such as
        // a back press, routes through ActivityRalnoRa, whose return resumes deep-link handling
        // through authLauncher.
        when (resultCode) {
            Activity.RESULT_OK -> {
                processIntent()
            }

            else -> {
                openRalnoRa()
            }
        }
    }

    private fun processOffer(message: String?) {
        // A null message means there is no offer to show.
        if (message == null) {
            processIntent()
        } else {
            showOfferPage(message)
        }
    }

    private fun openRalnoRa() {
        authLauncher.launch(Intent(this, ActivityRalnoRa::class.java))
    }

    private fun processIntent() {
        navigationViewModel.processIntent(intent)
    }

    private fun openErrorScreen(error: ErrorsActivity.Error?) {
        val intent = Intent(this, ErrorsActivity::class.java).apply {
            // The extra key is the Error class's simple name. A null error is put as-is.
            putExtra(ErrorsActivity.Error::class.java.simpleName, error)
        }
        errorLauncher.launch(intent)
    }

    private fun showOfferPage(message: String) {
        ActivityOffer.start(this, offerLauncher, OfferPayload("", message))
    }

    private fun showParentalControlPin(contentData: ParentalControlContentData) {
        ActivityParentalControl.launch(this, parentalControlLauncher, ParentalControlRequest.VerifyPin(contentData = contentData))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes the later processIntent call read this new intent. The
        // check is then rerun from the start for it.
        setIntent(intent)
        connectionViewModel.start()
    }

}
