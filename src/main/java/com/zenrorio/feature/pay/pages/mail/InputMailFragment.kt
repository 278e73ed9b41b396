/*
 * Collects an e-mail address during payment and hands it back to the calling fragment through the
 * parent fragment manager's result API. Callers build the screen with newInstance, which packs a
 * title and an InputMailPayload into one Parcelable argument that onCreate reads back. Each edit
 * calls validateEmail, and the continue button calls validateEmailAndContinue. The view model's
 * LiveData then drive the error text and the button state. Once it emits an e-mail, the screen
 * posts the result and pops itself, and callers unpack the result with resultFrom.
 */
package com.zenrorio.feature.pay.pages.mail

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentInputEmailBinding
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.mail.model.InputMailResult
import com.zenrorio.tools.utils.hideKeyboard
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class InputMailFragment : BaseFragment(R.layout.fragment_input_email), KoinComponent {
    private lateinit var payload: Payload
    val binding: FragmentInputEmailBinding by viewBinding(FragmentInputEmailBinding::bind)

    private val viewModel: InputMailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The double-bang throws if the arguments are missing or hold no Payload, so the fragment
        // must come from newInstance. Arguments are restored on recreation, so this also holds
        // after a configuration change.
        payload = arguments?.let { payloadFrom(it) }!!
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the background or from another screen
        // reports the opening again.
        viewModel.sendInputEmailScreenOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            titleText.setText(R.string.pay_email_helper_text)

            viewModel.emailError.observe(viewLifecycleOwner) {
                textEmailLayout.error = it
            }

            // Each emitted address ends the screen. finishWithEmail reads payload, which onCreate
            // has already set before any view exists.
            viewModel.email.observe(viewLifecycleOwner) {
                finishWithEmail(it)
            }

            viewModel.continueButtonState.observe(viewLifecycleOwner) {
                setSubmitEnabled(it)
            }

            editTextEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    return
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    return
                }

                override fun afterTextChanged(s: Editable?) {
                    // The whole current text is validated after every edit, so the error and the
                    // button state follow typing, not just submission.
                    viewModel.validateEmail(editTextEmail.text.toString())
                }
            })

            editTextEmail.setOnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus) {
                    editTextEmail.hideKeyboard()
                }
            }

            buttonContinue.setOnClickListener {
                viewModel.validateEmailAndContinue(editTextEmail.text.toString())
            }

            // The button starts disabled. A value already held by continueButtonState is delivered
            // once the view lifecycle starts, and it overrides this.
            setSubmitEnabled(false)
        }
    }

    private fun setSubmitEnabled(boolEnabled: Boolean) {
        with(binding.buttonContinue) {
            isEnabled = boolEnabled
            // Focusability is switched together with enablement, so focus navigation skips a
            // disabled button.
            isFocusable = boolEnabled
        }
    }

    // Hands the entered e-mail back to the caller as a fragment result and closes this screen.
    private fun finishWithEmail(email: String) {
        // The caller's inputMailPayload travels back with the address, so the receiver gets its
        // own context along with the result.
        parentFragmentManager.setFragmentResult(REQUEST, bundleOf(BUNDLE to InputMailResult(email, payload.inputMailPayload)))
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val REQUEST = "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST"
        private const val BUNDLE = "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.BUNDLE"
        private const val PAYLOAD = "PAYLOAD"

        private val TAG = InputMailFragment::class.java.simpleName

        fun newInstance(title: String, inputMailPayload: InputMailPayload): InputMailFragment {
            return InputMailFragment().apply {
                arguments = createArguments(title, inputMailPayload)
            }
        }

        private fun createArguments(title: String, inputMailPayload: InputMailPayload): Bundle {
            return bundleOf(
                PAYLOAD to Payload(
                    title,
                    inputMailPayload
                )
            )
        }

        private fun payloadFrom(bundle: Bundle): Payload? =
            BundleCompat.getParcelable(bundle, PAYLOAD, Payload::class.java)

        /**
         * Returns null for a null bundle or when no InputMailResult is stored under BUNDLE.
         */
        fun resultFrom(bundle: Bundle?): InputMailResult? =
            bundle?.let { BundleCompat.getParcelable(it, BUNDLE, InputMailResult::class.java) }

        /**
         * Wrapping both values in one Parcelable keeps them together in the arguments bundle.
         */
        @Parcelize
        class Payload(
            private val title: String,
            val inputMailPayload: InputMailPayload
        ) : Parcelable
    }
}
