/*
 * Shows an offer screen that reads an OfferPayload from its arguments, passes it to a view model
 * shared with the host activity, and finishes that activity with RESULT_OK if no payload is found.
 * The continue button is enabled only while the agreement switch is on, and pressing it calls
 * acceptOffer. The agreement button asks the view model for the agreement text, which arrives
 * through LiveData and opens ActivityReadOffer.
 */
package com.zenrorio.feature.offer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentOfferBinding
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FragmentOffer : BaseFragment<FragmentOfferBinding>(R.layout.fragment_offer) {

    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity see the same payload and state.
     */
    private val viewModel: ViewModelOffer by sharedViewModel()

    override val binding: FragmentOfferBinding by viewBinding(FragmentOfferBinding::bind)

    private fun finishOk() {
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onAgreementReceived(agreement: String) {
        openAgreementReadActivity(agreement)
    }

    private fun onContinueClicked() {
        viewModel.acceptOffer()
    }

    private fun openAgreementReadActivity(agreement: String) {
        activity?.let {
            val intent = Intent(activity ?: context, ActivityReadOffer::class.java).apply {
                putExtras(bundleOf("agreement" to agreement))
            }
            it.startActivity(intent)
        }
    }

    private fun setListeners() {
        binding.switchAgreement.setOnCheckedChangeListener { _, isChecked ->
            updateBtnContinueState(isChecked)
        }
        binding.btnContinue.setOnClickListener {
            onContinueClicked()
        }
        binding.btnAgreement.setOnClickListener {
            viewModel.onAgreementClicked()
        }
    }

    /**
     * Focusability follows the enabled flag, so a disabled button cannot take focus either.
     */
    private fun updateBtnContinueState(isBtnEnabled: Boolean) {
        binding.btnContinue.apply {
            isEnabled = isBtnEnabled
            isFocusable = isBtnEnabled
            isFocusableInTouchMode = isBtnEnabled
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val payload = arguments?.let {
            openPayload(it)
        }
        // If there are no arguments, or no parcelable under BUNDLE, payload is null and the host
        // activity is finished instead of showing the screen.
        payload?.let {
            viewModel.setPayload(it)
        } ?: finishOk()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, but each setter replaces the previous listener, so listeners
        // do not stack.
        setListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.agreement.observe(viewLifecycleOwner) {
            onAgreementReceived(it)
        }
    }

    companion object {
        private const val TAG = "FragmentOffer"

        private const val BUNDLE = "BUNDLE"

        fun newInstance(offerPayload: OfferPayload): FragmentOffer {
            return FragmentOffer().apply {
                // openPayload reads the payload back under the same BUNDLE key.
                arguments = bundleOf(
                    BUNDLE to offerPayload
                )
            }
        }

        fun openPayload(bundle: Bundle): OfferPayload? {
            return bundle.getParcelable(BUNDLE)
        }
    }
}
