/*
 * Shows a leanback rows screen for choosing a payment method. The rows fragment's own grid is
 * wrapped in an inflated layout, and a single row of payment items is built inside it. LiveData
 * from the activity-scoped PayViewModel is mirrored into texts, button visibility and a progress
 * bar. Item and button clicks go back to the view model or open document, email-input and add-card
 * screens by replacing android.R.id.content. Those screens answer through two fragment-result
 * keys, which are listened to per view lifecycle and cleared in onDestroyView.
 */
package app.websocket

import com.zenrorio.R
import addcard.AddCardFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.extensions.CurrencyFormat
import app.promo.DocumentFragment
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.databinding.FragmentChoosePaymentMethodBinding
import com.zenrorio.tools.utils.setVisible as setInvisible
import com.zenrorio.tools.utils.setVisible
import app.ui.widgets.KClassPresenterSelector as PresenterSelector
import app.cardchoice.ChooseCardMessages
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.mail.InputMailFragment
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import app.tv.presenter2.CustomListRowPresenter
import com.zenrorio.ui.presenters.row.TitleActionButtonRowPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import profile.payment.BalancePresenter
import profile.payment.CardPresenter
import profile.payment.PlaceholderPresenter

class ChooseCardFragment : RowsSupportFragment(), KoinComponent {
    /**
     * Assigned in onCreateView; touching it before then throws.
     */
    private lateinit var binding: FragmentChoosePaymentMethodBinding
    /**
     * Stays null until the first list of payment items arrives. After that, each later list reuses
     * this adapter instead of building a new row.
     */
    private var cardsAdapter: ArrayObjectAdapter? = null

