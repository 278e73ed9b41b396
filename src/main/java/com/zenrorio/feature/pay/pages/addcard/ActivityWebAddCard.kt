/*
 * Shows a payment page in a web view once the view model delivers a basket response, and turns
 * view model messages into an error dialog that closes the screen. onCreate wires four LiveData
 * streams to handlers: the basket result feeds loadPaymentPage, messages feed showErrorDialog, and
 * both connection streams go to base-class handlers, with fetchTokenAndPay as the retry action.
 * Page load and SSL failures ask the view model for messages, which come back through the message
 * stream as a dialog. Back press is handled only between onResume and onPause.
 */
package com.zenrorio.feature.pay.pages.addcard

import addcard.PaymentViewModel
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.databinding.ActivityPayBinding
import com.zenrorio.feature.router.BaseMdsActivity
import com.zenrorio.settings.model.Vendor
import app.extensions.setImmersive
import app.extensions.setupWebView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityWebAddCard : BaseMdsActivity(R.layout.activity_pay), org.koin.core.component.KoinComponent {
    companion object;

    private val viewModel: PaymentViewModel by viewModel()
    /**
     * Assigned only by showErrorDialog, and read only from that dialog's button listener, so it is
     * set by the time a click arrives.
     */
    private lateinit var errorDialog: Dialog

    // Back press leaves the page and reports success to the caller
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    val binding: ActivityPayBinding by viewBinding(ActivityPayBinding::bind, R.id.payRoot)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // Each observer is bound to this activity's lifecycle, so callbacks stop once it is
            // destroyed.
            getPaymentResult().observe(this@ActivityWebAddCard) { handleBasket(it) }
            getMessage().observe(this@ActivityWebAddCard) { showError(it) }
            status.observe(this@ActivityWebAddCard) { showConnectionLostDialog(it) }
            statusSource.observe(this@ActivityWebAddCard) {
                // The lambda is the retry action handed to the base-class connection handler.
                handleConnectionState(it) { viewModel.fetchTokenAndPay() }
            }
        }
    }

    private fun handleBasket(basketResponseType: PayServiceBasketResponseType) {
        // results carries the page URL; a null or empty value closes the screen in
        // loadPaymentPage.
        loadPaymentPage(basketResponseType.results)
    }

    private fun showError(errorText: String) {
        showErrorDialog(errorText, ::onErrorButtonClick, R.layout.dialog_pay_error_info)
    }

    private fun onErrorButtonClick(view: View) {
        if (view.id == R.id.mainActionButton) {
            errorDialog.dismiss()
            this.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Added on every resume and removed on every pause, so the callback is registered at most
        // once and only while the activity is in the foreground.
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressCallback.remove()
    }

    private fun loadPaymentPage(url: String?) {
        // Finishing here without setResult leaves the caller with the default canceled result.
        if (url.isNullOrEmpty()) {
            this.finish()
            return
        }
        // The progress bar stays until onPageLoaded swaps it for the web view. Load errors and SSL
        // errors both go to the same view model handler.
        binding.progressBar.visibility = View.VISIBLE
        with(binding.webView) {
            setupWebView(
                url,
                onPageLoaded = {
                    binding.progressBar.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                },
                onPageError = { _, _ ->
                    viewModel.fetchTokenAndRequestMessages()
                },
                onPageSslError = {
                    viewModel.fetchTokenAndRequestMessages()
                },
                resources = this@ActivityWebAddCard.resources
            )
        }
    }


    private fun showErrorDialog(
        exceptionMessage: String,
        onClickListener: View.OnClickListener,
        view: Int,
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(view)

        // Cancelling the dialog also finishes the activity, just as the main button does.
        dialog.setOnCancelListener(::onErrorDialogCancel)
        dialog.findViewById<TextView>(R.id.errorText)?.text = exceptionMessage
        dialog.findViewById<Button>(R.id.mainActionButton)?.setOnClickListener(onClickListener)
        dialog.findViewById<Button>(R.id.mainActionButtonAlone)?.setOnClickListener(onClickListener)
        if (settings.getVendor() is Vendor.Sber) {
            dialog.window?.setImmersive()
        }
        dialog.show()
        // Kept so the button listener can dismiss this instance; a later call replaces the
        // reference.
        errorDialog = dialog
    }

    private fun onErrorDialogCancel(dialog: DialogInterface) {
        dialog.dismiss()
        this.finish()
    }

}
