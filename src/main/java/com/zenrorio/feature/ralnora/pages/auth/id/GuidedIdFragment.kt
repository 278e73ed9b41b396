/*
 * Runs a Leanback guided-step login screen that either lists a user's devices as selectable
 * actions or shows a masked login field with a registration action. newInstance packs a parcelable
 * Payload into the arguments, and onCreate reads it back before the guided step builds its
 * actions. A custom actions stylist chooses layouts by action id, installs phone-mask watchers and
 * sends the unformatted login text to the view model. The view model's LiveData then enables the
 * -4 action, toggles progress, shows errors, clears the input and opens the SMS step. A back press
 * tells the view model first, then pops the activity's back stack.
 */
package com.zenrorio.feature.ralnora.pages.auth.id

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.feature.ralnora.RalnoRaBaseFragment
import com.zenrorio.feature.ralnora.R
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType
import com.zenrorio.feature.ralnora.pages.auth.DeviceAction
import com.zenrorio.registration.model.Device
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.auth.screens.PhoneMaskProvider
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

internal class GuidedIdFragment : RalnoRaBaseFragment() {

    private val viewModel: GuidedIdFragmentViewModel by viewModel()

    /**
     * Set in onCreate only when the arguments hold a PAYLOAD, so screenType and devices throw
     * UninitializedPropertyAccessException if read without one.
     */
    private lateinit var payload: GuidedIdFragmentViewModel.Payload
    /**
     * Enabled from creation; it is added to the dispatcher in onResume and removed in
     * onDestroyView.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBack()
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {

        /**
         * Keeps only guid and maskId from each Device; a null providers list stays null, so the
         * device screen then shows no device actions.
         */
        fun newInstance(
            login: String,
            providers: List<Device>?,
            typeScreenType: ScreenType
        ): GuidedIdFragment {

            return GuidedIdFragment().also {
                it.arguments = bundleOf(
                    "PAYLOAD" to
                            GuidedIdFragmentViewModel.Payload(
                                login = login,
                                screenType = typeScreenType,
                                devices = providers?.map { device ->
                                    GuidedIdFragmentViewModel.Payload.DeviceImpl(
                                        guid = device.guid,
                                        maskId = device.maskId
                                    )
                                }
                            )
                )
            }
        }

        /**
         * BundleCompat returns null when PAYLOAD is absent or of another class, and onCreate then
         * leaves payload unset.
         */
        fun payloadFrom(arguments: Bundle): GuidedIdFragmentViewModel.Payload? {
            return BundleCompat.getParcelable(
                arguments,
                "PAYLOAD",
                GuidedIdFragmentViewModel.Payload::class.java
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, where the guided step calls onCreateActions, which
        // reads screenType through payload.
        arguments?.let { payloadFrom(it)?.let { payload = it } }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // On the device screen there is one ResultAction per device, and all of them share id 2 so
        // that getItemViewType gives them the device layout. Clicks tell them apart by the
        // DeviceAction's guid. Null devices add no actions.
        if (screenType == ScreenType.IS_DEVICES) {
            devices?.forEach { device ->
                actions.add(
                    DeviceAction.Builder(
                        requireContext()
                    )
                        .title(device.maskId)
                        .id(2)
                        .build(device.guid, device.maskId)
                )
            }
        } else {

            // Id 1 is the editable login field that the stylist renders with the input layout; the
            // stylist's getItemViewType depends on this id.
            actions.add(
                GuidedAction.Builder(activity)
                    .id(1L)
                    .editable(true)
                    .build()
            )

            // Registration action
            actions.add(
                GuidedAction.Builder(activity)
                    .title(resources.getString(R.string.key_registration).uppercase())
                    .id(-4)
                    .focusable(false)
                    .infoOnly(false)
                    .build()
            )
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            /**
             * Resolved through Koin on first use, which happens when onCreateViewHolder builds an
             * input or device holder.
             */
            private val maskProvider by inject<PhoneMaskProvider>()

            // Passes the unformatted input to the view model
            private val maskListener = object : FormattedTextChangeListener {

                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return false
                }

                override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                    // The view model gets the text without mask characters; a null formatter sends
                    // an empty string.
                    viewModel.onLoginChanged(formatter?.mask?.toUnformattedString() ?: "")
                }
            }

            /**
             * These view types match the action ids mapped in getItemViewType: 1 gives typeInput,
             * 2 gives typeDevice and any other id gives 0.
             */
            private val unknownType = 0
            private val typeInput = 1
            private val typeDevice = 2

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)

