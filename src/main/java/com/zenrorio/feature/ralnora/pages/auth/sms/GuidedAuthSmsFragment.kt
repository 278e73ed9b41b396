/*
 * Shows a TV guided step where the user enters an SMS code for a login passed in through the
 * fragment arguments. newInstance packs a Payload into the arguments, and onCreate hands it to the
 * view model. The custom stylist draws two input rows: a read-only masked login row and a numeric
 * code row. Typed digits flow through smsCodeWatcher into the view model. The view model's
 * LiveData outputs toggle the OK, resend and code rows, show errors, and post fragment results for
 * success or an offer. The back callback is registered only between onResume and onPause, so back
 * presses reach the view model only while the step is resumed.
 */
package com.zenrorio.feature.ralnora.pages.auth.sms

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsViewModel.Companion.Payload
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.tools.utils.dpToPx
import com.zenrorio.tools.utils.hideKeyboard
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher

class GuidedAuthSmsFragment : BaseRegistrationFragment(), KoinComponent {

    internal val viewModel: GuidedAuthSmsViewModel by inject()

    private var currentFocusedAction: Long? = null

    /**
     * Created enabled, but attached to the dispatcher only in onResume and removed in onPause, so
     * it never outlives the resumed state.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    /**
     * Set on each bind of the code row and null before the first bind, so an early
     * timerStartedLiveData event moves no focus.
     */
    private var smsInputView: View? = null

