/*
 * Lets the user pick between two authorization options on a card screen and remembers which card
 * last held focus. Each resume sends a screen-shown statistics event and requests focus on the
 * card whose id is stored in savedFocusId. Focus listeners on both cards call rememberFocus, which
 * moves focus through FocusHelper and updates savedFocusId only while the fragment is at least
 * started. The code card adds AuthCodeFragment over android.R.id.content with a back stack entry,
 * and the other card adds a guided step chosen by a config flag.
 */
package tv.zalvenix

import android.os.Bundle
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.Lifecycle
import app.analytics.events.AppRegistrationEvent
import com.zenrorio.util.AppConfig
import com.zenrorio.feature.ralnora.pages.start.GuidedRalnoRaStartFragment
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.SelectAuthFragmentBinding
import com.zenrorio.feature.ralnora.pages.auth.code.AuthCodeFragment
import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassFragment as LoginFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.StatisticSender
import tv.focus.animation.FocusHelper

class ZalveNixFragment : BaseFragment(R.layout.select_auth_fragment), KoinComponent {
    val binding: SelectAuthFragmentBinding by viewBinding(SelectAuthFragmentBinding::bind)
    private val presenter: StatisticSender by inject()
    private val focusHelper = FocusHelper()
    /**
     * Starts on the SMS-or-password card so the first resume focuses it; any id other than the two
     * cards makes onResume request no focus.
     */
    private var savedFocusId: Int? = R.id.authBySmsOrPasswdCard

    companion object {}

    override fun onResume() {
        super.onResume()
        presenter.send(AppRegistrationEvent.RegistrationEvent.UiChoiceAuthorizationScreenShown)
        when (savedFocusId) {
            R.id.authBySmsOrPasswdCard -> binding.authBySmsOrPasswdCard.requestFocus()
            R.id.authByCodeCard -> binding.authByCodeCard.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.authByCodeCard.setOnClickListener { openAuthCodeScreen() }
        binding.authByCodeCard.setOnFocusChangeListener { view, hasFocus ->
            rememberFocus(view, hasFocus)
        }
        binding.authBySmsOrPasswdCard.setOnClickListener { showFallbackDialog() }
        binding.authBySmsOrPasswdCard.setOnFocusChangeListener { view, hasFocus ->
            rememberFocus(view, hasFocus)
        }
    }

    private fun openAuthCodeScreen() {
        val item = AuthCodeFragment()
        // The new screen is added, not swapped in, so this fragment stays below it and popping the
        // back stack entry reveals it again.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack("AuthCodeFragment")
            .add(android.R.id.content, item, "AuthCodeFragment")
            .commit()
    }

    private fun rememberFocus(eventView: View, hasFocus: Boolean) {
        val viewToFocus: View? = when (eventView.id) {
            R.id.authBySmsOrPasswdCard -> binding.authBySmsOrPasswdCard
            R.id.authByCodeCard -> binding.authByCodeCard
            else -> null
        }
        // Ids other than the two cards give null and are ignored, and focus events while below
        // STARTED leave savedFocusId untouched.
        if (viewToFocus != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            focusHelper.moveFocus(
                view = viewToFocus,
                hasFocus = hasFocus,
                repeat = false,
            )
            savedFocusId = viewToFocus.id
        }
    }

    private fun showFallbackDialog() {
        GuidedStepSupportFragment.add(requireActivity().supportFragmentManager, fallbackDialog(), android.R.id.content)
    }

    /**
     * With registration enabled the registration screen opens, else the login and password one.
     */
    private fun fallbackDialog(): GuidedStepSupportFragment =
        if (AppConfig.REGAUTH_IS_REGISTRATION_ENABLED) GuidedRalnoRaStartFragment() else LoginFragment()
}
