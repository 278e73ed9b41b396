/*
 * Shows a payment page in a WebView, with a progress bar that stays visible until the page loads.
 * The page URL comes from the intent extra WEB_PAY_PAGE_URL, and the activity finishes if there
 * are no extras or that key is missing. A page load error makes the view model fetch messages.
 * Each message it publishes opens an error dialog, and a null message dismisses the current
 * dialog. Closing or cancelling the dialog finishes the activity, and a back press sets RESULT_OK
 * before leaving.
 */
package com.zenrorio.feature.pay.pages.payweb

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import app.ui.widgets.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityPayBinding
import com.zenrorio.settings.model.Vendor
import app.extensions.extractError
import app.extensions.setImmersive
import app.extensions.setupWebView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import app.payment3.MessagesViewModel

class ActivityPayWeb : BaseActivity(R.layout.web_view), KoinComponent {
    private val viewModel: MessagesViewModel by viewModel()
    private lateinit var errorDialog: Dialog

    // 2131427608 is the id of the binding's root view
    val binding: ActivityPayBinding by viewBinding(ActivityPayBinding::bind, 2131427608)

    private fun showErrorDialog(errorMessage: String?) {
        if (errorMessage != null) showDialog(
            errorMessage,
            ::onErrorDialogClick,
            R.layout.error_dialog_single_message
        )
        else errorDialog.dismiss()
    }

    /**
     * Any earlier dialog is dismissed before the field is replaced, so only the newest dialog
     * stays on screen. The view lookups use safe calls because the given layout may not contain
     * every one of these views.
     */
    private fun showDialog(exceptionMessage: String?, onClickListener: View.OnClickListener, viewId: Int) {
        if (::errorDialog.isInitialized) errorDialog.dismiss()
        errorDialog = Dialog(this).apply {
            setContentView(viewId)
            setOnCancelListener(::onDialogCancel)
            findViewById<TextView>(R.id.tv_exception_message)?.text = exceptionMessage
            findViewById<Button>(R.id.btn_close_exception)?.setOnClickListener(onClickListener)
            findViewById<Button>(R.id.btn_okay)?.setOnClickListener(onClickListener)
            if (settings.getVendor() is Vendor.Sber) window?.setImmersive()
        }
        errorDialog.show()
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }

    /**
     * Only the close button is handled here. The okay button shares this listener but matches no
     * branch, so clicking it leaves the dialog open.
     */
    private fun onErrorDialogClick(view: View) {
        when (view.id) {
            R.id.btn_close_exception -> {
                errorDialog.dismiss()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback disables itself before dispatching the back press again, so the dispatcher
        // falls through to the default back handling instead of calling this callback a second
        // time.
        onBackPressedDispatcher.addCallback(this) {
            setResult(Activity.RESULT_OK)
            this.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }

        intent.extras?.let {
            openPayPage(it)
        } ?: finish()

        viewModel.message.observe(this) { showErrorDialog(it) }
    }

    private fun openPayPage(extras: Bundle) {
        val pageRequest = extras.getString("WEB_PAY_PAGE_URL") ?: return finish()
        "openPayPage: page request: $pageRequest"
        binding.progressBar.visibility = View.VISIBLE
        binding.webView.setupWebView(
            url = pageRequest,
            onPageLoaded = {
                binding.progressBar.visibility = View.GONE
            },
            onPageError = { request, error ->
                "error on webView: request: ${request?.url} error: ${error?.extractError()}"
                viewModel.fetchMessages()
            },
            onPageSslError = { error -> error.primaryError },
            resources = resources
        )

    }

    companion object
}
