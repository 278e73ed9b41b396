/*
 * Shows a TV guided step where the user types the SMS code sent during registration, backed by an
 * injected view model whose LiveData drives the screen. The payload from the arguments goes to the
 * view model in onCreate, and onCreateActions builds four rows: a masked phone row, the SMS input
 * row, the register button and the resend button. A custom actions stylist inflates and binds the
 * two input rows, and edits to the SMS field flow back to the view model. Observers set up in
 * onViewCreated enable or disable rows, show progress, toasts and errors, pop the back stack on
 * cancel, and post a fragment result once registration succeeds. Back presses go to the view model
 * only while the fragment is resumed.
 */
package com.zenrorio.feature.ralnora.pages.reg.sms

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.utils.dpToPx
import com.zenrorio.util.Logger

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher

@Deprecated("merge with GuidedAuthSmsFragment")
class GuidedRegSmsFragment : BaseRegistrationFragment(), KoinComponent {

    /**
     * Koin's inject() is lazy, so the view model is resolved on first use, which here is onCreate
     * when a payload exists.
     */
    private val viewModel: GuidedRegSmsViewModel by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    private val logger: Logger by inject()

    /**
     * Set when the SMS row is bound and read by the resetInput observer, so a reset that fires
     * before binding has no field to focus.
     */
    private var smsInputView: View? = null

    /**
     * Created enabled; onResume adds it and onPause removes it, so it only catches back presses
     * while resumed. The view model then signals through cancelEvents, whose observer pops the
     * back stack.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = viewModel.onCancelClick()
    }

    /**
     * The listener must read the result under the "BUNDLE" key inside RegistrationResult.KEY.
     */
    private fun onAuthSuccess(result: RegistrationResult) {
        setFragmentResult(RegistrationResult.KEY, bundleOf("BUNDLE" to result))
    }

    private fun setDescription(description: String) {
        guidanceStylist.descriptionView.text = description
    }

    /**
     * The payload reaches the view model before super.onCreate runs; with no arguments or no
     * parcel under PAYLOAD, setPayload is never called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            openBundle(it)?.let { payload ->
                viewModel.setPayload(payload)
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The description set here is only a starting text; each hintText emission replaces it through
     * setDescription.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?) = GuidanceStylist.Guidance(
        resources.getString(R.string.title_sms_code),
        resources.getString(R.string.input_sms)
        , null
        , null)

    /**
     * Only the two buttons react to clicks; the input rows are handled through their text fields.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            ACTION_AUTH -> viewModel.onSendCodeClick()
            ACTION_REQUEST_SMS -> viewModel.onResendClick()
        }
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?,
    ) {
        // Actions appear in the order they are added. The mask row and the auth button start
        // disabled and unfocusable; auth is only enabled once codeValid emits true.
        GuidedAction.Builder(activity)
            .id(ACTION_INPUT)
            .focusable(false)
            .enabled(false)
            .build()
            .also {
                actions.add(it)
            }

        GuidedAction.Builder(activity)
            .id(ACTION_INPUT_SMS)
            .build()
            .also {
                actions.add(it)
            }

        GuidedAction.Builder(activity)
            .title(resourcesProvider.getString(R.string.reg_btn).uppercase(Locale.ROOT))
            .id(ACTION_AUTH)
            .focusable(false)
            .enabled(false)
            .build()
            .also {
                actions.add(it)
            }

        GuidedAction.Builder(activity)
            .title(resources.getString(R.string.sms_again).uppercase(Locale.ROOT))
            .id(ACTION_REQUEST_SMS)
            .build()
            .also {
                actions.add(it)
            }
    }

    /**
     * getItemViewType picks the row type from the action id, onProvideItemLayoutId picks a layout
     * for that type, and onBindViewHolder sets up each input row.
     */
    override fun onCreateActionsStylist() = object : GuidedActionsStylist() {

        override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            when (action.id) {
                ACTION_INPUT -> bindActionInput(vh)
                ACTION_INPUT_SMS -> prepareActionSms(vh)
            }
        }

        private fun bindActionInput(vh: ViewHolder) {
            // Clearing first means a rebound mask row does not stack another observer on
            // phoneMask.
            viewModel.phoneMask.removeObservers(viewLifecycleOwner)
            viewModel.phoneMask.observe(viewLifecycleOwner) { maskDescriptor ->
                vh.itemView.isEnabled = false
                vh.itemView.inputEdittext()?.apply {
                    // TYPE_NULL stops the keyboard from editing the mask row, so it only shows the
                    // formatted initial value.
                    inputType = InputType.TYPE_NULL
                    val watcher = DescriptorFormatWatcher(maskDescriptor)
                    watcher.installOn(this)
                    setText(maskDescriptor.getInitialValue())
                }
            }
        }