                if (action.id == 1L) {
                    vh.itemView.findTextInputLayout()?.hint =
                        this@GuidedIdFragment.resources.getString(R.string.key_login_num)
                    // removeObservers drops every observer this owner holds on the error LiveData,
                    // so rebinding the field does not stack observers and errors go only to the
                    // holder bound last.
                    viewModel.getErrorMessage().removeObservers(viewLifecycleOwner)
                    viewModel.getErrorMessage().observe(viewLifecycleOwner) {
                        vh.itemView.findTextInputLayout()?.error = it
                    }

                    // Fills in the saved login; nothing is set when loginMask is null.
                    vh.itemView.findTextInputEditText()?.setText(
                        viewModel.getLoginMask()?.login
                    )
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
                return super.onCreateViewHolder(parent, viewType).apply {

                    when (viewType) {
                        typeInput -> {
                            // Each input holder gets its own watcher, which reports through
                            // maskListener; device titles below are only formatted, with no
                            // callback.
                            val watcher: FormatWatcher = MaskFormatWatcher(maskProvider.unifiedMask)
                            watcher.setCallback(maskListener)
                            watcher.installOn(
                                this.itemView.findViewById<TextView>(
                                    R.id.guidedactions_item_title
                                )
                            )
                        }

                        typeDevice -> MaskFormatWatcher(maskProvider.unifiedMask).installOn(
                            this.titleView
                        )
                    }
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.tv_auth_id_action
            }

            /**
             * Only the login field gets the layout with a button; device rows, registration and
             * unknown types share the plain layout.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return if (viewType == typeInput) R.layout.tv_auth_id_action_edit_with_btn
                else onProvideItemLayoutId()
            }


            /**
             * For example, the registration action with id -4 matches neither branch, gets type 0
             * and so receives the plain layout and no mask watcher.
             */
            override fun getItemViewType(action: GuidedAction): Int {
                return if (action.id == 1L)
                    typeInput
                else
                    if (action.id == 2L)
                        typeDevice
                    else unknownType
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // IS_DEVICES_MORE_FOR differs only in its description; any other screen type, null
        // included, gives guidance with every field null.
        return when (screenType) {
            ScreenType.IS_DEVICES ->
                GuidanceStylist.Guidance(
                    resources.getString(R.string.key_login_num),
                    resources.getString(R.string.key_choose_device_to_restore),
                    null,
                    null
                )

            ScreenType.IS_DEVICES_MORE_FOR ->
                GuidanceStylist.Guidance(
                    resources.getString(R.string.key_login_num),
                    resources.getString(R.string.key_choose_account_or_device),
                    null,
                    null
                )

            else ->
                GuidanceStylist.Guidance(
                    null,
                    null,
                    null,
                    null
                )
        }
    }

    /**
     * A DeviceAction selects its device by guid and mask id. Every other
     * action, the login field and registration alike, goes to checkAndAuthorize.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action) {
            is DeviceAction -> viewModel.setLoginMask(action.guid, action.maskId)
            else -> viewModel.checkAndAuthorize()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback here stops back presses from calling viewModel.onBack once this
        // fragment's view is gone.
        backCallback.remove()
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Focusing the registration row asks the view model to validate the input; a null action
        // matches no id and does nothing.
        if (action?.id == -4L) viewModel.validateDreId()

    }

    override fun onResume() {
        super.onResume()
        // Added without a lifecycle owner, so it stays registered until backCallback.remove in
        // onDestroyView.
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Each emitted value sets both enabled and focusable on the -4 action, so a disabled
        // action cannot take focus either.
        viewModel.getNextEnabled().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            setActionEnabled(-4L, it)
        }

        viewModel.getLoginMaskEvent().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            openSmsScreen(it)
        }
        viewModel.getLoadingData().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            // A null loading value hides the progress.
            setProgressVisible(it == true)
        }
        viewModel.getErrorData().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            showErrorState(it)
        }
        viewModel.getMessageData().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            // Null messages show no dialog.
            it?.let(::showErrorDialog)
        }
        viewModel.getWrongLoginEvent().observe(this@GuidedIdFragment.viewLifecycleOwner) {
            clearInput()
        }
    }

    private fun clearInput() {
        setProgressVisible(false)
        // Moves the selection back to the first action, the login field on non-device screens,
        // before its text is cleared.
        selectedActionPosition = 0
        getActionItemView(findActionPositionById(1L))
            .findViewById<TextView>(R.id.guidedactions_item_title)?.text = null
    }

    private fun setActionEnabled(actionId: Long, enabled: Boolean) {
        // Both flags change on the action model, and notifyActionChanged rebinds the row at that
        // position so the view shows them.
        val position = findActionPositionById(actionId)
        val action = findActionById(actionId)
        action.isEnabled = enabled
        action.isFocusable = enabled
        notifyActionChanged(position)
    }

    private val screenType: ScreenType?
        get() = payload.screenType
    private val devices: List<Device>? get() = payload.devices


    private fun openSmsScreen(
        loginMask: GuidedIdFragmentViewModel.LoginMask
    ) {
        // Adds the SMS step to the parent fragment manager, with login, mask, message and expiry
        // copied from the LoginMask that getLoginMaskEvent emitted.
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedAuthSmsFragment.newInstance(
                login = loginMask.login,
                maskId = loginMask.mask,
                smsMessage = loginMask.regMessage,
                expTime = loginMask.expTime
            )
        )
    }
}
