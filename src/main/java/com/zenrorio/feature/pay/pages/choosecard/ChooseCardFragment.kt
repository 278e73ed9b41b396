/*
 * Shows a payment-method picker for a leanback TV screen, with the rows grid hosted inside a
 * custom layout that holds titles, texts, promo and legal buttons and a progress bar. A view model
 * shared through Koin feeds every piece of on-screen state through LiveData observers, and item
 * clicks go back to it. The mail, add-card and document pages replace android.R.id.content on the
 * parent fragment manager and are added to the back stack. The mail and add-card pages report back
 * through fragment result listeners, which start payments. onCreateView must run first to set up
 * the binding, and onViewCreated then wires the adapter, listeners and observers.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.fragment.app.FragmentResultListener
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import com.zenrorio.R
import com.zenrorio.databinding.FragmentChoosePaymentMethodBinding
import com.zenrorio.feature.pay.pages.addcard.AddCardFragment
import com.zenrorio.feature.pay.pages.choosecard.model.ChooseCardMessages
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.mail.InputMailFragment
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.account.presenter.AccountBalancePresenter
import com.zenrorio.feature.profile.pages.account.presenter.AccountCreateBindingPresenter
import com.zenrorio.feature.profile.pages.account.presenter.AccountPaymentCardPresenter
import com.zenrorio.feature.profile.pages.support.about.DocumentTextFragment
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.utils.setExist
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.row.BaseListRowPresenter
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter
import com.zenrorio.util.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("RestrictedApi")
class ChooseCardFragment : RowsSupportFragment(), KoinComponent {

    private val logger: Logger by inject()
    private val settingsRepository: SettingsRepository by inject()
    /**
     * sharedViewModel scopes this view model to the host activity, so its state (for example
     * payState) is shared with other fragments that ask for the same type.
     */
    private val viewModel: ChooseCardViewModel by sharedViewModel()
    /**
     * Assigned in onCreateView, and every handler below reads it, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: FragmentChoosePaymentMethodBinding
    /**
     * Stays null until the first list arrives, and onCardBindingsReceived treats null as the sign
     * to build the row. It is not reset in onDestroyView.
     */
    private var paymentMethodsAdapter: ArrayObjectAdapter? = null

    /**
     * Outer selector for the fragment's rows, where ListRow is the only class given a presenter.
     */
    private fun buildFragmentPresenterSelector(): CustomClassPresenterSelector {
        return CustomClassPresenterSelector().apply {
            addClassPresenter(ListRow::class, BaseListRowPresenter(resources, null))
        }
    }

    /**
     * Inner selector for items inside the payment row, which picks a presenter by each item's
     * runtime subclass: card, LKItem or CreateBindingItem.
     */
    private fun createPresenterSelector(): CustomClassPresenterSelector {
        return CustomClassPresenterSelector().apply {
            addClassPresenter(
                PaymentMethodItem.PaymentCardItem::class,
                AccountPaymentCardPresenter(logger)
            )
            addClassPresenter(
                PaymentMethodItem.LKItem::class,
                AccountBalancePresenter(settingsRepository)
            )
            addClassPresenter(
                PaymentMethodItem.CreateBindingItem::class,
                AccountCreateBindingPresenter()
            )
        }
    }

    /**
     * Only the input-mail key is handled; other keys are ignored. If resultFrom returns null, no
     * payment is started.
     */
    private fun fragmentResultListener() =
        FragmentResultListener { requestKey, result ->
            when (requestKey) {
                "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST" -> {
                    // apply makes inputMailPayload and email resolve on the parsed result object.
                    InputMailFragment.resultFrom(result)?.apply {
                        viewModel.performPayWithEmailReceived(inputMailPayload, email)
                    }
                }
                else -> {}
            }
        }

    /**
     * The title joins the receipt header, "(", the formatted total and ")" with no space before
     * the parenthesis.
     */
    private fun getFragmentInputMailInstance(inputMailPayload: InputMailPayload): InputMailFragment =
        InputMailFragment.newInstance(
            getString(R.string.receipt_header) + "(" + inputMailPayload.totalPrice.toCorrectPriceWithCurrency(
                settingsRepository.currencyString
            ) + ")",
            inputMailPayload
        )

    /**
     * Both buttons share one listener that dispatches by view id.
     */
    private fun initButtonsClickListeners() {
        binding.promoButton.setOnClickListener(buttonClickListener)
        binding.legalButton.setOnClickListener(buttonClickListener)
        onItemViewClickedListener = paymentMethodClickListener
    }

    /**
     * Binding to viewLifecycleOwner ties every observer and result listener to the current view,
     * so a recreated view registers fresh ones without stacking duplicates.
     */
    private fun initObservers() {
        val lifecycleOwner = viewLifecycleOwner
        viewModel.title.observe(lifecycleOwner, ::onTitleReceived)
        viewModel.receiptInfo.observe(lifecycleOwner, ::onReceiptInfoReceived)
        viewModel.paymentMethodsRow.observe(lifecycleOwner, ::onCardBindingsReceived)
        viewModel.showAddCardMessage.observe(lifecycleOwner, ::showAddCardText)
        viewModel.openAddNewCardScreen.observe(lifecycleOwner, ::openAddNewCardScreen)
        // inputMail can emit null, and only a non-null payload opens the mail page.
        viewModel.inputMail.observe(lifecycleOwner) { it?.let(::showInputMailPage) }
        viewModel.serverMessages.observe(lifecycleOwner, ::onServerTextsReceived)
        viewModel.promoButton.observe(lifecycleOwner, ::onPromoButtonStateChanged)
        viewModel.legalButton.observe(lifecycleOwner, ::onLegalButtonStateChanged)
        viewModel.showProgressBar.observe(lifecycleOwner, ::showProgressBar)

        // These keys must match the ones the mail and add-card pages use when setting results on
        // this same parent fragment manager.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST",
            lifecycleOwner,
            fragmentResultListener()
        )

        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY",
            lifecycleOwner
        ) { _, result ->
            logger.d(TAG, "AddCardFragment returned with result")
            // The progress bar is shown at once, and in this file only the showProgressBar
            // observer hides it again. getString yields null when the email key is missing, and
            // that null is passed through.
            showProgressBar(true)
            viewModel.newBindingPay(result.getString("com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_KEY_EMAIL"))
        }
    }

    /**
     * An adapter already set on this instance is kept, so a recreated view keeps its existing
     * rows.
     */
    private fun initRowsAdapter() {
        if (adapter == null) {
            adapter = ArrayObjectAdapter().apply {
                presenterSelector = buildFragmentPresenterSelector()
            }
        }
    }

    private val paymentMethodClickListener = OnItemViewClickedListener { _, item, _, _ ->
        logger.d(TAG, "click item : $item")
        viewModel.onItemClicked(item)
    }

    private fun navigateToDocumentTextFragment(fragment: DocumentTextFragment) {
        parentFragmentManager.beginTransaction().apply {
            addToBackStack("DocumentTextFragment")
            replace(android.R.id.content, fragment)
        }.commit()
    }

    private fun onCardBindingsReceived(list: List<PaymentMethodItem>) {
        logger.d(TAG, "onCardBindingsReceived called with: list = ${list.map { "$it " }}")
        // The row adapter is built once; later updates only swap its items
        paymentMethodsAdapter?.setItems(list, null)
            ?: run {
                // On the first call the item adapter is built, filled and wrapped in a ListRow,
                // then stored so later lists only swap items.
                createPresenterSelector()
                    .run { ArrayObjectAdapter(this) }
                    .also { onCardsRowReceived(it, list) }
                    .also { paymentMethodsAdapter = it }
            }
    }

    /**
     * The adapter is new and empty here, so adding at index 0 fills it in list order.
     */
    private fun onCardsRowReceived(rowAdapter: ArrayObjectAdapter, list: List<PaymentMethodItem>) {
        rowAdapter.addAll(LIST_BEGINNING_INDEX, list)
        val listRow = ListRow(rowAdapter)
        logger.d(TAG, "onCardsRowReceived: size: ${list.size}")
        // doOnAttach runs at once if the grid is already attached and otherwise waits for the
        // first attach, so the main adapter is touched only once the grid is on screen.
        verticalGridView.doOnAttach {
            logger.d(TAG, "doOnAttach: ")
            adapter.let { mainAdapter ->
                (mainAdapter as? ArrayObjectAdapter)?.let { objectAdapter ->
                    if (objectAdapter.size() == 0) {
                        logger.d(TAG, "doOnAttach: add")
                        objectAdapter.add(0, listRow)
                    } else {
                        logger.d(TAG, "doOnAttach: replace")
                        objectAdapter.replace(0, listRow)
                    }
                }
            }
        }
    }

    private fun onLegalButtonStateChanged(state: Boolean) {
        binding.legalButton.setVisible(state)
    }

    private fun onLegalClicked() {
        logger.d(TAG, "onLegalClicked() called")
        navigateToDocumentTextFragment(DocumentTextFragment.newUserAgreementInstance())
    }

    private fun onLegalTextReceived(text: String?) {
        binding.legalText.setText(text)
    }

    private fun onOfferTextReceived(_offerText: String?) {
        binding.cardText.setText(_offerText)
    }

    private fun onPromoButtonStateChanged(state: Boolean) {
        binding.promoButton.setVisible(state)
    }

    private fun onPromoClicked() {
        logger.d(TAG, "onPromoClicked() called")
        navigateToDocumentTextFragment(DocumentTextFragment.newPromoRulesInstance(viewModel.getCampaignId()))
    }

    private fun onReceiptInfoReceived(text: String?) {
        binding.receiptInfoText.text = text
    }

    /**
     * One message object fans out to the legal, renewal and offer text views.
     */
    private fun onServerTextsReceived(chooseCardMessages: ChooseCardMessages) {
        onLegalTextReceived(chooseCardMessages.legalText)
        onSubsProlongationReceived(chooseCardMessages.renewalInfo)
        onOfferTextReceived(chooseCardMessages.offerText)
    }

    private fun onSubsProlongationReceived(_renewAllInfo: String?) {
        binding.subsProlongation.setText(_renewAllInfo)
    }

    /**
     * A null title clears both text views.
     */
    private fun onTitleReceived(title: TitleActionButtonRowPresenter.TitleActionRow?) {
        binding.titleText.setText(title?.title)
        binding.promText.setText(title?.secondaryTitle)
    }

    private fun openAddNewCardScreen(email: String?) {
        parentFragmentManager.beginTransaction().apply {
            addToBackStack(null)
            replace(android.R.id.content, AddCardFragment.newInstance(email))
        }.commit()
    }

    /**
     * The card text shows only when showText and payState.bindingOnly are both true. For example,
     * showText true with bindingOnly false hides it. If payState has no value, visibility is left
     * as it was.
     */
    private fun showAddCardText(showText: Boolean) {
        viewModel.payState.value?.apply {
            binding.cardText.setVisible(showText && bindingOnly)
        }
    }

    private fun showInputMailPage(inputMailPayload: InputMailPayload) {
        parentFragmentManager.beginTransaction().apply {
            addToBackStack("InputMailFragment")
            replace(android.R.id.content, getFragmentInputMailInstance(inputMailPayload))
        }.commit()
    }

    private fun showProgressBar(showProgress: Boolean) {
        logger.d(TAG, "showProgressBar $showProgress")
        binding.progressBar.setExist(showProgress)
    }

    /**
     * Inflated without attaching, and the leanback grid from super is placed into
     * binding.container so the rows sit inside the custom layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChoosePaymentMethodBinding.inflate(inflater, container, false)
        binding.container.addView(super.onCreateView(inflater, binding.container, savedInstanceState))
        binding.container.setBackgroundColor(ContextCompat.getColor(binding.container.context, R.color.backgroundPrimary))
        return binding.root
    }

    /**
     * Both result listeners are cleared by key, matching the two registered in initObservers.
     */
    override fun onDestroyView() {
        logger.d(TAG, "onDestroyView")
        super.onDestroyView()
        parentFragmentManager.clearFragmentResultListener("com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST")
        parentFragmentManager.clearFragmentResultListener("com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY")
    }

    /**
     * Runs on every resume, including a return from a page opened through the back stack.
     */
    override fun onResume() {
        super.onResume()
        viewModel.sendChooseCardScreenOpen()
    }

    /**
     * The adapter and click listeners are set before observers, because observer callbacks write
     * into the binding and the rows adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRowsAdapter()
        initButtonsClickListeners()
        initObservers()
    }

    /**
     * Ids other than the two buttons are ignored. binding is read at click time, after
     * onCreateView.
     */
    private val buttonClickListener = View.OnClickListener {
        when (it.id) {
            binding.promoButton.id -> onPromoClicked()
            binding.legalButton.id -> onLegalClicked()
        }
    }

    companion object {
        private const val TAG = "ChooseCardFragment"
        private const val LIST_BEGINNING_INDEX = 0
    }
}
