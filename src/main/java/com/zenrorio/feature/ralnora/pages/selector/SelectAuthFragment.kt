/*
 * Shows two focusable cards for choosing how to sign in: by an authentication code, or by SMS
 * password or password. The code card replaces the activity content with AuthCodeFragment and puts
 * it on the back stack. The other card adds a guided step fragment chosen by a config flag. Focus
 * changes on either card are saved in lastFocusesCardId, and onResume uses it to focus the same
 * card again.
 */
package com.zenrorio.feature.ralnora.pages.selector

import android.os.Bundle
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.SelectAuthFragmentBinding
import com.zenrorio.feature.ralnora.pages.auth.code.AuthCodeFragment
import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassFragment
import com.zenrorio.feature.ralnora.pages.start.GuidedRalnoRaStartFragment
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight
import com.zenrorio.ui.BaseFragment
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Селектор между 2 вариантами авторизации:
 * 1) по коду аутентификации
 * 2) по смс-паролю или паролю
 */
class SelectAuthFragment : BaseFragment<SelectAuthFragmentBinding>(R.layout.select_auth_fragment),
    KoinComponent {

    companion object {
        const val TAG = "SelectAuthFragment"
    }


    private val itemFocusHighlight: ItemFocusHighlight by inject()

    private val logger: Logger by inject()

    /**
     * Starts on the SMS-or-password card, so that card takes focus on the first resume.
     */
    private var lastFocusesCardId: Int? = R.id.authBySmsOrPasswdCard

    override val binding: SelectAuthFragmentBinding by viewBinding(SelectAuthFragmentBinding::bind)

    private fun authByCodeClicked() {
        val authCodeFragment = AuthCodeFragment()
        // Replaces whatever is in android.R.id.content and adds the transaction to the back stack,
        // so Back returns to this selector.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("AuthCodeFragment")
            .replace(
                android.R.id.content,
                authCodeFragment,
                "AuthCodeFragment"
            ).commit()
    }

    private fun authBySmsOrPassClicked() {
        GuidedStepSupportFragment.add(
            requireActivity().supportFragmentManager,
            getStartFragment(),
            android.R.id.content
        )
    }

    private fun getStartFragment(): GuidedStepSupportFragment {
        // When registration is enabled, the flow starts at the registration start step. Otherwise
        // it goes straight to login and password.
        return when (AppConfig.REGAUTH_IS_REGISTRATION_ENABLED) {
            true -> GuidedRalnoRaStartFragment()
            false -> GuidedLoginAndPassFragment()
        }
    }

    /**
     * Called both when a card gains focus and when it loses focus, so losing focus also saves that
     * card's id.
     */
    private fun onCardFocusChanged(eventView: View, hasFocus: Boolean) {
        with(
            when (eventView.id) {
                R.id.authByCodeCard -> {
                    binding.authByCodeCard
                }
                R.id.authBySmsOrPasswdCard -> binding.authBySmsOrPasswdCard
                else -> null
            }
        ) {
            // Events from other views, and events that come before the fragment is started, are
            // ignored so they cannot overwrite the saved card.
            if (this != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                itemFocusHighlight.onItemFocused(this, hasFocus, false)
                lastFocusesCardId = this.id
                logger.d(TAG, "save focus on view with id ${this.id}")
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Focuses the saved card again. If no card id is saved, no focus is requested.
        if (lastFocusesCardId == R.id.authBySmsOrPasswdCard) {
            binding.authBySmsOrPasswdCard.requestFocus()
        } else if (lastFocusesCardId != null && lastFocusesCardId == R.id.authByCodeCard){
            binding.authByCodeCard.requestFocus()
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both cards share one focus handler, which tells them apart by view id.
        binding.authByCodeCard.setOnClickListener { authByCodeClicked() }
        binding.authByCodeCard.setOnFocusChangeListener { eventView, hasFocus ->
            onCardFocusChanged(eventView, hasFocus)
        }
        binding.authBySmsOrPasswdCard.setOnClickListener { authBySmsOrPassClicked() }
        binding.authBySmsOrPasswdCard.setOnFocusChangeListener { eventView, hasFocus ->
            onCardFocusChanged(eventView, hasFocus)
        }
    }
}
