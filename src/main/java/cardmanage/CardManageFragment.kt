/*
 * Shows the result of a card-management operation. newInstance stores a CardManageResult in the
 * fragment arguments. onCreateView inflates the layout, reads that result back and shows its title
 * and subtitle. It also makes the button act as the system Back action.
 */
package cardmanage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.leanback2.ParcelableArgHolder
import app.ui.binding.ButtonInfoBinding
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import payment.ui.BaseCardFragment

class CardManageFragment : BaseCardFragment() {

    private lateinit var binding: ButtonInfoBinding
    private var cardResult: CardManageResult? = null

    /**
     * Title goes to valueView and subtitle to nameView; binding must already be inflated, so this
     * runs only after inflate in onCreateView.
     */
    private fun fillData(data: CardManageResult) {
        StringBuilder().append("fillData() called with: data = ").append(data)
        binding.infoSection.run {
            valueView.text = data.title
            nameView.text = data.subtitle
        }
    }

    companion object : ParcelableArgHolder<CardManageResult>(CardManageResult::class.java) {
        fun newInstance(payload: CardManageResult): CardManageFragment {
            return CardManageFragment().apply {
                arguments = pack(payload)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        handled = true
        binding = ButtonInfoBinding.inflate(inflater, container, false)
        // Null when there are no arguments or nothing unpacks; fillData is then skipped and the
        // views keep their layout text.
        cardResult = arguments?.unpack()
        cardResult?.let { fillData(it) }

        binding.button.apply {
            setOnClickListener {
                requireActivity()
                    .onBackPressedDispatcher
                    .onBackPressed()
            }
        }

        return binding.root
    }
}
