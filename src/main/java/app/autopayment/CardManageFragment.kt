/*
 * Drives a card-management screen built on a button panel. onViewCreated wires two buttons,
 * observes four LiveData streams and then asks AutopaymentViewModel to build display data from the
 * card item that getViewModel() supplies. The first button sends that card to onActionPressed. An
 * actionPressed emission reveals a details section with its own close button, and a
 * cardManageResult emission replaces this screen with CardManageResultFragment. The back and close
 * handlers both pop the activity's back stack.
 */
package app.autopayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.autopayment2.AutopaymentFragmentData
import app.leanback2.ParcelableArgHolder
import app.ui.binding.ButtonPanelBinding
import app.ui.ext.isVisible
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.cardmanage.result.CardManageResultFragment
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.ui.BaseCardFragment

class CardManageFragment : BaseCardFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ButtonPanelBinding

    private val viewModel by viewModel<AutopaymentViewModel>()

    /**
     * The companion inherits ParcelableArgHolder typed to PaymentCardItem, tying this fragment's
     * argument holder to that card class.
     */
    companion object : ParcelableArgHolder<PaymentMethodItem.PaymentCardItem>(PaymentMethodItem.PaymentCardItem::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ButtonPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstButton.setOnClickListener { onPayClick(it) }
        binding.secondButton.setOnClickListener { onBackClick(it) }

        // Offer text is written only while the details section is hidden, so once setupCloseButton
        // shows it, later offer values no longer overwrite the unit text.
        getViewModel().offerText.observe(viewLifecycleOwner, Observer {
            if (!binding.detailsSection.root.isVisible) {
                binding.infoSection.unitView.text = it
            }
        })
        viewModel.fragmentData.observe(viewLifecycleOwner, Observer {
            fillFragmentData(it)
        })
        viewModel.actionPressed.observe(viewLifecycleOwner, Observer {
            setupCloseButton()
        })
        viewModel.cardManageResult.observe(viewLifecycleOwner, Observer {
            showResult(it)
        })

        // Runs last, after every observer is registered; its result comes back through
        // fragmentData into fillFragmentData.
        viewModel.buildFragmentData(getViewModel().getCardItem())
    }

    private fun fillFragmentData(data: AutopaymentFragmentData) {
        "fillFragmentData() called with: data = $data"
        binding.imageView.setImageResource(data.imageId)
        binding.firstButton.text = data.actionButtonText
        binding.infoSection.apply {
            nameView.text = data.title
            valueView.text = data.subtitle
        }
    }

    private fun showResult(cardManageResult: CardManageResult) {
        "onActionResult() called with: cardManageResult = $cardManageResult"
        // The tag gives the result screen a fixed name in the fragment manager.
        replaceFragment(CardManageResultFragment.newInstance(cardManageResult), "CardManageResultFragment")
    }

    private fun onPayClick(view: View) {
        viewModel.onActionPressed(getViewModel().getCardItem())
    }

    private fun onBackClick(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun onCloseClick(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Runs on each actionPressed emission and sets the inherited handled flag before showing the
     * details section.
     */
    private fun setupCloseButton() {
        handled = true
        binding.detailsSection.root.setVisible(true)
        // Focus moves to the close button so key input lands there as soon as the section appears.
        binding.detailsSection.button.requestFocus()
        binding.detailsSection.button.setOnClickListener { onCloseClick(it) }
    }
}
