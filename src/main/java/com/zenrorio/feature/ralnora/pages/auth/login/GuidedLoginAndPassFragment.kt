/*
 * Shows a leanback guided sign-in step with an editable login row, a masked password row and a
 * login button that starts disabled, forwarding every keystroke and click to an injected view
 * model. The view model answers through LiveData observed in onViewCreated, driving the button
 * state, password masking, progress, toasts, error dialogs and back navigation. Success and offer
 * events go to the parent fragment manager as fragment results. A back-press callback is attached
 * in onResume and removed in onPause.
 */
package com.zenrorio.feature.ralnora.pages.auth.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.utils.hideKeyboard
import com.zenrorio.ui.custom.AutoFormattedInputEditText
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GuidedLoginAndPassFragment : BaseRegistrationFragment(), KoinComponent {

    private val viewModel: GuidedLoginAndPassViewModel by inject()
    private val logger: Logger by inject()

    /**
     * Created disabled; onViewCreated enables it only when the activity back stack has entries,
     * and because onResume adds it and onPause removes it, back presses reach the view model only
     * while this step is resumed.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = viewModel.onBackPressed()
    }

    /**
     * Turns off scrolling of the actions grid that holds the two inputs and the button;
     * onViewCreated calls it before the base class setup.
     */
    private fun disableFocusScroll() {
        guidedActionsStylist
            .actionsGridView
            .apply {
                isScrollEnabled = false
            }
    }

    /**
     * The parent listens under RegistrationResult.KEY, and the result is stored under the "BUNDLE"
     * key, so any receiver must read that same key.
     */
    private fun onAuthSuccess(result: RegistrationResult.AuthSuccess) {
        parentFragmentManager.setFragmentResult(RegistrationResult.KEY, bundleOf("BUNDLE" to result))
    }

    /**
     * A null message shows nothing; this handler and onLoginPassError show the same error dialog.
     */
    private fun onLoginError(errorMessage: String?) {
        errorMessage?.let { message ->
            errorDialog.showErrorDialog(message, requireContext())
        }
    }

    private fun onLoginPassError(errorMessage: String?) {
        errorMessage?.let { message ->
            errorDialog.showErrorDialog(message, requireContext())
        }
    }

    private fun showOffer(offerPayload: OfferPayload) {
        parentFragmentManager.setFragmentResult(RegistrationResult.KEY_OFFER, bundleOf("BUNDLE" to offerPayload))
    }

    /**
     * When show is false the edit text gets the password transformation; the value used when show
     * is true comes from the then extension.
     */
    private fun updateTransformationMethod(passLayout: TextInputLayout, show: Boolean) {
        passLayout.editText?.transformationMethod = (!show).then(PasswordTransformationMethod.getInstance())
    }

    /**
     * The order of the adds fixes the row positions: login input, then password input, then the OK
     * button, which stays disabled and unfocusable until btnAuthEnable emits true.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        GuidedAction.Builder(activity)
            .apply {
                id(ACTION_INPUT)
                editable(true)
            }
            .build()
            .let { actions.add(it) }

        GuidedAction.Builder(activity)
            .apply {
                id(ACTION_INPUT_PASS)
                editable(true)
            }
            .build()
            .let { actions.add(it) }

        GuidedAction.Builder(activity)
            .apply {
                title(getString(R.string.auth_btn_login))
                id(GuidedAction.ACTION_ID_OK)
                enabled(false)
                focusable(false)
            }
            .build()
            .let { actions.add(it) }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = object : GuidedActionsStylist() {
        // Maps the login and password ids to view types 1 and 2, which
        // onProvideItemLayoutId(viewType) turns into input layouts; every other action, including
        // OK, falls to type 0 and the button layout.
        override fun getItemViewType(action: GuidedAction): Int {
            return when (action.id) {
                ACTION_INPUT -> 1
                ACTION_INPUT_PASS -> 2
                else -> 0
            }
        }

        override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)

            when {
                (action.id == ACTION_INPUT) -> {
                    // Each lookup may return null, and the chained calls then skip silently.
                    vh.itemView.inputLayout()
                        ?.apply {
                            hint = this@GuidedLoginAndPassFragment.resources.getString(R.string.auth_label_login)
                        }

                    // Only an AutoFormattedInputEditText gets this setup. Formatting is disabled
                    // before the saved login is restored, and then the masks are applied. If both
                    // config flags are true, the formatted mask runs first and the basic format
                    // second.
                    vh.itemView.inputEdittext()
                        ?.let { it as? AutoFormattedInputEditText }
                        ?.disableFormatting()
                        ?.setValue(viewModel.lastLogin)
                        ?.apply {
                            inputType = InputType.TYPE_CLASS_TEXT

                            // Format as phone number if it is only phone reg allowed
                            if (AppConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED) {
                                this.applyFormattedMask()
                            }

                            // Format as id number if it is only id reg allowed
                            if (AppConfig.REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED) {
                                this.applyBasicFormat()
                            }

                            // Attach formatted value listener
                            setOnTextChangedListener { formattedValue ->
                                viewModel.onLoginChanged(formattedValue)
                            }
                        }
                }
                (action.id == ACTION_INPUT_PASS) -> {
                    vh.itemView.inputLayout()
                        ?.apply {
                            hint = this@GuidedLoginAndPassFragment.resources.getString(R.string.auth_label_password)

                            // The toggle icon's click only notifies the view model; the masking
                            // changes when isPasswordVisible emits and its observer calls
                            // updateTransformationMethod.
                            endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                            setEndIconOnClickListener {
                                viewModel.onShowPassClicked()
                            }

                            // Every bind starts the field masked, whatever isPasswordVisible last
                            // emitted.
                            updateTransformationMethod(this, false)
                        }

                    vh.itemView.inputEdittext()
                        ?.apply {
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                            // Only afterTextChanged reports the text, once per edit, with the full
                            // current value.
                            addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    viewModel.onPasswordChanged(s.toString())
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                    // empty
                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    // empty
                                }
                            })
                        }
                }
            }
        }

        override fun onProvideItemLayoutId(): Int = R.layout.guided_button

        // Type 1 is the formatted login input and type 2 is the plain password input; any other
        // type reuses the button layout from the overload above.
        override fun onProvideItemLayoutId(viewType: Int): Int {
            return when (viewType) {
                1 -> R.layout.guided_formatted_input
                2 -> R.layout.guided_input
                else -> onProvideItemLayoutId()
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            resources.getString(R.string.auth_title_authorization),
            resources.getString(R.string.auth_info_why),
            null,
            null
        )

    /**
     * Only the OK button triggers authentication; clicks on the input rows do nothing here.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            GuidedAction.ACTION_ID_OK -> viewModel.onAuthClicked()
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)

        action?.let {
            when (it.id) {
                // Hides the soft keyboard when focus lands on the OK button; focusing the input
                // rows leaves it as it is.
                GuidedAction.ACTION_ID_OK -> view?.hideKeyboard()
                else -> {
                    /* nothing */
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity()
            .onBackPressedDispatcher.apply {
                addCallback(backCallback)
            }
    }

    /**
     * Observers are registered with viewLifecycleOwner, so they stop when the view is destroyed.
     * The back callback is enabled only if the activity back stack is not empty; with zero entries
     * it stays disabled and back presses go to other handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableFocusScroll()
        super.onViewCreated(view, savedInstanceState)

        viewModel.progressBarVisibility.observe(viewLifecycleOwner, ::showHideProgressBar)
        // Any backAction emission pops the activity's back stack, whatever value it carries.
        viewModel.backAction.observe(viewLifecycleOwner) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Sets enabled and focusable together, then notifyActionChanged rebinds the button row so
        // the view reflects the new state.
        viewModel.btnAuthEnable.observe(viewLifecycleOwner) { enable ->
            findActionById(GuidedAction.ACTION_ID_OK)?.apply {
                isEnabled = enable
                isFocusable = enable
            }
            notifyActionChanged(findActionPositionById(GuidedAction.ACTION_ID_OK))
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        viewModel.onAuthSuccess.observe(viewLifecycleOwner, ::onAuthSuccess)
        viewModel.errorLogin.observe(viewLifecycleOwner, ::onLoginError)
        viewModel.errorLoginPass.observe(viewLifecycleOwner, ::onLoginPassError)
        // Finds the password row by position; if its view is not bound, the result is null and the
        // change is skipped. The next bind then resets the field to masked.
        viewModel.isPasswordVisible.observe(viewLifecycleOwner) { isChecked ->
            getActionItemView(findActionPositionById(ACTION_INPUT_PASS))
                ?.let {
                    val passLayout: TextInputLayout = it.findViewById(R.id.input_text_layout)
                    updateTransformationMethod(passLayout, isChecked)
                }
        }
        viewModel.offer.observe(viewLifecycleOwner, ::showOffer)
        viewModel.fatalError.observe(viewLifecycleOwner, ::showFatalError)
        viewModel.notFatalError.observe(viewLifecycleOwner, ::showNoFatalError)

        // Enable back callback
        backCallback.isEnabled = requireActivity().supportFragmentManager.backStackEntryCount > 0
        logger.d(TAG, "callback is enabled: ${backCallback.isEnabled}")
    }

    companion object {
        /**
         * These two ids serve as action ids, while the stylist maps them to its own view types 1
         * and 2. They must stay distinct from GuidedAction.ACTION_ID_OK, which identifies the
         * button.
         */
        private const val ACTION_INPUT = 1L
        private const val ACTION_INPUT_PASS = 2L

        val TAG = GuidedLoginAndPassFragment::class.java.simpleName

        /**
         * Takes no arguments; all state comes from the injected view model.
         */
        fun newInstance(): GuidedLoginAndPassFragment = GuidedLoginAndPassFragment()
    }
}
