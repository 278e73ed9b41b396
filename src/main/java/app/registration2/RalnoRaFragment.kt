/*
 * Drives a leanback guided-step login screen with a text-input row for the login, a submit action
 * that starts disabled, and an optional registration action. Typed text goes to
 * RegistrationViewModel, whose LiveData outputs, observed in onViewCreated, enable submit, set the
 * description, show progress and errors, and pick the next guided step by AuthScreen subtype. A
 * back-press callback is attached in onResume and detached in onPause; when enabled it notifies
 * the view model and pops the activity's back stack.
 */
package app.registration2

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.R
import app.auth.screens.AuthScreen
import com.zenrorio.util.AppConfig
import org.koin.core.component.KoinComponent
import app.feature.ralnora.RalnoRaBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.ext.hideKeyboard
import androidx.activity.OnBackPressedCallback as BackPressCallback
import com.zenrorio.feature.ralnora.pages.auth.id.GuidedIdFragment
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.ralnora.pages.offer.reg.GuidedOfferRegFragment
import com.zenrorio.ui.custom.AutoFormattedInputEditText
import com.zenrorio.feature.profile.pages.support.SupportActivity
import java.util.Locale

class RalnoRaFragment : RalnoRaBaseFragment(), KoinComponent {

    /**
     * Koin's viewModel delegate creates it lazily on first access.
     */
    val viewModel: RegistrationViewModel by viewModel()

