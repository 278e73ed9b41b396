/*
 * A fragment that shows one text document (user agreement, privacy policy or promo rules), chosen
 * by a page-type string in its arguments. onViewCreated reads that type, asks the injected view
 * model to load the matching document, then observes its document and error LiveData. Each result
 * switches the layout between the loading spinner, a scroll view with title and text, and an error
 * label. The companion factories build the argument bundle, so instances should come from them.
 */
package com.zenrorio.feature.profile.pages.support.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zenrorio.databinding.SupportDocumentTextFragmentBinding
import com.zenrorio.tools.utils.setExist
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocumentTextFragment : Fragment(), KoinComponent {
    private val logger: Logger by inject()
    private val viewModel: DocumentTextViewModel by inject()

    private lateinit var binding: SupportDocumentTextFragmentBinding

    /**
     * Success path: hides the spinner and error label, shows the scroll view, then fills title and
     * text. Runs again on each emission of the document LiveData.
     */
    private fun onDocumentReceived(fragmentData: DocumentFragmentData) {
        logger.d(TAG, "onDocumentReceived() called with: fragmentData = $fragmentData")

        binding.spinner.root.setExist(false)
        binding.error.setExist(false)
        binding.scrollView.setExist(true)

        binding.text.text = fragmentData.text
        binding.title.text = fragmentData.title
    }

    /**
     * Error path: hides the spinner and the content and shows the message. Any earlier title and
     * text stay in the hidden views.
     */
    private fun onError(error: String) {
        logger.d(TAG, "onError() called with: error = $error")

        binding.spinner.root.setExist(false)
        binding.scrollView.setExist(false)

        binding.error.text = error
        binding.error.setExist(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SupportDocumentTextFragmentBinding.inflate(inflater, container, false)
        // The spinner is visible from inflation until the first document or error arrives, with
        // focus on its cancel button.
        binding.spinner.root.setExist(true)
        binding.spinner.buttonCancel.requestFocus()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.spinner.buttonCancel.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // A missing page type leaves the screen before any load request or observer registration.
        val pageType = arguments?.getString(ARGUMENTS_BUNDLE_KEY)
        if (pageType == null) {
            logger.e(TAG, "Got null arguments. Return")
            requireActivity().onBackPressed()
            return
        }
        when (pageType) {
            USER_AGREEMENT_POLICY      -> viewModel.openUserAgreement()
            // The campaign id may be null, because newPromoRulesInstance accepts null, and it is
            // passed to the view model unchanged.
            PROMO_RULES                -> viewModel.openPromoText(arguments?.getString(PROMO_CAMPAIGN_ID_BUNDLE_KEY))
            PRIVACY_POLICY             -> viewModel.openPrivacyPolicy()
            else                       -> {
                logger.e(TAG, "Got unsupported arguments $pageType. Return")
                requireActivity().onBackPressed()
                return
            }
        }
        // Observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.document.observe(viewLifecycleOwner) { onDocumentReceived(it) }
        viewModel.error.observe(viewLifecycleOwner) { onError(it) }

    }

    companion object {
        const val TAG = "DocumentTextFragment"
        /**
         * This one key holds the page type for all three factories, not only the user agreement.
         */
        private const val ARGUMENTS_BUNDLE_KEY = "USER_AGREEMENT_POLICY_ARG"
        private const val PROMO_CAMPAIGN_ID_BUNDLE_KEY = "PROMO_CAMPAIGN_ID_BUNDLE_KEY"
        private const val USER_AGREEMENT_POLICY = "USER_AGREEMENT"
        private const val PRIVACY_POLICY = "PRIVACY_POLICY"
        private const val PROMO_RULES = "PROMO_RULES"

        fun newUserAgreementInstance() = DocumentTextFragment().apply {
            arguments = bundleOf(ARGUMENTS_BUNDLE_KEY to USER_AGREEMENT_POLICY)
        }

        fun newPrivacyPolicyInstance() = DocumentTextFragment().apply {
            arguments = bundleOf(ARGUMENTS_BUNDLE_KEY to PRIVACY_POLICY)
        }

        fun newPromoRulesInstance(campaignId: String?) = DocumentTextFragment().apply {
            arguments = bundleOf(
                ARGUMENTS_BUNDLE_KEY to PROMO_RULES,
                PROMO_CAMPAIGN_ID_BUNDLE_KEY to campaignId
            )
        }
    }
}
