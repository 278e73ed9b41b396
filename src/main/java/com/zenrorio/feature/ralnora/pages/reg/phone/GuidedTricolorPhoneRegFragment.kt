/*
 * Shows a Leanback guided-step registration screen where the user types a phone number and then
 * presses a "next" button. Two actions are built: an editable input row with id ACTION_INPUT and a
 * button with id -4L that starts disabled. A phone mask watcher on the input sends each
 * unformatted value to the view model. LiveData from the view model then drives the button's
 * enabled state, the error text, the progress bar, error dialogs and navigation to the SMS page.
 * The back handler is attached in onResume and detached in onPause, so it only acts while this
 * screen is resumed.
 */
package com.zenrorio.feature.ralnora.pages.reg.phone

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment
import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatter
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.ralnora.pages.reg.id.GuidedTricolorIdRegFragment
import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedRegSmsFragment
import com.zenrorio.kotlinutil.extensions.then
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher
import java.util.Locale

/**
 * The stylist maps this id to the input view type and every other id to the button type.
 */
private const val ACTION_INPUT = 1L

class GuidedTricolorPhoneRegFragment : BaseRegistrationFragment() {

    private val viewModel by viewModel<GuidedTricolorPhoneRegFragmentViewModel>()
    /**
     * Constructed enabled, so the back press is logged and the back stack popped whenever the
     * callback is attached.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.logBackPressed()
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {

        /**
         * Bundle key for the payload; for a nested class simpleName yields just "Payload", which
         * openBundle reads back.
         */
        private val PAYLOAD = BaseGuidedRegViewModel.Payload::class.java.simpleName

        fun newInstance(login: String): GuidedStepSupportFragment =
            GuidedTricolorPhoneRegFragment().apply {
                arguments = bundleOf(PAYLOAD to BaseGuidedRegViewModel.Payload(login))
            }

        /**
         * Returns null when the bundle holds nothing under that key.
         */
        fun openBundle(bundle: Bundle) = BaseGuidedRegViewModel.Payload::class.java.run {
            bundle.getParcelable<BaseGuidedRegViewModel.Payload>(simpleName)
        }
    }

    /**
     * Enabled and focusable are switched together so a disabled button cannot take focus;
     * notifyActionChanged rebinds that row so the change shows.
     */
    private fun actionEnabledChanged(actionId: Long, enabled: Boolean) {
        val position = findActionPositionById(actionId)
        val action = findActionById(actionId)
        action.isEnabled = enabled
        action.isFocusable = enabled
        notifyActionChanged(position)
    }

    private fun openSmsRegPage(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        // Adding the SMS step on top of this one leaves this screen underneath it in the fragment
        // manager.
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedRegSmsFragment.newInstance(
                phone = smsPayload.phone,
                dreid = smsPayload.dreId,
                smsMessage = smsPayload.smsMessage,
                true,
                expTime = smsPayload.expTime,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or with no payload under the key that helper reads, viewModel.payload
        // keeps its current value.
        arguments?.let { bundle ->
            GuidedTricolorIdRegFragment.openBundle(bundle)?.let { payload ->
                viewModel.payload = payload
            }
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Order matters: the input row comes first and the button second, and the button keeps id
        // -4L, which the observers and the focus handler also use.
        actions.add(
            GuidedAction.Builder(activity)
                .id(ACTION_INPUT)
                .editable(true)
                .build()
        ).also {
            //Add button
            actions.add(
                GuidedAction.Builder(activity)
                    .title(
                        resources.getString(R.string.next).toUpperCase(
                            Locale.ROOT)
                    )
                    .id(-4L)
                    .enabled(false)
                    .focusable(false)
                    .build()
            )
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            /**
             * Row view types: 1 for the phone input, 0 for any other row.
             */
            private val TYPE_INPUT = 1
            private var TYPE_BUTTON = 0

            private val textViewFormatter: TextViewFormatter by lazy {
                get()
            }

            private val formattedCallback = object : FormattedTextChangeListener {
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean = false
                override fun onTextFormatted(
                    formatter: FormatWatcher?,
                    newFormattedText: String?
                ) {
                    // The view model gets the digits without mask characters; an empty string is
                    // sent if the formatter or its mask is null.
                    viewModel.onLoginChanged(formatter?.mask?.toUnformattedString() ?: "")
                }
            }

            override fun getItemViewType(action: GuidedAction): Int {
                with(action) {
                    return when (id) {
                        ACTION_INPUT -> TYPE_INPUT
                        else -> TYPE_BUTTON
                    }


                }
            }

            override fun onBindViewHolder(
                vh: ViewHolder,
                action: GuidedAction
            ) {
                super.onBindViewHolder(vh, action)

                when (action.id) {

                    ACTION_INPUT -> {
                        // Each bind sets the hint, routes view-model error text to the input
                        // layout and restores the stored login into the field.
                        vh.itemView.inputLayout()?.hint = resources.getString(R.string.phone_title)
                        viewModel.loginErrorText.observe(viewLifecycleOwner) { errorText: String? ->
                            vh.itemView.inputLayout()?.error = errorText
                        }
                        vh.itemView.inputEdittext()?.setText(viewModel.login)
                    }

                }
            }


            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

                val viewHolder = super.onCreateViewHolder(parent, viewType)
                // The mask watcher is installed when the view holder is created, not on each bind,
                // so a reused input view keeps the watcher it already has.
                when (viewType) {
                    TYPE_INPUT -> {
                        viewHolder.itemView.inputEdittext()?.let { editText ->

                            DescriptorFormatWatcher(textViewFormatter.phoneMask).apply {
                                setCallback(formattedCallback)
                                installOn(editText)

                            }
                        }
                    }
                }

                return viewHolder
            }


            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }

            /**
             * Input rows inflate guided_input; any other type falls back to the single-argument
             * overload's guided_button.
             */
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (viewType) {
                    TYPE_INPUT -> R.layout.guided_input
                    else -> onProvideItemLayoutId()
                }
            }

        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = resources.getString(R.string.phone_title)
        return GuidanceStylist.Guidance(
            title,
            resources.getString(R.string.reg_input_phone),
            null, null
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Every clicked action, whatever its id, goes to the same view-model handler.
        viewModel.onActionOkClicked()
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)

        action?.let {

            // Moving focus onto the next button starts login validation.
            if (it.id == -4L) {
                viewModel.validateLogin()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Detached here and re-added in onResume, so the callback is never registered twice.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission enables or disables the next button built in onCreateActions.
        viewModel.isActionOkActive.observe(viewLifecycleOwner) { actionEnabledChanged(-4L, it) }
        viewModel.smsPagePayload.observe(viewLifecycleOwner) { openSmsRegPage(it) }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) {
            // A null result from then falls back to INVISIBLE, which hides the bar but keeps its
            // layout space.
            getProgressBar()?.visibility = it.then(View.VISIBLE)?: View.INVISIBLE
        }
        // Non-fatal and fatal errors go to the two display methods of the base registration
        // fragment.
        viewModel.notFatalError.observe(viewLifecycleOwner) { showNoFatalError(it) }
        viewModel.fatalError.observe(viewLifecycleOwner) { showFatalError(it) }
    }
}
