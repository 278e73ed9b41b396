/*
 * Shows a leanback guided step where the user enters an ID in a masked text field and confirms it
 * with an OK button. The login payload comes in the fragment arguments, is unpacked in onCreate
 * and stored on the view model. A custom actions stylist inflates separate layouts for the input
 * and the button. It strips the mask from typed text, passes the result to the view model, and
 * shows the view model's error text on the field. Observers set up in onViewCreated open the SMS
 * step, toggle the progress bar and show errors, while back presses are intercepted only while the
 * fragment is resumed.
 */
package com.zenrorio.feature.ralnora.pages.reg.id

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
import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedRegSmsFragment
import com.zenrorio.kotlinutil.extensions.then
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher
import java.util.Locale

class GuidedTricolorIdRegFragment : BaseRegistrationFragment() {

    internal val viewModel: GuidedTricolorIdRegFragmentViewModel by viewModel()

    companion object {
        // The bundle key is the simple name of the Payload class; newInstance and openBundle both
        // use it, so the two always agree.
        private val PAYLOAD: String = BaseGuidedRegViewModel.Payload::class.java.simpleName

        fun newInstance(login: String): GuidedStepSupportFragment {
            val regFragment = GuidedTricolorIdRegFragment()
            val bundle = bundleOf(PAYLOAD to BaseGuidedRegViewModel.Payload(login))
            regFragment.arguments = bundle
            return regFragment
        }

        // Returns null when the bundle has no parcelable under the key.
        fun openBundle(bundle: Bundle): BaseGuidedRegViewModel.Payload? {
            return bundle.getParcelable(PAYLOAD)
        }
    }


    private fun openSmsRegPage(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        val guideFragment = GuidedRegSmsFragment.newInstance(
                phone = smsPayload.phone,
                dreid = smsPayload.dreId,
                smsMessage = smsPayload.smsMessage,
                // notify only when there is a phone but no DRE id
                isPhone = smsPayload.dreId.isNullOrEmpty() && !smsPayload.phone.isNullOrEmpty(),
                expTime = smsPayload.expTime
        )

        // The SMS step is added through the base class helper on the parent fragment manager.
        add(parentFragmentManager, guideFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model's payload is set only when arguments exist and contain the parcelable;
        // otherwise it keeps its own value.
        arguments?.let {
            openBundle(it)?.let { loginData: BaseGuidedRegViewModel.Payload ->
                viewModel.payload = loginData
            }
        }
    }

    /**
     * The editable input is added first and the OK button second, and the list shows them in that
     * order.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        GuidedAction.Builder(activity)
                .id(ACTION_INPUT)
                .editable(true)
                .build()
                .let { actions.add(it) }

        GuidedAction.Builder(activity)
                .title(resources.getString(R.string.next).toUpperCase(Locale.ROOT))
                .id(GuidedAction.ACTION_ID_OK)
                .build()
                .let { actions.add(it) }

    }

    override fun onCreateActionsStylist(): GuidedActionsStylist =
            object : GuidedActionsStylist() {

                private var TYPE_BUTTON = 0
                private val TYPE_INPUT = 1

                private val textViewFormatter: TextViewFormatter by inject()


                // Only the action with id ACTION_INPUT gets the input view type; every other
                // action is drawn as a button.
                override fun getItemViewType(action: GuidedAction): Int {
                    return if (action.id == ACTION_INPUT) {
                        TYPE_INPUT
                    } else {
                        TYPE_BUTTON
                    }
                }

                override fun onProvideItemLayoutId(viewType: Int): Int {
                    if (viewType == TYPE_INPUT) {
                        return R.layout.guided_input
                    }
                    // Falls back to the no-argument overload, which gives the button layout.
                    return onProvideItemLayoutId()
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                    return super.onCreateViewHolder(parent, viewType).apply {
                        if (viewType == TYPE_INPUT) {
                            // The watcher applies the ID mask to the edit text inside the input
                            // layout and reports each formatted change to formattedCallback.
                            DescriptorFormatWatcher(textViewFormatter.idMask).apply {
                                setCallback(formattedCallback)
                                installOn(itemView.findViewById(R.id.input_text_edit))
                            }
                        }
                    }
                }

                override fun onProvideItemLayoutId(): Int {
                    return R.layout.guided_button
                }

                override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                    super.onBindViewHolder(vh, action)
                    if (action.id == ACTION_INPUT) {
                        vh.itemView.inputLayout()?.hint = resources.getString(R.string.tricolor_id)

                        // Observers are removed before adding one, so binding the same holder
                        // again does not stack duplicate error observers.
                        viewModel.loginErrorText.removeObservers(viewLifecycleOwner)
                        viewModel.loginErrorText.observe(viewLifecycleOwner) {
                            vh.itemView.inputLayout()?.error = it
                        }

                        // Filling the field from viewModel.login restores the current value
                        // whenever the holder is bound.
                        vh.itemView.inputEdittext()?.setText(viewModel.login)
                    }
                }

                // passes the unmasked login to the view model on every formatted change
                private val formattedCallback = object : FormattedTextChangeListener {
                    // Returning false lets the watcher go ahead and format every change.
                    override fun beforeFormatting(oldValue: String?, newValue: String?) = false

                    override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) {
                        // A null formatter or mask sends an empty string.
                        viewModel.onLoginChanged(formatter?.mask?.toUnformattedString() ?: "")
                    }
                }
            }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
                resources.getString(R.string.tricolor_id),
                resources.getString(R.string.description_id),
                null,
                null
        )
    }

    /**
     * Any click on an action is sent to the view model as an OK click.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        viewModel.onActionOkClicked()
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Validation runs when the OK button gains focus, so an error can show before the user
        // presses it.
        if (action?.id == GuidedAction.ACTION_ID_OK) {
            viewModel.validateLogin()
        }
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.logBackPressed()
            // Back pops the activity's support fragment manager stack, not the parent fragment
            // manager used to add the SMS step.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and removed on pause, so the callback only handles back while this
        // step is in the foreground.
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.smsPagePayload.observe(viewLifecycleOwner) { openSmsRegPage(it) }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) { isProgressBarVisible ->
            getProgressBar()?.visibility = isProgressBarVisible.then(View.VISIBLE) ?: View.INVISIBLE
        }

        viewModel.notFatalError.observe(viewLifecycleOwner) { showNoFatalError(it) }
        viewModel.fatalError.observe(viewLifecycleOwner) { showFatalError(it) }
    }
}
