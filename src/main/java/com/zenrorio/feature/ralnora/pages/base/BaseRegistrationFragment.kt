/*
 * Serves as the shared base for registration step screens, built on the guided step fragment. It
 * paints the page background and logs the opened screen once the view exists. It also offers
 * lookups for the text input views and turns error values from the view models into error dialogs.
 * On a fatal error, OK sends an AuthCancelled result to the parent fragment manager. A retryable
 * error shows the progress bar and then calls its retry lambda, and a RegistrationViewModel error
 * state is first mapped onto NotFatalError.
 */
package com.zenrorio.feature.ralnora.pages.base

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.feature.ralnora.RegistrationViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel.NotFatalError
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.pay.guided.BaseGuidedStepFragment
import com.zenrorio.util.Logger
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope

abstract class BaseRegistrationFragment : BaseGuidedStepFragment() {

    companion object {
        const val TAG = "BaseRegistrationFragment"
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val baseLogger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get() }

    /**
     * The return type is non-null, so calling this on a view that has no input_text_edit child
     * fails instead of returning null.
     */
    fun View.inputEdittext(): TextInputEditText {
        return findViewById(R.id.input_text_edit)
    }

    fun View.inputLayout(): TextInputLayout {
        return findViewById(R.id.input_text_layout)
    }

    /**
     * Subclasses override this to answer back presses; the base answers false.
     */
    open fun onBackPressed() = false

    /**
     * The dialog always carries the try-again label, and okAction may be null when OK should only
     * close it.
     */
    protected fun onDrmError(error: String, okAction: (() -> Unit)? = null) {
        errorDialog.showErrorDialog(
            exceptionMessage = error,
            context = requireContext(),
            okAction = okAction,
            btnText = resources.getString(R.string.try_again)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        baseLogger.d(TAG, "opened base reg auth screen ${javaClass.simpleName}")
    }

    /**
     * The receiver is an action id, which is mapped to its list position and then to its item
     * view; passing null as error clears the shown error.
     */
    protected fun Long.setFieldError(error: String?) {
        getActionItemView(findActionPositionById(this))
            .findViewById<TextInputLayout>(R.id.input_text_layout)?.error = error
    }

    protected fun showFatalError(errorMessage: String) {
        errorDialog.showErrorDialog(exceptionMessage = errorMessage, context = requireContext(), okAction = { onFatalErrorActionOk() })
    }

    private fun onFatalErrorActionOk() {
        // The parent fragment manager must listen on RegistrationResult.KEY and read the value
        // stored under the key "BUNDLE".
        parentFragmentManager.setFragmentResult(RegistrationResult.KEY, bundleOf("BUNDLE" to RegistrationResult.AuthCancelled))
    }

    /**
     * With a retry, OK turns the progress bar on before calling functionRetry, so the screen shows
     * busy while the retry runs; null shows nothing.
     */
    protected fun showNoFatalError(error: NotFatalError?) {
        when (error) {
            is NotFatalError.ErrorWithRestore -> errorDialog.showErrorDialog(
                exceptionMessage = error.message,
                context = requireContext(),
                okAction = {
                    showHideProgressBar(true)
                    error.functionRetry()
                },
                btnText = getString(R.string.try_again),
                titleMessage = error.titleMessage
            )

            is NotFatalError.ErrorWithoutRestore -> errorDialog.showErrorDialog(exceptionMessage = error.message, context = requireContext())
            null -> Unit
        }
    }

    /** The error state of a RegistrationViewModel, shown as the matching non-fatal error. */
    protected fun showErrorState(state: RegistrationViewModel.ErrorState?) = showNoFatalError(
        when (state) {
            is RegistrationViewModel.ErrorState.RetryableError -> NotFatalError.ErrorWithRestore(state.title, state.message, state.retry)
            is RegistrationViewModel.ErrorState.MessageError -> NotFatalError.ErrorWithoutRestore(state.message)
            // A null state stays null, which showNoFatalError ignores.
            null -> null
        }
    )
}
