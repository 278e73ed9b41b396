/*
 * Shows a Leanback guided step with Cancel and an action button for a ZentaNixPayload and returns
 * the outcome to the parent fragment manager. newInstance packs the payload into arguments, and
 * onCreate hands it to ZentaNixControlViewModel before the actions are built. Clicking the action
 * calls the view model, whose State LiveData drives the screen. Content closes the step with a
 * fragment result, an error opens a one-button dialog, and loading toggles the progress bar. The
 * current dialog is tracked so it can be dismissed when the view is destroyed.
 */
package com.zenrorio.feature.services.zentanix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.feature.services.model.ZentaNixPayload
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import com.zenrorio.tools.utils.setExist
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.State
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZentaNixControlFragment : GuidedStepSupportFragment(), KoinComponent {

    private val viewModel by viewModel<ZentaNixControlViewModel>()
    private val logger by inject<Logger>()
    private val platformVendorProvider: PlatformVendorProvider by inject()
    /**
     * Holds the dialog from the latest showErrorDialog call, so a click listener and onDestroyView
     * can dismiss it.
     */
    private var errorDialog: Dialog? = null

    private fun closeFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * The result is posted before popping, so a listener registered for ZENTANIX_REQUEST_KEY
     * receives the message under ARG_MESSAGE.
     */
    private fun closeFragmentWithResult(resultMessage: String) {
        val result = bundleOf(ARG_MESSAGE to resultMessage)
        parentFragmentManager.setFragmentResult(ZENTANIX_REQUEST_KEY, result)

        closeFragment()
    }

    private fun getProgressBar(): ProgressBar {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        DrawableCompat.setTint(
                progressBar.indeterminateDrawable,
                ContextCompat.getColor(progressBar.context, R.color.lighten100)
        )

        return progressBar
    }

    /**
     * One state can trigger several reactions: content closes with a result, an error shows the
     * dialog, and the progress bar always follows state.loading.
     */
    private fun onStateReceived(state: State<String>) {
        logger.d(TAG, "onStateReceived() called with: state = $state")

        state.content?.let {
            closeFragmentWithResult(it)
        }

        state.error?.let {
            // Falls back to the generic unexpected_error text when the throwable has no message.
            showErrorDialog(message = it.message ?: resources.getString(R.string.unexpected_error),
                    onClickListener = View.OnClickListener { errorDialog?.dismiss() }, layoutId = R.layout.basic_dialog_one_action)
        }
        // getProgressBar looks up and re-tints the bar on every state, then shows or hides it.
        getProgressBar().setVisible(state.loading)
    }

    private fun showErrorDialog(
            message: String,
            onClickListener: View.OnClickListener,
            @LayoutRes layoutId: Int
    ) {
        val dialog = Dialog(requireContext())
        dialog.setContentView(layoutId)
        // Cancelling with back dismisses the dialog just as the positive button does.
        dialog.setOnCancelListener(DialogInterface::dismiss)
        dialog.findViewById<TextView>(R.id.titleTv).setExist(false)
        // The description and positive lookups are nullable, so a layout without those views still
        // shows without crashing.
        dialog.findViewById<TextView?>(R.id.description)?.text = message
        dialog.findViewById<Button?>(R.id.positive)?.setOnClickListener(onClickListener)

        // Only for this vendor value is the immersive flag added to the dialog window's decor
        // view.
        if (platformVendorProvider.vendor == Vendor.Sber) {
            dialog.window?.addImmerviveFlagForDecorView()
        }
        dialog.show()
        errorDialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads back the payload that newInstance stored with buildBundle; without arguments the
        // view model gets no payload.
        val payload = arguments?.let { openPayload(it) }
        logger.d(TAG, "onCreate() called with payload = $payload")
        payload?.let {
            viewModel.setZentaNixPayload(it)
        }

        // super.onCreate builds the guided actions, which read viewModel.actionButtonName, so the
        // payload must be set first.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)

        // Titles are upper-cased with Locale.ROOT so the casing doesn't change with the device
        // language.
        GuidedAction.Builder(requireContext())
                .id(ID_CANCEL)
                .title(getString(R.string.action_cancel).uppercase(Locale.ROOT))
                .build()
                .let(actions::add)

        GuidedAction.Builder(requireContext())
                .id(ID_ACTION)
                .title(viewModel.actionButtonName.uppercase(Locale.ROOT))
                .build()
                .let(actions::add)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            /**
             * Every action row is inflated from guided_button instead of the stylist's default
             * item layout.
             */
            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_button
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Guidance takes title, description, breadcrumb and icon in that order, so serviceName
        // appears as the breadcrumb and there is no description or icon.
        return GuidanceStylist.Guidance(viewModel.title, null, viewModel.serviceName, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        when (action?.id) {
            ID_CANCEL -> closeFragment()
            ID_ACTION -> viewModel.onActionButtonClicked()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this step sends the screen-open event again.
        viewModel.sendZentaNixScreenOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewModel.state.observe(viewLifecycleOwner, ::onStateReceived)
    }

    override fun onDestroyView() {
        // Dismisses any open dialog before teardown so it doesn't outlive the fragment's view.
        errorDialog?.dismiss()
        errorDialog = null
        super.onDestroyView()
    }

    companion object : PayloadCompanion<ZentaNixPayload, ZentaNixControlFragment>() {
        private const val TAG: String = "ZentaNixControlFragment"
        /**
         * These ids let onGuidedActionClicked tell the two buttons apart; any other id is ignored.
         */
        private const val ID_CANCEL = 1L
        private const val ID_ACTION = 2L
        const val ARG_MESSAGE = "message"
        const val ZENTANIX_REQUEST_KEY = "com.zenrorio.feature.services.zentanix.REQUEST_KEY"


        override fun newInstance(payload: ZentaNixPayload) = ZentaNixControlFragment().apply {
            arguments = buildBundle(payload)
        }
    }
}
