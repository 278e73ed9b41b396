/*
 * Shows a success screen that ignores back presses and hands the registration result back through
 * the fragment result API after a timed wait in its view model. onViewCreated first observes the
 * view model's LiveData with the view lifecycle, then starts the wait. Instance flags keep a
 * re-created view from sending twice or starting a second wait.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.transition.Slide
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.CodeAuthSuccessFragmentBinding
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.ui.BaseFragment
import com.zenrorio.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SuccessCodeAuthFragment : BaseFragment<CodeAuthSuccessFragmentBinding>(R.layout.code_auth_success_fragment),
    KoinComponent {

    override val binding by viewBinding(CodeAuthSuccessFragmentBinding::bind)

    /**
     * Created enabled, so once registered it consumes each back press and does nothing.
     */
    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back navigation is blocked while the success screen is shown
        }
    }

    private val logger by inject<Logger>()
    private val viewModel: SuccessCodeAuthViewModel by viewModel()
    /**
     * Set before onResult runs, so a replayed emission cannot post the result again.
     */
    private var resultSent = false
    private var waitStarted = false

    init {
        enterTransition = Slide(Gravity.END)
    }

    private fun onResult(result: RegistrationResult) {
        // Listeners for RegistrationResult.KEY read the result under "BUNDLE"; a second call with
        // the same key replaces a result not yet delivered.
        setFragmentResult(RegistrationResult.KEY, bundleOf("BUNDLE" to result))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.d(TAG, "onViewCreated")
        // LiveData replays its latest value to a re-created view, so the result is sent and the
        // wait started only once per fragment.
        viewModel.onResult.observe(viewLifecycleOwner) {
            if (!resultSent) {
                resultSent = true
                onResult(it)
            }
        }
        // Without this guard, each view re-creation would launch another delay, and each delay
        // would post its own result.
        if (!waitStarted) {
            waitStarted = true
            viewModel.startWaitingSuccessFragment()
        }
    }

    companion object {
        const val TAG = "SuccessCodeAuthFragment"
        val tag get() = TAG
    }
}
