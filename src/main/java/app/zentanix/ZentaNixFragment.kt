/*
 * Shows a Leanback guided-step screen whose title, description and second button text come from a
 * view model primed with a payload from the fragment arguments. The first action pops the screen,
 * and the second hands control to the view model. Its loading state flows back through
 * onStateReceived. Content is posted to the parent fragment manager as a result and the screen
 * pops. An error opens a dialog, and the loading flag drives the progress bar.
 */
package app.zentanix

import com.zenrorio.R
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
import app.device.vendor.DeviceVendorDetector
import app.extensions.setImmersive
import app.leanback2.ParcelableArgHolder
import app.ui.ext.setInvisible
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.services.model.ZentaNixPayload
import com.zenrorio.settings.model.Vendor
import com.zenrorio.util.architecture.State
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZentaNixFragment : GuidedStepSupportFragment(), KoinComponent {

    /**
     * newInstance packs the payload into the arguments bundle through ParcelableArgHolder, and
     * fromBundle reads it back in onCreate.
     */
    companion object ZentaNixFragmentFactory :
        ParcelableArgHolder<ZentaNixPayload>(ZentaNixPayload::class.java) {
        fun newInstance(payload: ZentaNixPayload) =
            ZentaNixFragment().apply { arguments = pack(payload) }

        fun fromBundle(bundle: Bundle) = bundle.unpack()
    }

    private val viewModel: ZentaNixViewModel by viewModel()
    /**
     * Used only to decide whether the error dialog goes immersive.
     */
    private val stateViewModel: DeviceVendorDetector by inject()

    /**
     * Holds the last dialog shown so onDestroyView can dismiss it.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val payload = arguments?.let { fromBundle(it) }
        // GuidedStepSupportFragment builds its actions inside super.onCreate, and those read
        // viewModel.buttonText, so the payload must be applied first. Without arguments, the view
        // model keeps its defaults.
        payload?.let(viewModel::applyPayload)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            /**
             * Swaps the item layout for every guided action row.
             */
            override fun onProvideItemLayoutId(): Int {
                return R.layout.lb_guidedactions_item
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so no state reaches the handler once the view is destroyed.
        viewModel.loading.observe(
            viewLifecycleOwner,
            ::onStateReceived
        )
    }

    override fun onDestroyView() {
        // Dismissed before super so no dialog stays on screen after the view is gone.
        dismissDialog()
        dialog = null
        super.onDestroyView()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            viewModel.title,
            null,
            viewModel.description,
            null
        )
    }

    // Action ids: 1 closes the screen, 2 is handled by the view model
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)
        val agreeAction = GuidedAction.Builder(requireContext())
            .id(1L)
            .title(getString(R.string.zentanix_continue_btn).uppercase(Locale.ROOT))
            .build()
        actions.add(agreeAction)

        val disagreeAction = GuidedAction.Builder(requireContext())
            .id(2L)
            .title(viewModel.buttonText.uppercase(Locale.ROOT))
            .build()
        actions.add(disagreeAction)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return to this screen from the back stack.
        viewModel.sendStatisticEvent()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action or any other id is ignored.
        when (action?.id) {
            1L -> popBackStack()
            2L -> viewModel.performAction()
        }
    }

    private fun setResultMessage(resultMessage: String) {
        // The listener registered for this key receives the message under "message" before the
        // screen is popped.
        parentFragmentManager.setFragmentResult(
            "com.zenrorio.feature.services.zentanix.REQUEST_KEY",
            bundleOf("message" to resultMessage)
        )
        popBackStack()
    }

    private fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Looks the bar up and tints it again on each access. requireView throws if there is no view,
     * so it must only be read while the view exists.
     */
    private val progressBar: ProgressBar
        get() {
            val progressBar: ProgressBar = requireView().findViewById(R.id.progress_bar)
            DrawableCompat.setTint(
                progressBar.indeterminateDrawable,
                ContextCompat.getColor(progressBar.context, R.color.background)
            )
            return progressBar
        }

    private fun onStateReceived(state: State<Any>) {
        // Content must be a String, and any other type throws ClassCastException. If both content
        // and error are set, the result is posted first.
        state.content?.let { setResultMessage(it as String) }
        state.error?.let {
            val errorMessage =
                it.message ?: getString(R.string.zentanix_error_auth_required_message)
            showDialog(
                errorMessage,
                { dismissDialog() },
                R.layout.default_error_dialog
            )
        }
        progressBar.setInvisible(state.loading)
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun showDialog(
        message: String,
        onActionListener: View.OnClickListener,
        @LayoutRes resource: Int
    ) {
        val dialog = Dialog(requireContext())
        dialog.setContentView(resource)
        // Back or an outside touch just dismisses the dialog.
        dialog.setOnCancelListener(::onDialogCancel)
        dialog.findViewById<View>(R.id.headerError).setVisible(false)
        dialog.findViewById<TextView>(R.id.dialog_message)?.text = message
        dialog.findViewById<Button>(R.id.dialog_button)?.setOnClickListener(onActionListener)
        // Only the Sber vendor gets the immersive window.
        if (stateViewModel.getVendor() is Vendor.Sber) {
            dialog.window?.setImmersive()
        }
        dialog.show()
        this.dialog = dialog
    }

    private fun onDialogCancel(di: DialogInterface) {
        di.dismiss()
    }
}
