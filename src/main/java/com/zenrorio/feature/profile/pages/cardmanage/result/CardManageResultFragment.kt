/*
 * Shows the result screen of a card-management flow. onCreateView inflates the binding, reads a
 * CardManageResult back from the fragment arguments with openPayload, and puts its title and
 * subtitle into the info views. The close button hands off to the activity's back handling.
 * Instances are built through the companion's newInstance, which packs the payload into arguments
 * with buildBundle, so that is the path by which data reaches the screen.
 */
package com.zenrorio.feature.profile.pages.cardmanage.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrorio.databinding.CardManageResultFragmentBinding
import com.zenrorio.feature.profile.pages.cardmanage.BaseCardManageFragment
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.feature.showcase.PayloadCompanion

class CardManageResultFragment : BaseCardManageFragment() {

    private lateinit var binding: CardManageResultFragmentBinding
    private var data: CardManageResult? = null

    /**
     * Needs binding to be inflated first, so it is called only from onCreateView after inflate.
     */
    private fun fillData(data: CardManageResult) {
        logger.d(TAG, "fillData() called with: data = $data")
        with(binding) {
            info.title.text = data.title
            info.description.text = data.subtitle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        logger.d(TAG, "onCreateView() called ")
        finishOnBack = true
        binding = CardManageResultFragmentBinding.inflate(
            inflater,
            container,
            false,
        )
        // If there are no arguments or openPayload returns null, data stays null, fillData is
        // skipped and the views keep their layout text.
        data = arguments?.let { openPayload(it) }?.also { fillData(data = it) }

        binding.buttonClose.setOnClickListener { requireActivity().onBackPressed() }

        return binding.root
    }

    companion object : PayloadCompanion<CardManageResult, CardManageResultFragment>() {
        const val TAG = "CardManageResultFragment"

        override fun newInstance(payload: CardManageResult): CardManageResultFragment =
            CardManageResultFragment().apply { arguments = buildBundle(payload) }
    }
}