    /**
     * A single shared instance lets prepareActionSms remove it before adding it again, so
     * rebinding the row never stacks duplicate callbacks.
     */
    private val smsCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            viewModel.onCodeChanged(s.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the arguments lack PAYLOAD, openBundle yields null and setPayload is skipped.
        // Otherwise the payload reaches the view model before super.onCreate runs.
        arguments?.let { bundle ->
            openBundle(bundle)?.let { payload ->
                viewModel.setPayload(payload)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Shows the login. It is disabled and unfocusable so the user cannot edit or land on it,
        // and bindActionInput fills its text from the mask descriptor.
        val inputPhoneAction = GuidedAction.Builder(activity)
            .id(ACTION_INPUT)
            .focusable(false)
            .enabled(false)
            .build()

        actions += inputPhoneAction

        // Starts enabled and focusable. After that, progressLiveData alone switches it on and off.
        val smsInputAction = GuidedAction.Builder(activity)
            .id(ACTION_INPUT_SMS)
            .enabled(true)
            .focusable(true)
            .build()

        actions += smsInputAction

        // OK starts disabled. Only codeValidLiveData turns it on.
        val loginAction = GuidedAction.Builder(activity)
            .title(getString(R.string.auth_btn_login).uppercase(Locale.ROOT))
            .id(GuidedAction.ACTION_ID_OK)
            .focusable(false)
            .enabled(false)
            .build()

        actions += loginAction

        // Uses the YES id so that canResendLiveData and onGuidedActionFocused can address it.
        val requestSmsAgainAction = GuidedAction.Builder(activity)
            .title(getString(R.string.sms_again).uppercase(Locale.ROOT))
            .id(GuidedAction.ACTION_ID_YES)
            .build()

        actions += requestSmsAgainAction
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            resources.getString(R.string.title_sms_code),
            resources.getString(R.string.input_sms),
            null, null
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }

            /**
             * View type 1 gets the input layout and any other type falls back to the button
             * layout, e.g. the OK row (type 0) gets guided_button.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (viewType) {
                    1 -> R.layout.guided_input
                    else -> onProvideItemLayoutId()
                }
            }

            // View type 1 marks the text input rows
            override fun getItemViewType(action: GuidedAction): Int {
                return when {
                    action.id == ACTION_INPUT || action.id == ACTION_INPUT_SMS -> 1
                    else -> 0
                }
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                // The base binding runs first, so the input rows are customised on top of it
                // rather than overwritten.
                super.onBindViewHolder(vh, action)
                when {
                    action.id == ACTION_INPUT -> {
                        bindActionInput(vh)
                    }
                    action.id == ACTION_INPUT_SMS -> {
                        prepareActionSms(vh)
                    }
                }
            }

            private fun bindActionInput(vh: ViewHolder) {
                // Clearing this LiveData's observers for the view lifecycle first means a rebind
                // replaces the earlier observer instead of adding a second one.
                viewModel.maskDescriptorLiveData.removeObservers(viewLifecycleOwner)
                viewModel.maskDescriptorLiveData.observe(viewLifecycleOwner) { maskDescriptor ->
                    vh.itemView.isEnabled = false
                    vh.itemView.inputEdittext()?.let { textView ->
                        textView.inputType = 0
                        DescriptorFormatWatcher(maskDescriptor).installOn(textView)
                        textView.setText(maskDescriptor.initialValue)
                    }
                }
            }

            /**
             * Runs on each bind of the SMS row. The layout is kept so that timerStartedLiveData
             * can move focus to it later.
             */
            private fun prepareActionSms(vh: ViewHolder) {
                // The helper may return null. In that case smsInputView becomes null and later
                // focus requests do nothing.
                val inputLayout = vh.itemView.inputLayout()
                smsInputView = inputLayout

                vh.itemView.inputEdittext()?.let { textView ->
                    inputLayout?.hint = getString(R.string.sms_code)
                    // Replacing the filter array limits the code to MAX_LENGTH_SMS digits. Longer
                    // pasted or typed input is cut off, so onCodeChanged never sees more than 4
                    // characters.
                    textView.filters = arrayOf(
                        InputFilter.LengthFilter(
                            MAX_LENGTH_SMS
                        )
                    )
                    textView.removeTextChangedListener(smsCodeWatcher)
                    textView.addTextChangedListener(smsCodeWatcher)
                    textView.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null value counts as false and hides the progress bar.
        viewModel.maskDescriptorState.observe(viewLifecycleOwner) { isVisible ->
            showHideProgressBar(isVisible == true)
        }

        viewModel.authSuccessLiveData.observe(viewLifecycleOwner) {
            onAuthSuccess(it)
        }

        viewModel.wrongCodeLiveData.observe(viewLifecycleOwner) {
            showSmsError(it)
        }

        viewModel.screenEventLiveData.observe(viewLifecycleOwner) {
            showErrorState(it)
        }

        // Any resend event pops the activity's back stack, which leaves this step.
        viewModel.resendLiveData.observe(viewLifecycleOwner) {
            activity?.supportFragmentManager?.popBackStack()
        }

        // The OK row stays disabled until this emits true.
        viewModel.codeValidLiveData.observe(viewLifecycleOwner) {
            actionEnabledChanged(GuidedAction.ACTION_ID_OK, it)
        }

        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            // A null message clears the description to an empty string.
            setDescription(it.orEmpty())
        }

        viewModel.payloadLiveData.observe(viewLifecycleOwner) {
            showOffer(it)
        }

        viewModel.canResendLiveData.observe(viewLifecycleOwner) {
            actionEnabledChanged(GuidedAction.ACTION_ID_YES, it)
        }

        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            // The emitted value becomes the code row's enabled state directly: true enables it and
            // false disables it.
            actionEnabledChanged(ACTION_INPUT_SMS, it)
        }

        viewModel.timerStartedLiveData.observe(viewLifecycleOwner) {
            // Uses the layout stored by prepareActionSms, so this works only once the code row has
            // been bound.
            smsInputView?.requestFocus()
        }

        viewModel.hintLiveData.observe(viewLifecycleOwner){
            // Null hints are ignored. Others are shown as a fatal error.
            it?.let(::showFatalError)
        }

        val padding = resources.getDimension(R.dimen.only_ott_tv_action_sms_line_extra)
        // Adds extra spacing between description lines. The multiplier of 1f keeps the normal line
        // height.
        guidanceStylist.descriptionView.setLineSpacing(padding.dpToPx(resources), 1f)
    }

    /**
     * Sets enabled and focusable together, so a disabled row cannot take focus. It then rebinds
     * the row at its position so the change appears on screen.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val action = findActionById(actionId)
        val actionPosition = findActionPositionById(actionId)
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(actionPosition)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            GuidedAction.ACTION_ID_OK -> {
                viewModel.resendCode()
            }
            GuidedAction.ACTION_ID_YES -> {
                viewModel.retryAuthorization()
            }
        }
    }

    /**
     * Focus on OK or resend hides the keyboard because those rows take no text. The focused id is
     * recorded before the base handling runs.
     */
    override fun onGuidedActionFocused(action: GuidedAction?) {
        when (action?.id) {
            GuidedAction.ACTION_ID_OK -> {
                view?.hideKeyboard()
            }
            GuidedAction.ACTION_ID_YES -> {
                view?.hideKeyboard()
            }
        }

        currentFocusedAction = action?.id
        super.onGuidedActionFocused(action)
    }

    private fun onAuthSuccess(authSuccess: RegistrationResult) {
        // Posted under RegistrationResult.KEY. Listeners must read the value from the "BUNDLE"
        // key.
        setFragmentResult(
            RegistrationResult.KEY,
            bundleOf("BUNDLE" to authSuccess)
        )
    }

    private fun setDescription(description: String) {
        guidanceStylist.descriptionView.text = description
    }

    private fun showOffer(offerPayload: OfferPayload) {
        // Uses the same "BUNDLE" key, under KEY_OFFER, to hand the offer to the parent fragment
        // manager.
        parentFragmentManager.setFragmentResult(
            RegistrationResult.KEY_OFFER, bundleOf(
                "BUNDLE" to offerPayload
            )
        )
    }

    private fun showSmsError(errorMessage: String?) {
        // A null message means there is nothing to show. Confirming the dialog asks the view model
        // to retry.
        if (errorMessage != null)
            errorDialog.showErrorDialog(
                errorMessage,
                context = requireContext(),
                okAction = { viewModel.onRetryClicked() },
            )
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback here pairs with the addCallback in onResume, so repeated pause and
        // resume cycles keep one registration.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    companion object {
        val TAG = "GuidedAuthSmsFragment"

        private const val MAX_LENGTH_SMS = 4

        private const val PAYLOAD = "PAYLOAD"

        private const val ACTION_INPUT = 1L
        private const val ACTION_INPUT_SMS = 2L

        /**
         * A non-null maskId selects LoginWithMask, otherwise Login is used. For example,
         * newInstance("user", maskId = "m1") stores LoginWithMask(false, "user", "m1", null,
         * null).
         */
        fun newInstance(
            login: String,
            maskId: String? = null,
            smsMessage: String? = null,
            isPhone: Boolean = false,
            expTime:Long? = null
        ) = GuidedAuthSmsFragment().apply {
            arguments = bundleOf(
                PAYLOAD to if (maskId != null)
                    Payload.LoginWithMask(isPhone, login, maskId, smsMessage, expTime)
                else
                    Payload.Login(isPhone, login, smsMessage, expTime)
            )
        }

        /**
         * Returns null when the bundle has no PAYLOAD entry, which onCreate treats as nothing to
         * set.
         */
        fun openBundle(bundle: Bundle) = bundle.getParcelable<Payload>(PAYLOAD)
    }
}
