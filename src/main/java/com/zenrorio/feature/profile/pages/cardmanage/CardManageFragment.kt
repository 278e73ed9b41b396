/*
 * Shows the card held in activityViewModel.cardData and offers buttons to switch autopayment, go
 * back or delete the card. onCreateView inflates the layout, then onViewCreated has
 * ManageCardPresenter build and bind the card view and labels the autopay button from the card's
 * state. Each onResume sends a screen-shown statistic through CardManageViewModel. The autopay and
 * delete buttons open their screens through navigateToFragment.
 */
package com.zenrorio.feature.profile.pages.cardmanage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.R
import com.zenrorio.databinding.CardManageFragmentBinding
import com.zenrorio.feature.profile.pages.cardmanage.autopayment.CardAutopaymentFragment
import com.zenrorio.feature.profile.pages.cardmanage.deletecard.DeleteCardFragment
import com.zenrorio.feature.profile.pages.cardmanage.presenter.ManageCardPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class CardManageFragment : BaseCardManageFragment() {

    /**
     * Set in onCreateView, so onViewCreated may read it only after that has run.
     */
    private lateinit var binding: CardManageFragmentBinding

    private val viewModel by viewModel<CardManageViewModel>()
    private val manageCardPresenter = ManageCardPresenter(logger)

    companion object {
        const val TAG = "CardManageFragment"
    }

    private fun onAutoplayPressed() {
        logger.d(TAG, "onAutoplayPressed() called")
        navigateToFragment(CardAutopaymentFragment(), "CardAutopaymentFragment")
    }

    private fun onDeletePressed() {
        logger.d(TAG, "onDeletePressed() called")
        navigateToFragment(DeleteCardFragment(), "DeleteCardFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardManageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs when returning from the autopayment or delete screens, so one
        // instance can send the event more than once.
        viewModel.sendCardManageScreenOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            // The holder's view goes into cardContainer first, then the card data is bound to it.
            manageCardPresenter.onCreateViewHolder(cardContainer).also {
                cardContainer.addView(it.view)
                manageCardPresenter.onBindViewHolder(it, activityViewModel.cardData)
            }

            // The label gives the opposite of the current state: autoPayment true shows the unset
            // text, false shows the set text.
            buttonAutopay.text = if (activityViewModel.cardData.autoPayment) {
                getString(R.string.card_action_autopayment_unset)
            } else {
                getString(R.string.card_action_autopayment_set)
            }

            buttonAutopay.setOnClickListener { onAutoplayPressed() }
            buttonCancel.setOnClickListener { requireActivity().onBackPressed() }
            buttonDelete.setOnClickListener { onDeletePressed() }
        }
    }
}
