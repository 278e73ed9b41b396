/*
 * Shows a card-removal confirmation screen with the card drawn by PlainCardPresenter, its payment
 * system and masked number, and two buttons. The card comes from the base class's getViewModel(),
 * while removal goes through the injected CardRemovalViewModel. A deleteResult replaces this
 * screen with CardManageResultFragment. A message instead reveals a details section with a back
 * button. The binding is created in onCreateView and must exist before onViewCreated or
 * setupButtons touch it.
 */
package app.cardmanage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import com.zenrorio.feature.profile.pages.cardmanage.result.CardManageResultFragment
import app.payment.card.PlainCardPresenter
import app.ui.binding.ButtonFrameBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.ui.BaseCardFragment

class CardManageFragment : BaseCardFragment() {

    companion object

    private lateinit var binding: ButtonFrameBinding
    private val viewModel: CardRemovalViewModel by viewModel()
    private val cardPresenter = PlainCardPresenter()

    private fun showDeleteResult(cardManageResult: CardManageResult) {
        "onDeleteResult() called with: cardManageResult = $cardManageResult"
        replaceFragment(CardManageResultFragment.newInstance(cardManageResult), "CardManageResultFragment")
    }

    private fun onPayClick(view: View) {
        // Removes the same card item that onViewCreated displayed, fetching it again from the base
        // view model.
        viewModel.deleteCard(getViewModel().getCardItem())
    }

    private fun onCloseClick(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun onBackClick(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun setupButtons() {
        // Sets the inherited handled flag; this happens only after a message has arrived.
        handled = true
        binding.detailsSection.root.setVisible(true)
        // Focus moves to the newly shown button so it can be pressed straight away.
        binding.detailsSection.button.requestFocus()
        binding.detailsSection.button.setOnClickListener { view ->
            onBackClick(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonFrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The holder is created against frameLayout but is not attached by the presenter, so it is
        // added by hand on the next line.
        val holder = cardPresenter.onCreateViewHolder(binding.frameLayout)
        binding.frameLayout.addView(holder.view)

        binding.infoSection.nameView.text = requireContext().getString(R.string.card_manage_remove_card)
        val card = getViewModel().getCardItem()
        cardPresenter.onBindViewHolder(holder, card)

        // Null fields become empty text around the two-space separator, so a missing payment
        // system leaves the line starting with two spaces.
        binding.infoSection.valueView.text = String.format("%s  %s", card.paymentSystem ?: "", card.dotMaskedPan ?: "")


        // Without auto payment, unitView keeps whatever text the layout gives it.
        if (card.autoPayment) {
            binding.infoSection.unitView.text = getString(R.string.auto_payment)
        }

        // The second button triggers deletion and the first closes the screen, whatever the
        // handler names suggest.
        binding.secondButton.setOnClickListener { view: View ->
            onPayClick(view)
        }

        binding.firstButton.setOnClickListener { view: View ->
            onCloseClick(view)
        }

        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            showDeleteResult(result)
        }

        // The message's content is ignored; any emission just reveals the back button.
        viewModel.message.observe(viewLifecycleOwner) {
            setupButtons()
        }
    }

}
