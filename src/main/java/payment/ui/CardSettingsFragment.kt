/*
 * Shows the current card with three buttons: toggle autopayment, go back, and delete. The card
 * comes from the activity-scoped view model through getCardItem, so setCardItem must have run
 * before this view is created or resumed. Otherwise the lateinit property throws. The autopayment
 * and delete buttons push a new screen through replaceFragment. Back goes through the dispatcher
 * and so through the base callback.
 */
package payment.ui

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.autopayment.CardManageFragment as AutopaymentCardManageFragment
import app.cardmanage.CardManageFragment
import app.payment.card.CardPaymentPresenter
import app.ui.binding.ButtonFrameTextBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class CardSettingsFragment : BaseCardFragment() {

    private val cardViewModel: StatisticViewModel by viewModel()
    private lateinit var binding: ButtonFrameTextBinding
    /**
     * Created per fragment instance rather than injected, and only used to build and bind the card
     * view.
     */
    private val cardPresenter: CardPaymentPresenter = CardPaymentPresenter()

    private fun showDeleteCardDialog() {
        replaceFragment(CardManageFragment(), "DeleteCardFragment")
    }

    private fun onAutopaymentClick(view: View) {
        showCardAutopayment()
    }

    private fun onBackClick(view: View) {
        // Routed through the dispatcher so the inherited callback decides between passing the
        // press on and finishing.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onDeleteClick(view: View) {
        showDeleteCardDialog()
    }

    private fun showCardAutopayment() {
        replaceFragment(AutopaymentCardManageFragment(), "CardAutopaymentFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonFrameTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from a pushed screen, so the event can be
        // sent several times.
        cardViewModel.sendStatisticEvent(getViewModel().getCardItem().position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter builds a holder whose view must be added to frameLayout by hand.
        val vh = cardPresenter.onCreateViewHolder(binding.frameLayout)
        binding.frameLayout.addView(vh.view)

        cardPresenter.onBindViewHolder(vh, getViewModel().getCardItem())
        // The label is chosen once here from autoPayment, for example "disable" when autoPayment
        // is true.
        binding.firstButton.text = if (getViewModel().getCardItem().autoPayment) getString(R.string.disable_autopayment) else getString(R.string.enable_autopayment)
        binding.firstButton.setOnClickListener { onAutopaymentClick(it) }
        binding.secondButton.setOnClickListener { onBackClick(it) }
        binding.thirdButton.setOnClickListener { onDeleteClick(it) }
    }

    companion object
}