    /**
     * Starts disabled and is enabled in onViewCreated only when the activity's back stack is not empty.
     */
    private val backPressCallback = object : BackPressCallback(false) {
        // Tells the view model first, then pops the top entry of the activity's fragment back
        // stack.
        override fun handleOnBackPressed() {
            viewModel.onHelpClicked()
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Order sets list positions: login input, submit, then registration only when the config flag
     * is on. The login action has no title because the stylist gives LOGIN_ID the input row
     * layout.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
                GuidedAction.Builder(activity)
                        .id(LOGIN_ID).build()
        )
        actions.add(
                GuidedAction.Builder(activity)
                        .title(resources.getString(R.string.login_signin).uppercase(Locale.ROOT))
                        .id(SUBMIT_ID)
                        .enabled(false)
                        .focusable(false)
                        .build()
        )
        if (AppConfig.REGAUTH_IS_REGISTRATION_ENABLED) {
            actions.add(
                    GuidedAction.Builder(activity)
                            .title(resources.getString(R.string.ralnora_btn_registration).uppercase(Locale.ROOT))
                            .id(REG_ID).build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before the view exists; LiveData keeps the latest value, so observers
        // registered later in onViewCreated still receive it.
        viewModel.loadDefaultHint()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using viewLifecycleOwner stops these observers when the view is destroyed and registers
        // them again if the view is recreated.
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { nextScreenType -> routeNextScreen(nextScreenType) }
        viewModel.dialogLiveData.observe(viewLifecycleOwner) { selection -> showErrorState(selection) }
        // A null value counts as false and hides progress.
        viewModel.dialogEventLiveData.observe(viewLifecycleOwner) { enabled -> setProgressVisible(enabled == true) }
        viewModel.validLiveData.observe(viewLifecycleOwner) { valid -> setActionEnabled(SUBMIT_ID, valid) }
        viewModel.stringLiveData.observe(viewLifecycleOwner) { message -> guidanceStylist.descriptionView.text = message }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { message -> showErrorDialog(message) }
        viewModel.inProgressLiveData.observe(viewLifecycleOwner) { show -> openSupportScreen(show) }

        // Evaluated once each time onViewCreated runs, not re-checked afterwards.
        backPressCallback.isEnabled = requireActivity().supportFragmentManager.backStackEntryCount > 0
        "callback is enabled: ${backPressCallback.isEnabled}"
    }

    /**
     * Needs both the position and the action: the action is changed in place, and the list must be
     * told which row to rebind. Focusability follows enabled so a disabled submit cannot take
     * focus.
     */
    private fun setActionEnabled(actionId: Long, isEnabled: Boolean) {
        val position = findActionPositionById(actionId)
        val action = findActionById(actionId)
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(position)
    }

    /**
     * The description set here is later replaced by messages from stringLiveData.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(resources.getString(R.string.ralnora_registration),
                resources.getString(R.string.ralnora_enter_number_of_mobile_phone),
                null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        // Two view types: z for the login input row, y for every other action. Example: LOGIN_ID
        // (1) yields z, so onProvideItemLayoutId returns the horizontal input layout; SUBMIT_ID
        // (-4) yields y, so the button layout.
        return object : GuidedActionsStylist() {

            private val y = 0
            private val z = 1

            override fun onProvideItemLayoutId(): Int {
                return R.layout.lb_action_button_horizontal
            }

            override fun onProvideItemLayoutId(i1: Int): Int {
                return if (i1 == z) R.layout.lb_action_input_horizontal else onProvideItemLayoutId()
            }

            override fun getItemViewType(action: GuidedAction): Int {
                return if (action.id == LOGIN_ID) z else y
            }

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // Only the login row gets input wiring; other rows are bound by the base stylist
                // alone.
                if (action.id == LOGIN_ID) {
                    bindInput(vh)
                }
            }

            /**
             * Removing earlier observers before adding new ones means binding the row again leaves
             * one observer on each stream, tied to the current view holder.
             */
            private fun bindInput(vh: GuidedActionsStylist.ViewHolder) {
                // These observers use the view's lifecycle as their owner, like the ones registered in onViewCreated.
                viewModel.failureLiveData.removeObservers(viewLifecycleOwner)
                viewModel.errorLiveData.removeObservers(viewLifecycleOwner)
                // A failure clears the input and moves focus back to it.
                viewModel.failureLiveData.observe(viewLifecycleOwner) {
                    vh.itemView.requestFocus()
                    vh.itemView.findTextInputEditText()?.setText(null)
                }
                viewModel.errorLiveData.observe(viewLifecycleOwner) { message ->
                    vh.itemView.findTextInputLayout()?.error = message
                }
                vh.itemView.findTextInputLayout()?.run {
                    hint = resources.getString(R.string.login_enter_login)
                }
                (vh.itemView.findTextInputEditText() as? AutoFormattedInputEditText)?.run {
                    // Format changes store the state in the view model, the saved login is
                    // restored into the field, and each text change is forwarded through
                    // setLoginString.
                    setFormatChangeListener { state ->
                        viewModel.registrationState = state
                    }.setValue(viewModel.savedLogin).setOnTextChangedListener { text ->
                        viewModel.setLoginString(text)
                    }.also {
                        it.inputType = InputType.TYPE_CLASS_TEXT
                        // The two mask flags are checked independently; if both are on,
                        // applyFormattedMask runs and then applyBasicFormat.
                        if (AppConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED) {
                            it.applyFormattedMask()
                        }
                        if (AppConfig.REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED) {
                            it.applyBasicFormat()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only submit and registration clicks act; a click on the login row does nothing here.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == SUBMIT_ID) {
            viewModel.onLoginClicked()
        } else if (action.id == REG_ID) {
            viewModel.startRegistration()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the callback is attached only between onResume and onPause.
        backPressCallback.remove()
    }

    /**
     * Focusing submit, which is possible only once it is enabled, calls onSubmitClicked; clicking
     * it calls onLoginClicked instead.
     */
    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        if (action != null && action.id == SUBMIT_ID) {
            // When the view is null the keyboard step is skipped, but onSubmitClicked still runs.
            view?.hideKeyboard()
            viewModel.onSubmitClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-added on each resume after its removal in onPause.
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)
    }

    private fun openSupportScreen(show: Boolean) {
        // Only true opens SupportActivity; false does nothing.
        if (show) {
            startActivity(Intent(requireContext(), SupportActivity::class.java))
        }
    }

    private fun openAuthPage(nextScreenType: AuthScreen.DevicesScreen) {
        // Example: 4 devices passes the list to GuidedIdFragment; 5 goes to openAuthIdPage, which
        // passes null instead.
        if (nextScreenType.devices.size <= 4) {
            GuidedStepSupportFragment.add(parentFragmentManager,
                    GuidedIdFragment.newInstance(nextScreenType.login, nextScreenType.devices, nextScreenType.screenType))
        } else {
            openAuthIdPage(nextScreenType)
        }
    }

    /**
     * Accepts any AuthScreen and always passes null devices.
     */
    private fun openAuthIdPage(nextScreenType: AuthScreen) {
        GuidedStepSupportFragment.add(parentFragmentManager,
                GuidedIdFragment.newInstance(nextScreenType.login, null, nextScreenType.screenType))
    }

    private fun openSmsPage(nextScreenType: AuthScreen.SmsConfirmScreen) {
        // isPhone is true only for the SmsCodeRetryScreen subtype.
        GuidedStepSupportFragment.add(parentFragmentManager,
                GuidedAuthSmsFragment.newInstance(
                        login = nextScreenType.login,
                        smsMessage = nextScreenType.smsMessage,
                        isPhone = nextScreenType is AuthScreen.SmsConfirmScreen.SmsCodeRetryScreen,
                        expTime = nextScreenType.timeout))
    }

    private fun openAgreementPage(nextScreenType: AuthScreen) {
        "openAgreementPage() called with: nextScreenType = $nextScreenType"
        GuidedStepSupportFragment.add(parentFragmentManager,
                GuidedOfferRegFragment.newInstance(nextScreenType.login, nextScreenType.screenType))
    }

    /**
     * SmsConfirmScreen is tested first, so all its subtypes, SmsCodeRetryScreen included, reach
     * the SMS page; any subtype not matched falls to the agreement page.
     */
    private fun routeNextScreen(nextScreenType: AuthScreen) {
        when (nextScreenType) {
            is AuthScreen.SmsConfirmScreen -> openSmsPage(nextScreenType)
            is AuthScreen.DevicesScreen -> openAuthPage(nextScreenType)
            is AuthScreen.DevicesMoreScreen -> openAuthIdPage(nextScreenType)
            else -> openAgreementPage(nextScreenType)
        }
    }

    companion object {
        /**
         * The three ids must stay distinct, because the click and focus handlers and the presenter all dispatch on
         * action.id.
         */
        private const val LOGIN_ID = 1L
        /**
         * The stylist tests only for LOGIN_ID, so changing that value changes which row becomes
         * the input.
         */
        private const val SUBMIT_ID = -4L
        private const val REG_ID = -7L

        private val simpleName = RalnoRaFragment::class.java.simpleName
    }
}
