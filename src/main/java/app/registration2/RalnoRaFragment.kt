package app.registration2

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.R
import app.auth.screens.AuthScreen
import app.config2.AppConfig
import org.koin.core.component.KoinComponent
import app.feature.ralnora.RalnoRaBaseFragment
import app.koin.viewModel
import app.ui.ext.hideKeyboard
import androidx.activity.OnBackPressedCallback as BackPressCallback
import com.zenrorio.feature.ralnora.pages.auth.id.GuidedIdFragment
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedSmsFragment
import com.zenrorio.feature.ralnora.pages.offer.reg.GuidedOfferRegFragment
import com.zenrorio.ui.custom.AutoFormattedInputEditText
import feature.login.SupportFragment
import java.util.Locale

class RalnoRaFragment : RalnoRaBaseFragment(), KoinComponent {

    val viewModel: RegistrationViewModel by viewModel()

    /**
     * Starts disabled and is enabled in o1 only when R1().g0().t0() is above zero.
     */
    private val backPressCallback = object : BackPressCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onHelpClicked()
            R1().g0().e1()
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The input row, submit button and optional registration button are listed in that order;
        // only LOGIN_ID gets the input layout in the presenter.
        actions.add(
                GuidedAction.Builder(H())
                        .f(LOGIN_ID).j()
        )
        actions.add(
                GuidedAction.Builder(H())
                        .i(i0().getString(R.string.login_signin).uppercase(Locale.ROOT))
                        .f(SUBMIT_ID)
                        .d(false)
                        .e(false)
                        .j()
        )
        if (AppConfig.instance.isRegistrationEnabled) {
            actions.add(
                    GuidedAction.Builder(H())
                            .i(i0().getString(R.string.ralnora_btn_registration).uppercase(Locale.ROOT))
                            .f(REG_ID).j()
            )
        }
    }

    override fun P0(savedInstanceState: Bundle?) {
        super.P0(savedInstanceState)
        viewModel.loadDefaultHint()
    }

    override fun o1(view: View, savedInstanceState: Bundle?) {
        super.o1(view, savedInstanceState)

        viewModel.navigationLiveData.i(t0()) { nextScreenType -> routeNextScreen(nextScreenType) }
        viewModel.launchEvent.i(t0()) { selection -> showErrorState(selection) }
        viewModel.formattedLiveData.i(t0()) { enabled -> setLoading(enabled) }
        // The submit action's enabled state follows the view model's validity flag.
        viewModel.validLiveData.i(t0()) { valid -> setActionEnabled(SUBMIT_ID, valid) }
        viewModel.stringLiveData.i(t0()) { message -> D2().a().setText(message) }
        viewModel.loadingLiveData.i(t0()) { message -> showErrorDialog(message) }
        viewModel.inProgressLiveData.i(t0()) { show -> openSupportScreen(show) }

        // Evaluated once each time o1 runs, not re-checked afterwards.
        backPressCallback.isEnabled = R1().g0().t0() > 0
        "callback is enabled: ${backPressCallback.isEnabled}"
    }

    private fun setActionEnabled(actionId: Long, isEnabled: Boolean) {
        val position = w2(actionId)
        val action = v2(actionId)
        // Both O and Q always receive the same flag, so the two states never diverge here.
        action.O(isEnabled)
        action.Q(isEnabled)
        M2(position)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(i0().getString(R.string.ralnora_registration),
                i0().getString(R.string.ralnora_enter_number_of_mobile_phone),
                null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            private val y = 0
            private val z = 1

            override fun H(): Int {
                return R.layout.lb_action_button_horizontal
            }

            override fun I(i1: Int): Int {
                // View type z selects the input layout; every other type falls back to the button
                // layout from H().
                return if (i1 == z) R.layout.lb_action_input_horizontal else H()
            }

            override fun i(action: GuidedAction): Int {
                // Only the LOGIN_ID row uses view type z; all other actions use y.
                return if (action.b() == LOGIN_ID) z else y
            }

            override fun x(vh: GuidedActionsStylist.g_2, action: GuidedAction) {
                super.x(vh, action)
                if (action.b() == LOGIN_ID) {
                    bindInput(vh)
                }
            }

            private fun bindInput(vh: GuidedActionsStylist.g_2) {
                // These observers use t0() as their owner, like the ones registered in o1.
                viewModel.failureLiveData.i(t0()) {
                    vh.itemView.requestFocus()
                    findTextInputEditText(vh.itemView)?.setText(null)
                }
                viewModel.errorLiveData.i(t0()) { message ->
                    findTextInputLayout(vh.itemView)?.error = message
                }
                findTextInputLayout(vh.itemView)?.run {
                    hint = i0().getString(R.string.login_enter_login)
                }
                (findTextInputEditText(vh.itemView) as? AutoFormattedInputEditText)?.run {
                    setFormatChangeListener { state ->
                        viewModel.setRegistrationState(state)
                    }.setValue(viewModel.savedLogin).setOnTextChangedListener { text ->
                        viewModel.setLoginString(text)
                    }.also {
                        it.inputType = InputType.TYPE_CLASS_TEXT
                        // Mask and basic format are independent flags; when both are on, the mask
                        // is applied first.
                        if (AppConfig.instance.isFormattedMaskEnabled) {
                            it.applyFormattedMask()
                        }
                        if (AppConfig.instance.isBasicFormatEnabled) {
                            it.applyBasicFormat()
                        }
                    }
                }
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Actions other than submit and registration, including the login row, are ignored here.
        if (action.b() == SUBMIT_ID) {
            viewModel.onLoginClicked()
        } else if (action.b() == REG_ID) {
            viewModel.startRegistration()
        }
    }

    override fun f1() {
        super.f1()
        // Paired with the registration in k1, so the callback is attached only between k1 and f1.
        backPressCallback.remove()
    }

    override fun k(action: GuidedAction?) {
        super.k(action)
        if (action != null && action.b() == SUBMIT_ID) {
            // When s0() is null the keyboard step is skipped, but onSubmitClicked still runs.
            s0()?.let(::hideKeyboard)
            viewModel.onSubmitClicked()
        }
    }

    override fun k1() {
        super.k1()
        R1().q().i(backPressCallback)
    }

    private fun openSupportScreen(show: Boolean) {
        if (show) {
            GuidedStepSupportFragment.o2(c0(),
                    SupportFragment())
        }
    }

    private fun openAuthPage(nextScreenType: AuthScreen.DevicesScreen) {
        // The device list is passed only for four or fewer devices; with five, the id page opens
        // with null devices.
        if (nextScreenType.devices.size <= 4) {
            GuidedStepSupportFragment.o2(c0(),
                    GuidedIdFragment.newInstance(nextScreenType.login, nextScreenType.devices, nextScreenType.screenType))
        } else {
            openAuthIdPage(nextScreenType)
        }
    }

    private fun openAuthIdPage(nextScreenType: AuthScreen) {
        GuidedStepSupportFragment.o2(c0(),
                GuidedIdFragment.newInstance(nextScreenType.login, null, nextScreenType.screenType))
    }

    private fun openSmsPage(nextScreenType: AuthScreen.SmsConfirmScreen) {
        GuidedStepSupportFragment.o2(c0(),
                GuidedSmsFragment.newInstance(
                        login = nextScreenType.login,
                        smsMessage = nextScreenType.smsMessage,
                        isRetry = nextScreenType is AuthScreen.SmsConfirmScreen.SmsCodeRetryScreen,
                        timeout = nextScreenType.timeout))
    }

    private fun openAgreementPage(nextScreenType: AuthScreen) {
        "openAgreementPage() called with: nextScreenType = $nextScreenType"
        GuidedStepSupportFragment.o2(c0(),
                GuidedOfferRegFragment.newInstance(nextScreenType.login, nextScreenType.screenType))
    }

    private fun routeNextScreen(nextScreenType: AuthScreen) {
        // Anything that is not an SMS or devices screen falls through to the agreement page.
        when (nextScreenType) {
            is AuthScreen.SmsConfirmScreen -> openSmsPage(nextScreenType)
            is AuthScreen.DevicesScreen -> openAuthPage(nextScreenType)
            is AuthScreen.DevicesMoreScreen -> openAuthIdPage(nextScreenType)
            else -> openAgreementPage(nextScreenType)
        }
    }

    companion object {
        /**
         * The three ids must stay distinct, because V2, k and the presenter all dispatch on
         * action.b().
         */
        private const val LOGIN_ID = 1L
        private const val SUBMIT_ID = -4L
        private const val REG_ID = -7L

        private val simpleName = RalnoRaFragment::class.java.simpleName
    }
}
