/*
 * Shows an autopayment screen for one payment card and reports the outcome. The fragment reads
 * card data from the shared activity view model and hands it to its own view model. That view
 * model sends back display data, progress signals and a result through LiveData. Observers are
 * attached before buildFragmentData is called, and a result swaps in CardManageResultFragment.
 * While progress is showing, a spinner overlay covers the screen and the hint text stops updating.
 */
package com.zenrorio.feature.profile.pages.cardmanage.autopayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.databinding.CardManageAutopaymentFragmentBinding
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.feature.profile.pages.cardmanage.BaseCardManageFragment
import com.zenrorio.feature.profile.pages.cardmanage.autopayment.model.AutopaymentFragmentData
import com.zenrorio.feature.profile.pages.cardmanage.result.CardManageResultFragment
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.tools.utils.isExist
import org.koin.androidx.viewmodel.ext.android.viewModel

class CardAutopaymentFragment : BaseCardManageFragment() {

    /**
     * Set in onCreateView, so any use before that point throws.
     */
    private lateinit var binding: CardManageAutopaymentFragmentBinding
    /**
     * Scoped to this fragment, unlike activityViewModel, which holds the card data for the whole
     * card-management flow.
     */
    private val viewModel: CardAutopaymentViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = CardManageAutopaymentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonAction.setOnClickListener {
            // Reads cardData when the button is clicked, not once at setup, so it sends whatever
            // card the activity holds at that moment.
            viewModel.onActionPressed(activityViewModel.cardData)
        }
        binding.buttonCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The hint is not updated while the progress spinner is shown
        activityViewModel.zentanixHintText.observe(viewLifecycleOwner) {
            if (!binding.spinner.root.isExist) {
                binding.info.details.text = it
            }
        }

        // The observers are in place first, so the data built on the next line reaches
        // fillFragmentData.
        viewModel.fragmentData.observe(viewLifecycleOwner, this::fillFragmentData)
        // Ignores the emitted value, so each emission, whatever its content, shows the spinner.
        viewModel.showProgress.observe(viewLifecycleOwner) { showProgress() }
        viewModel.autopaymentResult.observe(viewLifecycleOwner, this::onActionResult)
        viewModel.buildFragmentData(activityViewModel.cardData)
    }

    private fun fillFragmentData(data: AutopaymentFragmentData) {
        logger.d(TAG, "fillFragmentData() called with: data = $data")
        binding.image.setImageResource(data.imageId)
        binding.buttonAction.setText(data.actionButtonText)
        binding.info.title.setText(data.title)
        binding.info.description.setText(data.subtitle)
    }

    private fun onActionResult(cardManageResult: CardManageResult) {
        logger.d(TAG, "onActionResult() called with: cardManageResult = $cardManageResult")
        navigateToFragment(
                CardManageResultFragment.newInstance(cardManageResult),
                "CardManageResultFragment"
        )
    }

    private fun showProgress() {
        logger.d(TAG, "showProgress() called")
        // Set here and never cleared in this fragment, so it stays true after the first progress
        // signal.
        finishOnBack = true
        // Because the spinner is now present, the hint observer's check skips later hint updates.
        binding.spinner.root.isExist = true
        with(binding.spinner) {
            buttonCancel.requestFocus()
            // The spinner's own cancel button gets the same back action as the main cancel button.
            buttonCancel.setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    companion object : PayloadCompanion<PaymentMethodItem.PaymentCardItem, CardAutopaymentFragment>() {
        const val TAG = "CardAutopaymentFragment"
        /**
         * Puts the card payload into the arguments bundle through buildBundle from the companion
         * base.
         */
        override fun newInstance(payload: PaymentMethodItem.PaymentCardItem): CardAutopaymentFragment {
            return CardAutopaymentFragment().apply {
                arguments = buildBundle(payload)
            }
        }
    }
}
