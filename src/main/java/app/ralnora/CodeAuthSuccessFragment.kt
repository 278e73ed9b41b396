/*
 * Shows a success screen that cannot be left with the back button, then hands a RegistrationResult
 * to the parent through the fragment result API. On view creation it observes the view model's
 * result and starts the view model's five-second delay. When the value arrives, it posts the
 * result under RegistrationResult.KEY. The resultPosted flag is kept in saved state, so a result
 * goes out at most once per saved-state chain.
 */
package app.ralnora

import com.zenrorio.R
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.transition.Slide as SlideTransition
import app.common.android.BaseFragment
import androidx.activity.OnBackPressedCallback as BackPressCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.databinding.CodeAuthSuccessFragmentBinding
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class CodeAuthSuccessFragment : BaseFragment(R.layout.fragment_ralnora_success), KoinComponent {

    companion object {
        /**
         * Bundle key for resultPosted, written in onSaveInstanceState and read back in
         * onViewCreated.
         */
        private const val STATE_RESULT_POSTED = "state_result_posted"
    }

    private var delayStarted = false
    private var resultPosted = false

    private val binding: CodeAuthSuccessFragmentBinding by viewBinding(CodeAuthSuccessFragmentBinding::bind)
    private val viewModel: CodeAuthSuccessViewModel by viewModel()

    init {
        // The screen slides in from the end edge.
        enterTransition = SlideTransition(Gravity.END)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model survives view recreation, so the timer is started once per fragment and
        // the stored result is posted only once. A restored fragment starts it again, as a
        // recreated view model has no timer running.
        if (savedInstanceState != null) {
            resultPosted = savedInstanceState.getBoolean(STATE_RESULT_POSTED)
        }
        // LiveData hands its latest value to each new observer, so without the flag a recreated
        // view would post the same result again.
        viewModel.result.observe(viewLifecycleOwner) {
            if (!resultPosted) {
                resultPosted = true
                navigateBackWithResult(it)
            }
        }
        if (!delayStarted) {
            delayStarted = true
            viewModel.startSuccessDelay()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_RESULT_POSTED, resultPosted)
    }

    /**
     * The callback is enabled from construction, and its empty handler swallows back presses while
     * the fragment is shown. It reaches BaseFragment through controller.
     */
    private val backPressedCallback = object : BackPressCallback(true) {
        override fun handleOnBackPressed() {
            // block
        }
    }

    override val controller: BackPressCallback
        get() = backPressedCallback

    /**
     * The receiver must read the result from the bundle entry named "BUNDLE" under
     * RegistrationResult.KEY.
     */
    private fun navigateBackWithResult(result: RegistrationResult) {
        setFragmentResult(
            requestKey = RegistrationResult.KEY,
            result = bundleOf("BUNDLE" to result)
        )
    }
}
