/*
 * Shows an authorization failure message taken from the fragment's arguments. The user can return
 * to the auth selection page or retry, which pops back to the code screen and sends a retry event.
 * Arguments are built by newInstance and read by readPayload, both under the "PAYLOAD" key.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import analytics.AuthEvent
import app.common.android.BaseFragment
import statistics.StatisticSender
import com.zenrorio.R
import com.zenrorio.databinding.ErrorCodeAuthFragmentBinding
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize
import androidx.activity.OnBackPressedCallback
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding

class ErrorCodeAuthFragment : BaseFragment(R.layout.error_code_auth_fragment), org.koin.core.component.KoinComponent {
    val binding: ErrorCodeAuthFragmentBinding by viewBinding(ErrorCodeBindingFactory(), emptyVbCallback())

    /**
     * Fetched from Koin's root scope on first use, which here happens only on retry.
     */
    private val service: StatisticSender by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode(), ErrorCodeServiceInit(this, null, null))
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // System back behaves like the back button: it keeps the SelectAuthFragment entry and
            // pops everything above it.
            requireActivity().supportFragmentManager.popBackStack("SelectAuthFragment", 0)
        }
    }

    override val controller: OnBackPressedCallback?
        get() = backPressedCallback

    init {
        // Set in init so the page slides up from the bottom when first shown.
        enterTransition = androidx.transition.Slide(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the generic message when no payload was passed
        val errorMessage = arguments?.let { readPayload(it) } ?: getString(R.string.error__login_failed)
        binding.errorText.text = errorMessage

        binding.backToAuthBtn.setOnClickListener(::onBackClick)
        // The repeat button retries rather than only closing this page.
        binding.repeatButton.setOnClickListener(::onContinueClick)
    }

    private fun navigateToSelectAuth() {
        val fragmentManager = requireActivity().supportFragmentManager
        // Flag 0 leaves the named entry on the stack and removes only the entries above it.
        fragmentManager.popBackStack("SelectAuthFragment", 0)
    }

    private fun onBackClick(view: View) {
        navigateToSelectAuth()
    }

    private fun onContinueClick(view: View) {
        onRetryClick()
    }

    private fun onRetryClick() {
        service.send(AuthEvent.ClickEvent.RetryClick)
        val fragmentManager = requireActivity().supportFragmentManager
        // Keeps the AuthCodeFragment entry and pops this page. That recreates the code screen's
        // view, which starts the add-device request again.
        fragmentManager.popBackStack("AuthCodeFragment", 0)
    }

    companion object {
        /**
         * The message travels in arguments rather than a constructor, so the framework restores it
         * when it recreates the fragment.
         */
        fun newInstance(errorMessage: String): ErrorCodeAuthFragment {
            val fragment = ErrorCodeAuthFragment()
            fragment.arguments = bundleOf(
                "PAYLOAD" to ErrorCodeFragmentPayload(errorMessage)
            )
            return fragment
        }

        fun readPayload(arguments: Bundle): String? {
            // BundleCompat gives a type-checked read across API levels. It yields null when the
            // entry is missing or of another class, which triggers the generic-message fallback.
            return BundleCompat.getParcelable(
                arguments,
                "PAYLOAD",
                ErrorCodeFragmentPayload::class.java
            )?.errorMessage
        }

        /**
         * Parcelize generates the Parcelable implementation needed to store the message in a
         * Bundle.
         */
        @Parcelize
        data class ErrorCodeFragmentPayload(val errorMessage: String) : Parcelable
    }
}
