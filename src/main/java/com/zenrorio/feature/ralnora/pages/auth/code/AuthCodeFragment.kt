/*
 * Drives the screen that shows an authorization code. Once the view exists it observes the
 * code-auth view model's loading, code, error and success streams, then calls startAddDevice. An
 * error replaces the screen with the error page. Success either posts a fragment result or opens
 * the success page, depending on the activity-scoped registration view model. Back actions and
 * pauses send analytics events through the statistics sender.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import analytics.AuthEvent

import app.ralnora.DrmCodeAuthViewModel
import app.common.android.BaseFragment
import registration.RegistrationViewModel
import com.zenrorio.R
import com.zenrorio.databinding.AuthCodeFragmentBinding
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import statistics.StatisticSender
import androidx.core.view.isInvisible
import com.zenrorio.tools.utils.setVisible
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.activity.OnBackPressedCallback
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding

class AuthCodeFragment : BaseFragment(R.layout.auth_code_fragment), org.koin.core.component.KoinComponent {
    /**
     * Bound lazily through AuthCodeBindingFactory, so it is valid only while the fragment's view
     * exists.
     */
    val binding: AuthCodeFragmentBinding by viewBinding(AuthCodeBindingFactory(), emptyVbCallback())

    // Shared with the hosting activity
    private val resultViewModel: RegistrationViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        CodeViewModelInit(this, null, ActivityProvider(this), null, null)
    )
    /**
     * Resolved in this fragment's own view model store through FragmentProvider. By contrast,
     * resultViewModel uses ActivityProvider and so lives in the activity's store. NONE lazy mode
     * means it must only be touched on the main thread.
     */
    private val codeViewModel: DrmCodeAuthViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ResultViewModelInit(this, null, FragmentProvider(this), null, null)
    )
    /**
     * Fetched from Koin's root scope on first use, the first time an event is sent.
     */
    private val service: StatisticSender by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode(), AuthCodeServiceInit(this, null, null))
    /**
     * System back pops only the top back-stack entry, unlike the back button, which returns to the
     * SelectAuthFragment entry.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Hands the back callback to the base class.
     */
    override val controller: OnBackPressedCallback?
        get() = backPressedCallback

    init {
        // Set in init so the transition is in place before the fragment is first shown; the page
        // slides in from the end edge.
        enterTransition = androidx.transition.Slide(Gravity.END)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and
        // re-attach, receiving the latest values, when it is recreated.
        codeViewModel.stateLiveData.observe(viewLifecycleOwner, ::onLoadingObserved)
        codeViewModel.codeLiveData.observe(viewLifecycleOwner, ::applyCode)
        codeViewModel.errorLiveData.observe(viewLifecycleOwner, ::onErrorObserved)
        codeViewModel.successLiveData.observe(viewLifecycleOwner, { onSuccessObserved() })

        binding.btnBack.setOnClickListener(::onBackToSelectClick)

        // Runs on every view creation. When the error page pops back to this fragment, the view is
        // recreated and the request starts again.
        codeViewModel.startAddDevice()
    }

    override fun onPause() {
        super.onPause()
        // Sent on every pause, including when the error or success page replaces this one or the
        // app goes to the background.
        service.send(AuthEvent.ClickEvent.Dismissed)
    }

    private fun applyCode(code: String) {
        showCode(code)
    }

    private fun onSuccessObserved() {
        onAuthSuccess()
    }

    private fun onErrorObserved(errorMessage: String) {
        showErrorFragment(errorMessage)
    }

    private fun onLoadingObserved(isVisible: Boolean) {
        setLoading(isVisible)
    }

    private fun showCode(code: String) {
        if (code.isEmpty()) {
            // isInvisible keeps the field's layout space, so showing a code later does not shift
            // the layout.
            binding.code.isInvisible = true
        } else {
            binding.code.isInvisible = false
            binding.code.setText(code)
        }
    }

    // Reports the result to the registration flow when it is waiting for it, otherwise shows the success page
    private fun onAuthSuccess() {
        if (resultViewModel.busy()) {
            // A listener must read the value under the "BUNDLE" key. The fragment manager keeps
            // the result until a listener for RegistrationResult.KEY is registered.
            setFragmentResult(
                RegistrationResult.KEY,
                bundleOf("BUNDLE" to RegistrationResult.AuthByCodeSuccess)
            )
        } else {
            showSuccessFragment()
        }
    }

    private fun onBackToSelectClick(view: View) {
        onBackToSelect()
    }

    private fun onBackToSelect() {
        service.send(AuthEvent.ClickEvent.BackClick)
        val fragmentManager = requireActivity().supportFragmentManager
        // Flag 0 keeps the SelectAuthFragment entry and pops everything above it, including this
        // page.
        fragmentManager.popBackStack("SelectAuthFragment", 0)
    }

    private fun showErrorFragment(errorMessage: String) {
        // The error page replaces the activity's root content view and is added to the back stack,
        // so popping it restores this fragment. The tag lets the page be found by name, and commit
        // runs asynchronously.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("ErrorCodeAuthFragment")
            .replace(
                android.R.id.content,
                ErrorCodeAuthFragment.newInstance(errorMessage),
                "ErrorCodeAuthFragment"
            )
            .commit()
    }

    private fun setLoading(isVisible: Boolean) {
        // While loading, the back button ignores clicks, so the user cannot leave mid-request; the
        // progress bar mirrors the same flag.
        binding.btnBack.isClickable = !isVisible
        binding.progressBar.setVisible(isVisible)
    }

    private fun showSuccessFragment() {
        // Same replace-and-back-stack pattern as the error page, under its own tag.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("SuccessCodeAuthFragment")
            .replace(android.R.id.content, SuccessCodeAuthFragment(), "SuccessCodeAuthFragment")
            .commit()
    }

    companion object {}
}
