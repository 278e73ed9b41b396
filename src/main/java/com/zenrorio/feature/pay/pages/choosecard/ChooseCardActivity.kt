/*
 * Runs the checkout screen for one PayItem. The PayItem arrives in the intent extras, is handed to
 * PayViewModel, and ChooseCardFragment is shown in the content container. After that the activity
 * only reacts to the view model's LiveData streams: it swaps result screens or the HomeActivity
 * fragment in and out of android.R.id.content, shows toasts and dialogs, and launches the web-pay
 * and tariff screens. It finishes through one of three routes: a web-pay success, a navigation
 * code from the view model, or a fragment result posted by FragmentWaitDirectPaymentResult.
 * Callers build the intent with createIntent and read the outcome with getResultCode and
 * getPayResult.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.widget.Action
import app.ui.widgets.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityChooseCardBinding
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.lk.TariffActivity
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.tvod.model.Payload
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.extensions.registerActivityResult
import app.ui.HomeActivity
import app.buy.toContentType
import app.offer.OfferItemAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import app.websocket.ChooseCardFragment
import app.websocket.PayViewModel
import pay.viewmodel.FragmentWaitDirectPaymentResult

class ChooseCardActivity : BaseActivity(R.layout.container_frame), KoinComponent {
    companion object {
        /**
         * Result code that finishWithResult sets only when a PayResult is present, so callers must
         * compare against getResultCode() rather than RESULT_OK.
         */
        private const val RESULT_CODE = 180661575
        private const val EXTRA_REQUEST = "com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard.REQUEST"
        private const val EXTRA_RESULT = "com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard.RESULT_BUNDLE"

        fun getResultCode() = RESULT_CODE

        /**
         * Reads the PayResult from the extras of the returned Intent, giving null if the extra is
         * absent.
         */
        fun getPayResult(bundle: Bundle) = BundleCompat.getParcelable(bundle, EXTRA_RESULT, PayResult::class.java)

        /**
         * A null bundle gives null, and onCreate force-unwraps the value, so an intent without the
         * PayItem extra crashes at startup.
         */
        private fun getPayItem(bundle: Bundle?): PayItem? =
            if (bundle != null) BundleCompat.getParcelable(bundle, EXTRA_REQUEST, PayItem::class.java) else null

        fun createIntent(context: Context, payItem: PayItem): Intent {
            return Intent(context, ChooseCardActivity::class.java)
                .putExtra(EXTRA_REQUEST, payItem)
        }

        /**
         * The action must be an OfferItemAction: the safe cast only feeds offerGroupName, while
         * the hard cast for offerItem throws ClassCastException for any other Action.
         */
        fun createFilmItem(buyItem: BuyItem, action: Action): PayItem.PayContentItem.FilmItem {
            val id = buyItem.reloadActionsId
            val offerGroupName = (action as? OfferItemAction)?.offerGroupName
            val contentType = buyItem.toContentType()
            val priceInfo = (action as OfferItemAction).offerItem
            val price = buyItem.balance

            // seasonId is filled only for season purchases and stays null for every other BuyItem.
            val itemId = when (buyItem) {
                is BuyItem.VodBuy.SeasonBuyItem -> buyItem.seasonMetadataId
                else -> null
            }

            return PayItem.PayContentItem.FilmItem(
                filmId = id,
                seasonId = itemId,
                offerGroupName = offerGroupName,
                contentType = contentType,
                offerItem = priceInfo,
                balance = price
            )
        }

        fun createLKPayItem(balance: Double, receiptEmail: String) =
            PayItem.LKPayItem(amount = balance, receiptEmail = receiptEmail)
    }

    private val binding by viewBinding(ActivityChooseCardBinding::bind, R.id.choose_card_container)

    private val payViewModel: PayViewModel by viewModel()

    private val dialogBuilder: DialogBuilder = MessageDialog()

    /**
     * Whatever fragment currently occupies the content container; it is null until a fragment has
     * been added there.
     */
    private val contentFragment
        get() = supportFragmentManager.findFragmentById(android.R.id.content)

    /**
     * Launchers are created as property initializers because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val payWebLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onPayWebResult
        )

    /**
     * When the tariff screen returns, the callback reloads the payment data.
     */
    private val tariffLauncher = registerActivityResult {
        payViewModel.loadPayData()
    }

    /**
     * Kept separate from payWebLauncher because order payments pass the returned code to the view
     * model instead of finishing directly.
     */
    private val orderPayWebLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onOrderPayResult
        )

    private fun createPayWebIntent(url: String) = Intent(this, ActivityPayWeb::class.java)
        .putExtras(bundleOf("WEB_PAY_PAGE_URL" to url))

    /**
     * Does nothing when the container is empty. The match uses exact javaClass equality, so only a
     * HomeActivity instance, not a subclass, switches to the failure result screen. Otherwise the
     * text is toasted, and empty text is skipped.
     */
    private fun showConfirmationMessage(text: String) {
        contentFragment?.let {
            when (it.javaClass) {
                HomeActivity::class.java -> showPaymentResultFragment(false, text)
                else -> if (text.isNotEmpty()) showToast(text)
            }
        }
    }

    /**
     * Success counterpart of showConfirmationMessage. Outside HomeActivity it toasts even empty
     * text and then sends RESULT_OK through the view model.
     */
    private fun showPaymentMessage(text: String) {
        contentFragment?.let {
            when (it.javaClass) {
                HomeActivity::class.java -> showPaymentResultFragment(true, text)
                else -> {
                    showToast(text)
                    payViewModel.sendNavigation(Activity.RESULT_OK)
                }
            }
        }
    }

    private fun handleConfirmationPayload(payload: Payload.GetConfirmation) {
        payViewModel.handleConfirmation(payload)

        // contentItems must be non-empty, because first() throws NoSuchElementException. A null
        // message becomes an empty string, which suppresses the toast.
        val message = payload.contentItems.first().message

        showConfirmationMessage(message ?: "")
    }

    private fun handleOrderPayload(payload: Payload.GetOrder) {
        payViewModel.hideLoading()
        payViewModel.handleOrderDelivery(payload)

        // Falls back to the generic payment error string when the order carries no message.
        val message = payload.message ?: getString(R.string.payment_error_message)

        showMessageDialog(message)
    }

    /**
     * Only order and confirmation payloads are handled; any other Payload is ignored.
     */
    private fun handlePayload(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                handleOrderPayload(payload)
            }
            is Payload.GetConfirmation -> {
                handleConfirmationPayload(payload)
            }
            else -> {}
        }
    }

    private fun showConnectionError(isAllConnectionLost: Boolean) {
        // true means no connection at all and false means the connection dropped; both cases show
        // the failure result screen.
        val message = when (isAllConnectionLost) {
            true -> getString(R.string.connection_status_not_connect)
            false -> getString(R.string.connection_status_lose)
        }

        showPaymentResultFragment(false, message)
    }

    private fun onPayFromNewCardPrepared(basket: String) {
        payWebLauncher.launch(createPayWebIntent(basket))
    }

    /**
     * With a PayResult, the activity returns RESULT_CODE plus the parcelable extra. With null it
     * returns plain RESULT_OK and no data.
     */
    private fun finishWithResult(payResult: PayResult?) {
        if (payResult != null) {
            setResult(RESULT_CODE, Intent().putExtra(EXTRA_RESULT, payResult))
        } else {
            setResult(Activity.RESULT_OK)
        }

        finish()
    }

    private fun finishWithCode(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    private fun handleConfirmationResult(payload: Payload.GetConfirmation) {
        val message = payload.contentItems.first().message

        showPaymentMessage(message ?: "")
    }

    private fun handleOrderResult(payload: Payload.GetOrder) {
        // An order without a URL leaves the screen unchanged.
        payload.url?.let(::openPayWeb)
    }

    private fun handlePayloadResult(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                handleOrderResult(payload)
            }
            is Payload.GetConfirmation -> {
                handleConfirmationResult(payload)
            }
            else -> {}
        }
    }

    private fun showHomeFragment() {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HomeActivity())
            .commit()
    }

    /**
     * Only RESULT_OK closes the activity; any other code keeps the card chooser open.
     */
    private fun onPayWebResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun openPayWeb(url: String) = orderPayWebLauncher.launch(createPayWebIntent(url))

    /**
     * Forwards the returned code unchanged, including RESULT_CANCELED, to the view model.
     */
    private fun onOrderPayResult(result: ActivityResult) = payViewModel.sendNavigation(result.resultCode)

    private fun openTariff(payItem: PayItem) {
        (payItem as? PayItem.LKPayItem)?.let {
            tariffLauncher.launch(TariffActivity.createIntent(this, it.amount))
        }
    }

    private fun subscribeToPaymentResult() {
        // The key must equal the one FragmentWaitDirectPaymentResult posts under. If fromBundle
        // yields null, the activity finishes with RESULT_OK.
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.REQUEST",
            this
        ) { _, result ->
            finishWithResult(FragmentWaitDirectPaymentResult.fromBundle(result))
        }
    }

    private fun showMessageDialog(message: String) {
        contentFragment?.let {
            when (it.javaClass) {
                HomeActivity::class.java -> showPaymentResultFragment(false, message)
                else -> dialogBuilder.show(message, this)
            }
        }
    }

    private fun showPaymentResultFragment(isSuccessFull: Boolean, message: String) {
        // replace discards whatever fragment sits in the content container and passes the view
        // model's current PayItem to the result screen.
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content,
                FragmentWaitDirectPaymentResult.newInstance(isSuccessFull, message, payViewModel.getPayItem())
            )
            .commit()

        // The commit above is asynchronous, so the lookup in setHomeFragmentVisible can still see
        // the fragment shown before the replace.
        setHomeFragmentVisible(false)
    }

    /**
     * Driven by loadingStateValue. true adds a new HomeActivity fragment on top of the container,
     * without replacing it. false removes it only when it is the current content fragment, using
     * commitAllowingStateLoss so this can run after state has been saved.
     */
    private fun setHomeFragmentVisible(isVisible: Boolean) {
        if (isVisible) {
            showHomeFragment()
        } else {
            val fragment = contentFragment

            if (fragment is HomeActivity) {
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun showPayFragment() {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ChooseCardFragment())
            .commit()
    }

    private fun showToast(message: String) {
        Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each stream maps to one handler. Several streams end in showMessageDialog, which picks
        // either the result screen or a dialog depending on the current fragment.
        with(payViewModel) {
            loadingStateValue.observe(this@ChooseCardActivity, ::setHomeFragmentVisible)
            confirmationTextState.observe(this@ChooseCardActivity, ::showMessageDialog)
            orderEventState.observe(this@ChooseCardActivity, ::handlePayloadResult)
            payloadState.observe(this@ChooseCardActivity, ::handlePayload)
            navigationState.observe(this@ChooseCardActivity, ::finishWithCode)
            errorMessageState.observe(this@ChooseCardActivity) { it?.let(::showMessageDialog) }
            infoMessageState.observe(this@ChooseCardActivity, ::showMessageDialog)
            refillErrorState.observe(this@ChooseCardActivity) { showPaymentMessage(it ?: "") }
            refillUrlState.observe(this@ChooseCardActivity) { it?.let(::onPayFromNewCardPrepared) }
            lkPayRequestState.observe(this@ChooseCardActivity, ::openTariff)
            status.observe(this@ChooseCardActivity, ::showConnectionError)
        }

        // The PayItem is required here; a missing extra throws NullPointerException.
        payViewModel.setPayItem(getPayItem(intent?.extras)!!)

        // After recreation, FragmentManager restores the fragments itself, so adding
        // ChooseCardFragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showPayFragment()
        }
        // Registered on every onCreate because fragment result listeners are tied to this activity
        // instance's lifecycle.
        subscribeToPaymentResult()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
