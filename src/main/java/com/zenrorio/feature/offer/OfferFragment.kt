/*
 * Shows an offer screen that takes an OfferPayload from its fragment arguments and hands it to a
 * view model shared with the hosting activity; if there is no payload, the activity is finished
 * instead. Listeners are attached in onStart. The agreement switch enables the continue button,
 * the continue button calls acceptOffer, and the agreement button calls publishAcceptedUrl. Each
 * value emitted by acceptedUrl opens ActivityReadOffer with that value as its "agreement" extra.
 */
package com.zenrorio.feature.offer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentOfferBinding
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.offer.viewmodel.OfferAcceptViewModel

class OfferFragment : BaseFragment(R.layout.fragment_offer) {

    // Shared with the hosting activity
    private val viewModel: OfferAcceptViewModel by activityViewModel()

    val binding by viewBinding(FragmentOfferBinding::bind)

    companion object Factory {
        private val TAG: String = OfferFragment::class.java.simpleName

        // The payload is stored under the key "BUNDLE", the same key getPayload reads, so both
        // must change together.
        fun newInstance(offerPayload: OfferPayload): OfferFragment {
            val fragment = OfferFragment()
            fragment.arguments = bundleOf("BUNDLE" to offerPayload)
            return fragment
        }

        // Returns null when no parcelable is stored under "BUNDLE", which sends onCreate down its
        // finish branch.
        fun getPayload(bundle: Bundle): OfferPayload? {
            BundleCompat.getParcelable(bundle, "BUNDLE", OfferPayload::class.java)
                ?.let { return it }
            return null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a payload in the arguments the hosting activity is finished
        arguments?.let {
            getPayload(it)
        }.also {
            if (it == null) {
                finishWithResult()
            }else{
                viewModel.setOfferPayload(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // setOn…Listener replaces any earlier listener, so binding again on every start does not
        // stack handlers.
        bindListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.acceptedUrl.observe(viewLifecycleOwner) { url ->
            handleAgreement(url)
        }
    }

    private fun handleAgreement(agreement: String) {
        showAgreement(agreement)
    }

    private fun openAgreementPage(agreement: String) {
        // Nothing is started while the fragment is detached from an activity.
        activity?.let { ctx ->
            val intent = Intent(activity ?: requireContext(), ActivityReadOffer::class.java)
            intent.putExtras(
                bundleOf(
                    "agreement" to agreement
                )
            )
            ctx.startActivity(intent)
        }
    }

    private fun bindListeners() {
        binding.switchAgreement.setOnCheckedChangeListener { compoundButton, checked ->
            onAgreeCheckedChanged(compoundButton, checked)
        }
        binding.btnContinue.setOnClickListener { view ->
            onSubmitClicked(view)
        }
        binding.btnAgreement.setOnClickListener { view ->
            onDeclineClicked(view)
        }
    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        setSubmitEnabled(isChecked)
    }

    private fun onSubmitClicked(view: View) {
        submitOffer()
    }

    private fun onDeclineClicked(view: View) {
        viewModel.publishAcceptedUrl()
    }

    private fun setSubmitEnabled(isBtnEnabled: Boolean) {
        // Enabled and focusable state change together, so a disabled button cannot take focus.
        with(binding.btnContinue) {
            isEnabled = isBtnEnabled
            isFocusable = isBtnEnabled
            isFocusableInTouchMode = isBtnEnabled
        }
    }

    private fun finishWithResult() {
        // The activity gets RESULT_OK with no result data.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun showAgreement(agreement: String) {
        openAgreementPage(agreement)
    }

    private fun submitOffer(){
        viewModel.acceptOffer()
    }

}
