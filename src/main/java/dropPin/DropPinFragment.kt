/*
 * Shows a confirmation screen for dropping the PIN and logging out, forwards its two button
 * presses to DropPinViewModel, and turns the view model's events into either a fragment result or
 * an error dialog. A successful drop posts ParentalControlResult.DropAndLogoutSuccess. A cancel,
 * from the secondary button via the view model or from the system back button, posts
 * ParentalControlResult.Cancel. Both go under DROP_PIN_KEY, with the value stored under
 * RESULT_KEY. Errors post no result: their dialogs either retry through the view model or finish
 * the hosting activity.
 */
package dropPin

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.ui.binding.ProgressDialogBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import java.util.Locale

class DropPinFragment : Fragment(), KoinComponent {
    private val viewModel: DropPinViewModel by viewModel()

    /**
     * Assigned in onCreateView, so reading it before the view exists throws for an uninitialised
     * lateinit property.
     */
    lateinit var binding: ProgressDialogBinding

    private val dialogs: DialogBuilder = MessageDialog()

    /**
     * Enabled from construction, but it only intercepts back presses while it is added to the
     * dispatcher, which onResume and onPause manage.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            sendCancelResult()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressDialogBinding.inflate(inflater, null, false)
        setupButtons()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing it here and adding it again in onResume means back presses are handled only
        // while this fragment is resumed, and the same callback is not registered twice.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // Every observer is tied to viewLifecycleOwner, so it is dropped when the view is
            // destroyed and added again if the view is recreated.
            progressEvent.observe(viewLifecycleOwner) { progress -> showProgress(progress) }
            dropSuccessEvent.observe(viewLifecycleOwner) { sendDropResult() }
            errorEvent.observe(viewLifecycleOwner) { error -> showLogoutError(error) }
            cancelEvent.observe(viewLifecycleOwner) { sendCancelResult() }
            actionResultEvent.observe(viewLifecycleOwner) { result -> showActionError(result) }
            exceptionEvent.observe(viewLifecycleOwner) { error ->
                val message = error.message ?: getString(R.string.data_load_error)
                showErrorDialog(message)
            }
        }
    }

    private fun sendDropResult() {
        setFragmentResult(
            DROP_PIN_KEY,
            bundleOf(RESULT_KEY to ParentalControlResult.DropAndLogoutSuccess)
        )
    }

    private fun sendCancelResult() {
        setFragmentResult(DROP_PIN_KEY, bundleOf(RESULT_KEY to ParentalControlResult.Cancel))
    }

    private fun setupButtons() {
        binding.primaryButton.text =
            getString(R.string.reset_and_logout_button_text).uppercase(Locale.ROOT)
        binding.secondaryButton.text = getString(R.string.dismiss).uppercase(Locale.ROOT)

        binding.primaryButton.setOnClickListener(::onConfirmClick)
        binding.secondaryButton.setOnClickListener(::onCancelClick)
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onLogoutClicked()
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onStayClicked()
    }

    private fun showProgress(isVisible: Boolean) {
        binding.progressBar.setVisible(isVisible)
    }

    private fun showLogoutError(error: DropPinViewModel.DropPinLogoutError) {
        // The retry button runs the stored functionRetry, which repeats the logout inside the view
        // model; cancelling finishes the whole activity instead of returning a result.
        dialogs.show(
            exceptionMessage = error.message,
            useDefaultMessage = true,
            context = requireContext(),
            positiveAction = { error.functionRetry() },
            positiveButtonText = getString(R.string.retry),
            cancelAction = { requireActivity().finish() }
        )
    }

    private fun showActionError(result: ParentalControlActionResult.ErrorResult) {
        val message = result.detail
            ?: getString(R.string.data_load_error)
        showErrorDialog(message)
    }

    private fun showErrorDialog(message: String) {
        // Both actions finish the activity, so these errors never lead back into this screen.
        dialogs.show(
            exceptionMessage = message,
            useDefaultMessage = true,
            context = requireContext(),
            positiveAction = { requireActivity().finish() },
            cancelAction = { requireActivity().finish() }
        )
    }

    companion object {
        const val DROP_PIN_KEY = "DropPinFragment.DROP_PIN_KEY"
        const val RESULT_KEY = "DropPinFragment.RESULT_KEY"
    }
}