    /**
     * Supplies the currency string for the email-page title and is handed to BalancePresenter.
     */
    private val cardFormatter: SettingsRepository by inject()
    /**
     * Scoped to the activity, so every other fragment that uses the activity as owner shares this
     * same instance and its state.
     */
    private val viewModel: PayViewModel by viewModel(ownerProducer = { requireActivity() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChoosePaymentMethodBinding.inflate(inflater, container, false)
        with(binding.container) {
            // The grid created by super.onCreateView is nested inside the custom layout. Passing
            // the container as parent lets the grid get matching layout params.
            addView(super.onCreateView(inflater, this, savedInstanceState))
            setBackgroundColor(ContextCompat.getColor(context, R.color.gs_gray_2))
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any result still stored under these keys, so a stale result is not handed to a
        // later view.
        parentFragmentManager.clearFragmentResult("com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST")
        parentFragmentManager.clearFragmentResult("com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from a screen on the back
        // stack.
        viewModel.trackScreenOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers are registered. If the rows adapter were null when the
        // card list arrives, addCardsRow would silently drop the row.
        setupRowsAdapter()
        bindButtons()
        observeViewModel()
    }

    private fun createRowPresenterSelector(): PresenterSelector {
        val result = PresenterSelector()
        // Only ListRow has a presenter, so any other row type added to the adapter would have
        // nothing to render it.
        result.register(
            ListRow::class,
            CustomListRowPresenter(resources, null)
        )
        return result
    }

    private fun bindButtons() {
        binding.promoButton.setOnClickListener(clickListener)
        binding.legalButton.setOnClickListener(clickListener)
        onItemViewClickedListener = itemClickListener
    }

    private fun observeViewModel() {
        val lifecycleOwner = viewLifecycleOwner
        with(viewModel) {
            contentStateValue.observe(lifecycleOwner) { onTitleReceived(it) }
            registrationHintState.observe(lifecycleOwner) { onReceiptInfoReceived(it) }
            paymentMethodsStateValue.observe(lifecycleOwner) { onCardBindingsReceived(it) }
            // The empty-list flag is combined with whatever recurrent state the view model holds
            // at that moment. A later change in that state alone does not re-run this check.
            paymentMethodsEmptyStateValue.observe(lifecycleOwner, ::showAddCardText)
            // Null emails are ignored; only a non-null value opens the add-card screen.
            emailInputStateValue.observe(lifecycleOwner) { it?.let(::openAddNewCardScreen) }
            inputMailState.observe(lifecycleOwner, ::showInputMailPage)
            paymentTextsValueState.observe(lifecycleOwner, ::onServerTextsReceived)
            isSubscriptionState.observe(lifecycleOwner, ::onPromoButtonStateChanged)
            hasOfferStateValue.observe(lifecycleOwner, ::onLegalButtonStateChanged)
            progressState.observe(lifecycleOwner, ::showProgressBar)
        }

        // Tied to the view lifecycle, so the listener is removed when the view is destroyed and
        // registered again when it is rebuilt.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST",
            lifecycleOwner,
            createInputMailResultListener()
        )

        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY",
            lifecycleOwner
        ) { _, bundle ->
            showProgressBar(true)
            // Bundle.getString yields null when the email key is absent, so payWithOffer can
            // receive null. The progress bar is shown before the call is made.
            viewModel.payWithOffer(bundle.getString("com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_KEY_EMAIL"))
        }
    }

    private fun setupRowsAdapter() {
        // The guard keeps the existing rows adapter, and its cards row, when the view is
        // recreated.
        if (adapter == null) {
            adapter = ArrayObjectAdapter()
            adapter.setPresenterSelector(createRowPresenterSelector())
        }
    }

    // Обновляем ряд с картами
    private fun onCardBindingsReceived(items: List<PaymentMethodItem>) {
        // Example: a first list of three items builds a new row. A second list of two items then
        // replaces the contents through setItems with a null diff callback, so the row is refilled
        // rather than diffed.
        if (cardsAdapter != null) {
            cardsAdapter?.setItems(items, null)
        } else {
            val cardsRowAdapter = ArrayObjectAdapter(createCardPresenterSelector())
            addCardsRow(cardsRowAdapter, items)
            cardsAdapter = cardsRowAdapter
        }
    }

    private fun createCardPresenterSelector(): PresenterSelector {
        return PresenterSelector()
            .register(PaymentMethodItem.PaymentCardItem::class, CardPresenter())
            .register(
                PaymentMethodItem.LKItem::class,
                BalancePresenter(cardFormatter)
            )
            .register(PaymentMethodItem.Placeholder::class, PlaceholderPresenter())
    }

    private fun addCardsRow(rowAdapter: ArrayObjectAdapter, list: List<PaymentMethodItem>) {
        // The adapter is new and empty here, so the items simply fill it from position 0.
        rowAdapter.addAll(0, list)
        val cardsRow = ListRow(rowAdapter)
        val gridView = verticalGridView
        // The cards row always goes to slot 0. It is added when the rows adapter is empty and
        // replaces the existing row otherwise, so at most one cards row exists. If the grid is not
        // attached yet, this placement waits until it is.
        if (gridView.isAttachedToWindow) {
            val current = adapter as? ArrayObjectAdapter
            if (current != null) {
                if (current.size() == 0) {
                    current.add(0, cardsRow)
                } else {
                    current.replace(0, cardsRow)
                }
            }
        } else {
            gridView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View?) {
                        // The listener removes itself so the deferred placement happens only once.
                        gridView.removeOnAttachStateChangeListener(this)
                        val current = adapter as? ArrayObjectAdapter
                        if (current != null) {
                            if (current.size() == 0) {
                                current.add(0, cardsRow)
                            } else {
                                current.replace(0, cardsRow)
                            }
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View?) {
                        // Nothing.
                    }
                }
            )
        }
    }

    // Обновляем надпись оферты
    private fun setOfferText(offer: String?) {
        binding.cardText.text = offer
    }

    // Обновляем надпись о продлении подписки
    private fun setRenewAllInfo(renewAllInfo: String?) {
        binding.subsProlongation.text = renewAllInfo
    }

    // Обновляем значение надписи оплаты
    private fun onReceiptInfoReceived(receiptInfo: String?) {
        binding.receiptInfoText.text = receiptInfo
    }

    private fun setLegalText(legalText: String?) {
        binding.legalText.text = legalText
    }

    private fun onServerTextsReceived(messages: ChooseCardMessages) {
        setLegalText(messages.legalText)
        setRenewAllInfo(messages.renewalInfo)
        // Only the offer text passes through the view model before being shown; the legal and
        // renewal texts are set as received.
        setOfferText(viewModel.getEmailOrDefault(messages.offerText))
    }

    // Обновляем заголовки
    private fun onTitleReceived(title: TitleActionButtonRowPresenter.TitleActionRow?) {
        binding.titleText.text = title?.title
        binding.promText.text = title?.secondaryTitle
    }

    // Передаёт введённую почту во viewModel
    private fun createInputMailResultListener() = FragmentResultListener { requestKey, bundle ->
        when (requestKey) {
            "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST" -> {
                // A bundle that resultFrom cannot read yields null and is ignored, leaving the
                // view model untouched.
                InputMailFragment.resultFrom(bundle)?.let {
                    viewModel.onInputMailReceived(
                        it.inputMailPayload,
                        it.email
                    )
                }
            }
        }
    }

    private fun onButtonClicked(view: View) {
        // Both buttons share one listener and are told apart by view id. Any other id does
        // nothing.
        when (view.id) {
            binding.promoButton.id -> {
                openPromoDocument()
            }

            binding.legalButton.id -> {
                openDocument()
            }
        }
    }

    private fun openDocument() {
        showFragment(DocumentFragment.newUserAgreementInstance())
    }

    private fun openPromoDocument() {
        showFragment(DocumentFragment.newPromoRulesInstance(viewModel.offerCode))
    }

    private fun openAddNewCardScreen(email: String) {
        parentFragmentManager.beginTransaction().apply {
            // Replacing the whole content container destroys this view. The result listeners are
            // therefore registered again when the user returns, and a result stored meanwhile is
            // delivered then.
            addToBackStack(null)
            replace(android.R.id.content, AddCardFragment.newInstance(email))
        }.commit()
    }

    private fun showInputMailPage(inputMailPayload: InputMailPayload) {
        parentFragmentManager.beginTransaction().apply {
            // The back-stack entry is named after the input fragment's class, unlike the unnamed
            // add-card entry.
            addToBackStack(InputMailFragment::class.java.simpleName)
            replace(android.R.id.content, buildInputMailFragment(inputMailPayload))
        }.commit()
    }

    private fun buildInputMailFragment(
        inputMailPayload: InputMailPayload
    ): InputMailFragment {
        return InputMailFragment.newInstance(
            getString(R.string.label_enter_email) + "(${CurrencyFormat.formatPrice(inputMailPayload.totalPrice, cardFormatter.currencyString)})",
            inputMailPayload
        )
    }

    private fun showFragment(fragment: DocumentFragment) {
        parentFragmentManager.beginTransaction().apply {
            // Every document screen goes on the back stack under the same entry name.
            addToBackStack("DocumentTextFragment")
            replace(android.R.id.content, fragment)
        }.commit()
    }

    private fun onLegalButtonStateChanged(legalButtonEnabled: Boolean) {
        // setInvisible is an import alias of the same setVisible used for the progress bar, so the
        // flag is passed straight through.
        binding.legalButton.setInvisible(legalButtonEnabled)
    }

    private fun onPromoButtonStateChanged(promoButtonEnabled: Boolean) {
        binding.promoButton.setInvisible(promoButtonEnabled)
    }

    private fun handleItemClick(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Only the clicked item reaches the view model; the view holders and the row are ignored.
        viewModel.onItemClick(item)
    }

    private fun showProgressBar(show: Boolean) {
        binding.progressBar.setVisible(show)
    }

    private fun showAddCardText(cardsIsEmpty: Boolean) {
        // This is a one-off read of the current value. While it is null, the card text visibility
        // is left unchanged.
        val recurrentState = viewModel.recurrentStateValue.value
        if (recurrentState != null) {
            // The flag is true only when the list is empty and the recurrent state is set.
            // Example: an empty list with recurrent false passes false.
            binding.cardText.setInvisible(cardsIsEmpty && recurrentState.recurrent)
        }
    }

    /**
     * Property initializers run at construction, so both listeners exist before bindButtons reads
     * them in onViewCreated.
     */
    private val clickListener = View.OnClickListener { onButtonClicked(it) }

    private val itemClickListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        handleItemClick(itemViewHolder, item, rowViewHolder, row)
    }
}
