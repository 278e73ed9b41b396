/*
 * Asks the user to confirm deleting the card held in the shared activity view model. The card is
 * drawn into cardContainer through RemoveCardPresenter, and the delete request goes to
 * DeleteCardViewModel. Its showProgress emission shows a spinner and sets finishOnBack. Its
 * cardRemovedResult emission opens CardManageResultFragment.
 */
package com.zenrorio.feature.profile.pages.cardmanage.deletecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.zenrorio.R
import com.zenrorio.databinding.CardManageDeleteFragmentBinding
import com.zenrorio.feature.profile.pages.cardmanage.BaseCardManageFragment
import com.zenrorio.feature.profile.pages.cardmanage.presenter.RemoveCardPresenter
import com.zenrorio.feature.profile.pages.cardmanage.result.CardManageResultFragment
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.tools.utils.setExist

class DeleteCardFragment : BaseCardManageFragment() {

    private lateinit var binding: CardManageDeleteFragmentBinding
    private val viewModel: DeleteCardViewModel by viewModel()

    companion object {
        const val TAG = "DeleteCardFragment"
    }

    /**
     * Built when the fragment is created, using the base class logger.
     */
    private val manageCardPresenter = RemoveCardPresenter(logger)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardManageDeleteFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cardViewHolder = manageCardPresenter.onCreateViewHolder(binding.cardContainer)
        binding.cardContainer.addView(cardViewHolder.view)

        binding.info.title.setText(resources.getString(R.string.card_action_delete))
        val cardData = activityViewModel.cardData

        manageCardPresenter.onBindViewHolder(cardViewHolder, cardData)

        // Two spaces separate the fields, and a null field becomes empty, so paymentSystem "VISA"
        // with a null dotMaskedPan gives "VISA  ".
        binding.info.description.text = String.format(
            "%s  %s",
            cardData.paymentSystem ?: "",
            cardData.dotMaskedPan ?: ""
        )

        // Only autopayment cards replace the details text; for other cards the layout's own text
        // stays.
        if (cardData.autoPayment) {
            binding.info.details.text = getString(R.string.card_action_delete_text)
        }

        binding.buttonDelete.setOnClickListener {
            // cardData is read again from activityViewModel at click time, not taken from the
            // local value read during view creation.
            viewModel.deleteCard(cardData = activityViewModel.cardData)
        }

        binding.buttonCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }

        viewModel.cardRemovedResult.observe(viewLifecycleOwner) {
            onDeleteResult(it)
        }

        // The emitted value is ignored, so any emission shows the spinner.
        viewModel.showProgress.observe(viewLifecycleOwner) {
            showProgress()
        }
    }

    private fun onDeleteResult(cardManageResult: CardManageResult) {
        logger.d(TAG, "onDeleteResult() called with: cardManageResult = $cardManageResult")
        navigateToFragment(
            CardManageResultFragment.newInstance(cardManageResult),
            "CardManageResultFragment"
        )
    }

    private fun showProgress() {
        logger.d(TAG, "showProgress() called")
        finishOnBack = true
        // The spinner's cancel button gets focus and calls onBackPressed, just like buttonCancel.
        binding.spinner.root.setExist(true)
        binding.spinner.buttonCancel.requestFocus()
        binding.spinner.buttonCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }
}
