/*
 * Shows an about screen with two version lines and two document buttons, filled from a support
 * card item passed in the fragment arguments. newInstance packs the item into the arguments, and
 * onCreateView inflates the binding and hides each button whose AppConfig flag is off.
 * onViewCreated unpacks the item to fill the texts and wires the buttons to open a
 * DocumentFragment through the hosting SupportActivity. onStart reports the screen as shown
 * through StatisticSender each time the fragment starts.
 */
package app.promo

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.events3.AnalyticsEvent
import com.zenrorio.util.AppConfig
import app.leanback2.ParcelableArgHolder
import app.ui.binding.TwoButtonsBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.support.SupportActivity
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.StatisticSender

class AboutSupportFragment : Fragment(), KoinComponent {

  /**
   * Assigned in onCreateView, so onViewCreated can use it only after the view has been inflated.
   */
  private lateinit var binding: TwoButtonsBinding
  private val viewModel: StatisticSender by inject()

  // Packs and unpacks the support card item passed as fragment arguments
  companion object : ParcelableArgHolder<SupportCardItem.AboutSupportCardItem>(
    SupportCardItem.AboutSupportCardItem::class.java
  ) {
    fun newInstance(payload: SupportCardItem.AboutSupportCardItem) =
      AboutSupportFragment().apply {
        arguments = pack(payload)
      }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The local binding shadows the field, and also stores the same instance in the field for
    // later callbacks.
    val binding = TwoButtonsBinding.inflate(inflater, container, false).also {
      binding = it
    }
    with(AppConfig) {
      // The second button opens the user agreement and the first opens the privacy policy, so each
      // flag hides its matching button.
      if (!SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED) {
        binding.secondButton.setVisible(false)
      }
      if (!SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED) {
        binding.firstButton.setVisible(false)
      }
    }
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    viewModel.send(AnalyticsEvent.UiAboutAppScreenShownEvent)
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val item = arguments?.let {
      it.unpack()
    }

    // When there are no arguments or nothing can be unpacked, both value texts keep their layout
    // defaults, but the buttons are still wired below.
    if (item != null) {
      binding.secondValue.text = String.format("%s: %s", getString(R.string.build_version_model), item.device)
      binding.firstValue.text = String.format("%s: %s", getString(R.string.build_version), item.version)
    }

    binding.firstButton.setOnClickListener { openPrivacyPolicy() }
    binding.secondButton.setOnClickListener { openUserAgreement() }
  }

  /**
   * If the host activity is not a SupportActivity, the as? cast yields null and the click does
   * nothing.
   */
  private fun openPrivacyPolicy() {
    (requireActivity() as? SupportActivity)?.navigateToFragment(
      DocumentFragment.newPrivacyPolicyInstance(),
      "DocumentTextFragment"
    )
  }

  private fun openUserAgreement() {
    (requireActivity() as? SupportActivity)?.navigateToFragment(
      DocumentFragment.newUserAgreementInstance(),
      "DocumentTextFragment"
    )
  }
}
