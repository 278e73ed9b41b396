/*
 * Shows the support section's about screen, with version and device lines and buttons for two
 * legal documents. The companion's newInstance stores the payload in the fragment's arguments, and
 * onViewCreated reads it back with openPayload. onCreateView inflates the binding first and hides
 * any button whose AppConfig flag is off. Both buttons open a DocumentTextFragment through the
 * host SupportActivity.
 */
package com.zenrorio.feature.profile.pages.support.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrorio.R
import com.zenrorio.databinding.ProfileAboutFragmentBinding
import com.zenrorio.feature.profile.pages.support.SupportActivity
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.tools.utils.setExist
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutFragment : Fragment(), KoinComponent {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileAboutFragmentBinding
    private val logger by inject<Logger>()

    /**
     * The safe cast means nothing happens when the host activity is not a SupportActivity.
     */
    private fun showPrivacyPolicy() {
        logger.d(TAG, "showPrivacyPolicy() called")
        (requireActivity() as? SupportActivity)?.navigateToFragment(
            DocumentTextFragment.newPrivacyPolicyInstance(), "DocumentTextFragment"
        )
    }

    private fun showUserAgreement() {
        logger.d(TAG, "showUserAgreement() called")
        (requireActivity() as? SupportActivity)?.navigateToFragment(
            DocumentTextFragment.newUserAgreementInstance(),
            "DocumentTextFragment"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileAboutFragmentBinding.inflate(inflater, container, false)
        // Buttons are hidden here, before listeners exist, so a disabled document cannot be
        // reached from this screen.
        if (!AppConfig.SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED) {
            binding.userAgreementButton.setExist(false)
        }
        if (!AppConfig.SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED) {
            binding.privacyPolicyButton.setExist(false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments are missing or openPayload yields null, both lines keep their layout
        // text. A version of 2.3 renders as the version_p string, then ": 2.3".
        arguments?.let { openPayload(it) }?.let {
            binding.version.text = "%s: %s".format(getString(R.string.version_p), it.version)
            binding.device.text = "%s: %s".format(getString(R.string.version_device), it.device)
        }


        // Listeners are attached even to hidden buttons; hiding alone keeps them unreachable.
        binding.privacyPolicyButton.setOnClickListener { showPrivacyPolicy() }
        binding.userAgreementButton.setOnClickListener { showUserAgreement() }
    }

    companion object : PayloadCompanion<SupportCardItem.AboutSupportCardItem, AboutFragment>() {
        const val TAG = "AboutFragment"

        override fun newInstance(payload: SupportCardItem.AboutSupportCardItem): AboutFragment {
            val fragment = AboutFragment()
            // Fragment arguments are kept when the system recreates the fragment, so the payload
            // is not lost.
            fragment.arguments = buildBundle(payload)
            return fragment
        }
    }
}
