/*
 * Shows one text document (privacy policy, user agreement or promo rules), chosen by a string
 * argument that the companion factories set. onViewCreated reads that argument, asks
 * PromoViewModel to load the matching text, and observes its dialogEvents and toastMessages for
 * the view's lifecycle. A loaded document hides the header and fills a scrolling body. An error
 * hides the body and shows the message in titleText. onStart sends a shown event for the privacy
 * policy and the user agreement only, so promo rules send none.
 */
package app.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.events3.AnalyticsEvent
import app.ui.binding.DetailsBinding2
import com.zenrorio.tools.utils.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.StatisticSender

class DocumentFragment : Fragment(), KoinComponent {

  /**
   * Assigned in onCreateView; showDocument and showError rely on it being set before any observer
   * fires.
   */
  private lateinit var binding: DetailsBinding2
  private val documentViewModel: PromoViewModel by viewModel()

  private val viewModel: StatisticSender by inject()

  companion object {

    fun newPrivacyPolicyInstance() =
      DocumentFragment().apply {
        arguments = bundleOf("USER_AGREEMENT_POLICY_ARG" to "PRIVACY_POLICY")
      }

    fun newUserAgreementInstance() =
      DocumentFragment().apply {
        arguments = bundleOf("USER_AGREEMENT_POLICY_ARG" to "USER_AGREEMENT")
      }

    // promoCampaignId may be null; it is stored as given and passed unchanged to openPromoText.
    fun newPromoRulesInstance(promoCampaignId: String?) =
      DocumentFragment().apply {
        arguments = bundleOf("USER_AGREEMENT_POLICY_ARG" to "PROMO_RULES",
          "PROMO_CAMPAIGN_ID_BUNDLE_KEY" to promoCampaignId)
      }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding = DetailsBinding2.inflate(inflater, container, false)
      .also {
        binding = it
      }
    // The header stays visible with its back button focused until a document or an error arrives.
    binding.header.root.setVisible(true)
    binding.header.button.requestFocus()
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // A missing argument or PROMO_RULES matches no branch, so no event is sent.
    when(arguments?.getString("USER_AGREEMENT_POLICY_ARG")) {
      "PRIVACY_POLICY" -> viewModel.send(AnalyticsEvent.UiPrivacyPolicyScreenShownEvent)
      "USER_AGREEMENT" -> viewModel.send(AnalyticsEvent.UiUserAgreementScreenShownEvent)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.header.button.setOnClickListener {
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // Without a document type there is nothing to show, so leave the screen
    val arg = arguments?.getString("USER_AGREEMENT_POLICY_ARG") ?: run {
      requireActivity().onBackPressedDispatcher.onBackPressed()
      return
    }

    // Observers are registered only after a known document type was requested; an unknown type
    // leaves the screen before observing anything.
    when (arg) {
      "PROMO_RULES" -> documentViewModel.openPromoText(arguments?.getString("PROMO_CAMPAIGN_ID_BUNDLE_KEY"))
      "PRIVACY_POLICY" -> documentViewModel.loadOffer()
      "USER_AGREEMENT" -> documentViewModel.loadUserAgreement()
      else -> {
        "Got unsupported arguments $arg. Return"
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return
      }
    }
    with(documentViewModel) {
      // Null values are ignored, so the header keeps showing until real data arrives.
      dialogEvents.observe(viewLifecycleOwner) { it?.let(::showDocument) }
      toastMessages.observe(viewLifecycleOwner, ::showError)
    }
  }

  private fun showDocument(fragmentData: DocumentFragmentData) {
    "onDocumentReceived() called with: fragmentData = $fragmentData"
    binding.header.root.setVisible(false)
    binding.titleText.setVisible(false)
    binding.scrollView.setVisible(true)
    binding.bodyText.text = fragmentData.text
    // The title goes to the footer, while titleText stays hidden.
    binding.footerText.text = fragmentData.title
  }

  private fun showError(error: String?) {
    "onError() called with: error = $error"
    binding.header.root.setVisible(false)
    binding.scrollView.setVisible(false)
    // A null error sets empty text, so the screen can show a blank message.
    binding.titleText.text = error
    binding.titleText.setVisible(true)
  }
}
