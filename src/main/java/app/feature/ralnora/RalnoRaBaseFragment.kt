/*
 * Base for the registration screens built on GuidedPosterFragment. It turns view-model error
 * states into dialogs shown through the inherited loader, and it gives subclasses helpers to find
 * the shared text input views by id. A fatal error dialog can only be closed with its OK button,
 * which posts an AuthCancelled result to the parent fragment manager so the host can end the flow.
 * A retryable error turns the progress indicator back on before it calls the stored retry lambda.
 */
package app.feature.ralnora

import com.zenrorio.R
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.feature.pay.guided.GuidedPosterFragment

abstract class RalnoRaBaseFragment : GuidedPosterFragment() {

    companion object;

    /**
     * Return authCancelled result.
     * */
    private fun returnAuthCancelled() {
        // The result is posted under RegistrationResult.KEY with the key "BUNDLE". The
        // listener must read that same key.
        parentFragmentManager.setFragmentResult(
            RegistrationResult.KEY,
            bundleOf(
                "BUNDLE" to RegistrationResult.AuthCancelled
            )
        )
    }

    /**
     * The dialog is not cancelable, so the only way out is the OK button, and every dismissal
     * reports AuthCancelled.
     */
    protected fun showErrorDialog(errorMessage: String) {
        loader.show(
            description = errorMessage,
            context = requireContext(),
            okAction = { returnAuthCancelled() },
            cancelable = false,
        )
    }

    /**
     * A null state shows nothing, so a possibly empty error event can be passed straight in.
     */
    protected fun showErrorState(state: RegistrationViewModel.ErrorState?) {
        // RetryableError makes progress visible again before it calls retry, so the screen shows
        // loading while the retry runs. MessageError only shows text and has no action.
        when (state) {
            is RegistrationViewModel.ErrorState.RetryableError -> loader.show(
                description = state.message,
                context = requireContext(),
                okAction = {
                    setProgressVisible(true)
                    state.retry.invoke()
                },
                okButtonText = getString(R.string.strings_dialog_button_ok),
                title = state.title
            )
            is RegistrationViewModel.ErrorState.MessageError -> loader.showMessage(
                state.message,
                requireContext(),
            )
            null -> Unit
        }
    }

    /**
     * Both helpers look up fixed ids, so findViewById gives null when the receiver view has no
     * view with that id.
     */
    fun View.findTextInputEditText() = findViewById<TextInputEditText>(R.id.et_input)

    fun View.findTextInputLayout() = findViewById<TextInputLayout>(R.id.text_input_layout)

    /**
     * Unlike showErrorDialog, this passes no cancelable flag or title and runs the caller's own
     * action on OK.
     */
    protected fun showDialogWithOkAction(
        error: String,
        okAction: () -> Unit,
    ) {
        loader.show(
            description = error,
            context = requireContext(),
            okButtonText = resources.getString(R.string.strings_dialog_button_ok),
            okAction = okAction
        )
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every registration screen paints the window background colour on its root view after the
        // base class has set up the view.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_background_window))
    }
}