        // One watcher for the SMS row, so a rebind does not add another.
        private val smsCodeWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
            }

            // Each edit sends the whole current text, not just the change, so the view model
            // re-checks the full code every time.
            override fun afterTextChanged(edit: Editable?) {
                viewModel.onCodeChanged(edit.toString())
            }
        }

        private fun prepareActionSms(vh: ViewHolder) {
            val layout = vh.itemView.inputLayout()
            // The layout is kept so that resetInput can move focus onto the SMS field
            // later.
            smsInputView = layout
            layout?.hint = resourcesProvider.getString(R.string.sms_code)

            vh.itemView.inputEdittext()?.apply {
                // Replacing the filters array caps input at MAX_LENGTH_SMS characters and drops
                // any filters set before.
                filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH_SMS))
                // Removing before adding keeps exactly one registration of the shared watcher,
                // however often the row is rebound.
                removeTextChangedListener(smsCodeWatcher)
                addTextChangedListener(smsCodeWatcher)
                inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

        // Both input rows use guided_input; any other type falls back to the no-argument overload,
        // guided_button.
        override fun onProvideItemLayoutId(viewType: Int): Int {
            return when (viewType) {
                GUIDED_ACTION_TYPE_INPUT -> R.layout.guided_input
                else -> onProvideItemLayoutId()
            }
        }

        override fun onProvideItemLayoutId(): Int {
            return R.layout.guided_button
        }

        override fun getItemViewType(action: GuidedAction): Int {
            return when (action.id) {
                ACTION_INPUT, ACTION_INPUT_SMS -> GUIDED_ACTION_TYPE_INPUT
                else -> GUIDED_ACTION_TYPE_ACTION
            }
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

        // Comparing with true treats a null emission as "hide".
        viewModel.loading.observe(viewLifecycleOwner) { showHideProgressBar(it == true) }
        viewModel.registrationEvents.observe(viewLifecycleOwner, this::onAuthSuccess)
        viewModel.errors.observe(viewLifecycleOwner, this::showErrorState)
        viewModel.cancelEvents.observe(viewLifecycleOwner) {
            activity?.supportFragmentManager?.popBackStack()
        }
        viewModel.infos.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // The register button is enabled only while codeValid is true; focusability follows the
        // same value.
        viewModel.codeValid.observe(viewLifecycleOwner) {
            actionEnabledChanged(ACTION_AUTH, it)
        }
        viewModel.hintText.observe(viewLifecycleOwner, this::setDescription)
        viewModel.resetInput.observe(viewLifecycleOwner) {
            smsInputView?.requestFocus()
        }
        // inProgress toggles the SMS input row itself, not the buttons.
        viewModel.inProgress.observe(viewLifecycleOwner) {
            actionEnabledChanged(ACTION_INPUT_SMS, it)
        }
        viewModel.resendEnabled.observe(viewLifecycleOwner) {
            actionEnabledChanged(ACTION_REQUEST_SMS, it)
        }
        // Null emissions are skipped, so only non-null messages reach showFatalError.
        viewModel.messages.observe(viewLifecycleOwner) { it?.let(::showFatalError) }
        // Extra line spacing for the guidance description
        resources.getDimension(R.dimen.only_ott_tv_action_sms_line_extra).let { extraSpace ->
            guidanceStylist.descriptionView.setLineSpacing(extraSpace.dpToPx(resources), 1f)
        }
    }

    /**
     * Focusability is tied to enabled so the D-pad cannot land on a disabled row.
     * notifyActionChanged makes the list redraw the row at the looked-up position.
     */
    private fun actionEnabledChanged(actionId: Long, isEnabled: Boolean) {
        logger.d(TAG, "actionEnabledChanged, actionId: $actionId, isEnabled: $isEnabled")
        val position = findActionPositionById(actionId)
        findActionById(actionId).apply {
            this.isEnabled = isEnabled
            this.isFocusable = isEnabled
        }
        notifyActionChanged(position)
    }

    companion object {
        val TAG = "GuidedRegSmsFragment"
        private const val PAYLOAD = "PAYLOAD"

        /**
         * With a limit of 4, a fifth typed digit is rejected by the LengthFilter.
         */
        private const val MAX_LENGTH_SMS = 4

        /**
         * The button ids are negative and the input ids positive; the when branches match these
         * ids exactly.
         */
        private const val ACTION_AUTH = -4L
        private const val ACTION_REQUEST_SMS = -8L
        private const val ACTION_INPUT = 1L
        private const val ACTION_INPUT_SMS = 2L

        private const val GUIDED_ACTION_TYPE_ACTION = 0
        private const val GUIDED_ACTION_TYPE_INPUT = 1

        /**
         * Packs every argument into one Payload parcel under PAYLOAD, which openBundle reads back
         * in onCreate.
         */
        fun newInstance(
            phone: String?,
        dreid: String?,
        smsMessage: String,
        isPhone: Boolean = false,
        expTime: Long?,
        )= GuidedRegSmsFragment().apply {
            arguments = bundleOf(
                PAYLOAD to GuidedRegSmsViewModel.Companion.Payload(phone, dreid, smsMessage, isPhone, expTime),
            )
        }

        /**
         * Returns null when the bundle has no Payload under PAYLOAD, which onCreate treats as "no
         * payload".
         */
        private fun openBundle(bundle: Bundle) = bundle.getParcelable<GuidedRegSmsViewModel.Companion.Payload>(PAYLOAD)
    }
}
