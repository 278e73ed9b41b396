/*
 * Runs the first step of a Leanback guided sign-in or registration flow: a formatted phone-or-ID
 * input, a Next button that starts disabled, and an optional login-and-password button. Typed text
 * and format changes go straight to GuidedRalnoRaStartViewModel. The view model answers through
 * LiveData observed from onViewCreated, which enables Next and shows errors, progress and the
 * description. Another LiveData picks which guided step to add next on parentFragmentManager. The
 * view model is injected through Koin and loads the description in onCreate, so the text is ready
 * when the view starts observing.
 */
package com.zenrorio.feature.ralnora.pages.start

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.auth.id.GuidedIdFragment
import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassFragment
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.ralnora.pages.helpers.NextScreenType
import com.zenrorio.feature.ralnora.pages.offer.reg.GuidedOfferRegFragment
import com.zenrorio.proto.util.logi
import com.zenrorio.tools.utils.hideKeyboard
import com.zenrorio.ui.custom.AutoFormattedInputEditText
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class GuidedRalnoRaStartFragment : BaseRegistrationFragment(), KoinComponent {
    val logger: Logger by inject()

    /**
     * Starts disabled. onViewCreated enables it only if the activity back stack has entries.
     * onResume registers it and onPause removes it, so it intercepts Back only while this step is
     * resumed. It logs the press before popping.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.logBackPressed()
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Enabled and focusable are changed together, so a disabled Next cannot take D-pad focus.
     * notifyActionChanged rebinds the row at the position found by id so the change is drawn.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        val pos = findActionPositionById(actionId)
        val action = findActionById(actionId)
        action.isEnabled = isEnabled
        action.isFocusable = isEnabled
        notifyActionChanged(pos)
    }
    //Внутренние методы
    private fun openAgreementPage(nextScreenType: NextScreenType) {
        logi("openAgreementPage  [${nextScreenType}]", TAG)
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedOfferRegFragment.newInstance(nextScreenType.login, nextScreenType.screenType)
        )
    }

    // Up to four devices are offered as a list, more go to manual ID input
    private fun openDevicesScreen(nextScreenType: NextScreenType.Devices) {
        if (nextScreenType.devices.size <= 4) {
            GuidedStepSupportFragment.add(
                parentFragmentManager,
                GuidedIdFragment.newInstance(
                    nextScreenType.login,
                    nextScreenType.devices,
                    nextScreenType.screenType
                )
            )
        } else {
            openInputIdScreen(nextScreenType)
        }
    }

    private fun openInputIdScreen(nextScreenType: NextScreenType) {
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedIdFragment.newInstance(nextScreenType.login, null, nextScreenType.screenType)
        )
    }

    /**
     * The LiveData carries a Boolean, and a false value does nothing, so only true opens the
     * login-and-password step.
     */
    private fun openLoginPage(open: Boolean) {
        if (open) {
            GuidedStepSupportFragment.add(parentFragmentManager, GuidedLoginAndPassFragment())
        }
    }

    /**
     * isPhone is true only for the Phone subtype of LoginBySms; any other subtype passes false.
     */
    private fun openLoginScreen(nextScreenType: NextScreenType.LoginBySms) {
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedAuthSmsFragment.newInstance(
                nextScreenType.login,
                smsMessage = nextScreenType.smsMessage,
                isPhone = nextScreenType is NextScreenType.LoginBySms.Phone,
                expTime = nextScreenType.expTime
            )
        )
    }

    /**
     * Branches are checked in order. LoginBySms goes to the SMS step, Devices to the device list
     * or manual input, and MoreThenFourIds straight to manual ID input with no device list. Every
     * other type opens the agreement page, passing its login and screenType.
     */
    private fun openNextScreen(nextScreenType: NextScreenType) {
        when (nextScreenType) {
            is NextScreenType.LoginBySms -> openLoginScreen(nextScreenType)
            is NextScreenType.Devices -> openDevicesScreen(nextScreenType)
            is NextScreenType.MoreThenFourIds -> openInputIdScreen(nextScreenType)
            else -> openAgreementPage(nextScreenType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result arrives through desctiption, observed in onViewCreated, where it replaces the
        // R.string.enter_id text set in onCreateGuidance.
        viewModel.loadDescription()
    }

    //Стандартные методы
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The input row has no title; its layout and behaviour come from the custom stylist, which
        // matches on ACTION_INPUT.
        val inputLogin = GuidedAction.Builder(activity)
            .id(ACTION_INPUT)
            .build()
        actions.add(inputLogin)

        // Next starts disabled and unfocusable until isActionOkEnabled emits true.
        val confirmButton = GuidedAction.Builder(activity)
            .title(resources.getString(R.string.next).uppercase(Locale.ROOT))
            .id(ACTION_NEXT)
            .enabled(false)
            .focusable(false)
            .build()
        actions.add(confirmButton)

        if (AppConfig.REGAUTH_IS_LOGIN_PASS_ENABLED) {
            var openLoginPage = GuidedAction.Builder(activity)
                .title(resources.getString(R.string.log_pass).uppercase(Locale.ROOT))
                .id(ACTION_LOGIN_AND_PASS)
                .build()
            actions.add(openLoginPage)
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            private val TYPE_INPUT = 1
            private var TYPE_BUTTON = 0

            /**
             * Runs each time the input row is bound. cleanLogin moves focus to the row and clears
             * its text. errorLoginText sets the layout's error, or clears it when the value is
             * null.
             */
            private fun ViewHolder.prepareInputLoginAction() {
                viewModel.cleanLogin.observe(viewLifecycleOwner) {
                    itemView.requestFocus()
                    itemView.inputEdittext()?.setText(null)
                }
                viewModel.errorLoginText.observe(viewLifecycleOwner) {
                    itemView.inputLayout()?.error = it
                }
                itemView.inputLayout()?.hint = resources.getString(R.string.phone_or_id)

                // If the edit text is missing or is not an AutoFormattedInputEditText, the whole
                // chain is skipped: no listeners are set and the last login is not restored.
                itemView.inputEdittext()?.run {
                    this as? AutoFormattedInputEditText
                }?.run {
                    this
                        .setFormatChangeListener {
                            viewModel.setCurrentFormat(it)
                        }
                        .setValue(viewModel.getLastLogin())
                        .setOnTextChangedListener {
                            // Every text change is sent for checking, which is how
                            // isActionOkEnabled can change while the user types.
                            viewModel.verifyPhoneDreId(it)
                        }
                        .apply {
                            inputType = InputType.TYPE_CLASS_TEXT
                            // Each AppConfig flag applies its own format. If both are set,
                            // applyBasicFormat runs after applyFormattedMask.
                            if (AppConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED) {
                                applyFormattedMask()
                            }
                            if (AppConfig.REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED) {
                                applyBasicFormat()
                            }
                        }
                }
            }

            /**
             * Only the input action gets TYPE_INPUT (1). Every other action, including Next and
             * login-and-password, shares type 0 and the guided_button layout.
             */
            override fun getItemViewType(action: GuidedAction): Int {
                return when (action.id) {
                    ACTION_INPUT -> TYPE_INPUT
                    else -> TYPE_BUTTON
                }
            }

            override fun onProvideItemLayoutId(viewType: Int): Int = when (viewType) {
                TYPE_INPUT -> R.layout.guided_formatted_input
                else -> onProvideItemLayoutId()
            }

            override fun onProvideItemLayoutId(): Int = R.layout.guided_button

            /**
             * The base binding runs first, then the input row alone gets its observers and
             * listeners; buttons keep the default binding.
             */
            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                when (action.id) {
                    ACTION_INPUT -> vh.prepareInputLoginAction()
                }
            }
        }

    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title: String = resources.getString(R.string.reg_or_auth)
        val description: String = resources.getString(R.string.enter_id)
        return GuidanceStylist.Guidance(title, description, null, null)
    }

    /**
     * Clicks on the input row match neither id and are ignored.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            ACTION_NEXT -> viewModel.sendLogin()
            ACTION_LOGIN_AND_PASS ->viewModel.onLoginPassClicked()

        }
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Moving focus onto Next, for example by pressing down from the input, hides the soft
        // keyboard and asks the view model to validate. So validation can happen before any click.
        if (action?.id == ACTION_NEXT) {
            // view is null once the fragment's view is destroyed; in that case the keyboard step
            // is skipped.
            view?.let { it.hideKeyboard() }
            viewModel.validateInput()
        }
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.showScreenByType.observe(viewLifecycleOwner) {
            openNextScreen(it)
        }
        viewModel.notFatalError.observe(viewLifecycleOwner) {
            showNoFatalError(it)
        }
        viewModel.isprogressBarVisible.observe(viewLifecycleOwner) {
            showHideProgressBar(it)
        }
        // Drives the enabled and focusable state of Next through actionEnabledChanged.
        viewModel.isActionOkEnabled.observe(viewLifecycleOwner) {
            actionEnabledChanged(ACTION_NEXT, it)
        }
        viewModel.desctiption.observe(viewLifecycleOwner) {
            guidanceStylist.descriptionView.text = it
        }

        viewModel.fatalError.observe(viewLifecycleOwner) {
            showFatalError(it)
        }
        viewModel.loginPageOpen.observe(viewLifecycleOwner) {
            openLoginPage(it)
        }

        // Checked once, when the view is created. If this is the first entry on the activity back
        // stack, the count is 0 and the callback stays off, so Back falls through to the default
        // handling.
        backCallback.isEnabled = requireActivity().supportFragmentManager.backStackEntryCount > 0
        logger.d(TAG, "callback is enabled: ${backCallback.isEnabled}")
    }

    companion object {
        private const val TAG = "GuidedRalnoRaStartFragment"
        /**
         * Action ids only need to be distinct within this step. They are matched in
         * onGuidedActionClicked, onGuidedActionFocused and the stylist.
         */
        private const val ACTION_NEXT = -4L
        private const val ACTION_LOGIN_AND_PASS = -7L
        private const val ACTION_INPUT = 1L
    }

    /**
     * Resolved lazily by Koin on first access, which happens in onCreate. Declaring it after the
     * companion object therefore does not matter.
     */
    val viewModel: GuidedRalnoRaStartViewModel by inject()

}

private const val MAX_DEVICES_TO_CHOOSE = 4
