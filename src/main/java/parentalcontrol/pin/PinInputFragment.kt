/*
 * Collects a PIN in a single text field, sends the full text to the view model on every edit
 * together with the configuration stored in the arguments, and renders the view model's LiveData
 * streams into the layout. Outcomes go back as fragment results whose bundle holds a
 * ParentalControlResult under "PinInputFragment.RESULT_KEY": success, cancel or error. In a NewPin
 * configuration, the view model's newPinStarted event replaces this screen with a RepeatPin
 * instance that carries the typed text. That RepeatPin instance reports on the repeat key and pops
 * the back stack once verified. onCreateView must run first: it fills binding and configuration,
 * which every later callback reads.
 */
package parentalcontrol.pin

import com.zenrorio.R
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.activity.OnBackPressedCallback as BackPressCallback
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.databinding.FragmentPinInputBinding
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import dropPin.DropPinFragment
import com.zenrorio.tools.utils.hideKeyboard
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.tools.utils.showKeyboard
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

internal class PinInputFragment : Fragment(), KoinComponent {
    /**
     * Builds instances and reads their arguments. The same private key is used for both writing
     * and reading, so a configuration survives fragment recreation through the arguments bundle.
     */
    companion object Factory {
        private const val KEY_PAYLOAD = "PAYLOAD"

        fun newInstance(configuration: PinInputFragmentConfiguration) = PinInputFragment().also {
            it.arguments = bundleOf(KEY_PAYLOAD to configuration)
        }

        /**
         * Returns null when the bundle has no parcelable under the payload key, for example when
         * the fragment was created without newInstance.
         */
        fun Bundle.readConfiguration(): PinInputFragmentConfiguration? =
            BundleCompat.getParcelable(this, KEY_PAYLOAD, PinInputFragmentConfiguration::class.java)
    }

    /**
     * Reads the live field text each time it is used, so it needs an inflated binding.
     */
    private val pinText get() = binding.pinEditText.text.toString()

    private val viewModel: PinInputViewModel by viewModel()

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPinInputBinding

    lateinit var configuration: PinInputFragmentConfiguration

    private val dialogPresenter: DialogBuilder = MessageDialog()

    /**
     * Enabled from construction, so once it is added in onResume a back press sends a Cancel
     * result instead of the default back handling.
     */
    private val backPressedCallback = object : BackPressCallback(true) {
        override fun handleOnBackPressed() {
            sendCancel()
        }
    }

    /**
     * Ignores both the key and the bundle. Any result on a watched key, success or error, only
     * makes the view model refresh.
     */
    private val resultListener = FragmentResultListener { _, _ ->
        viewModel.requestRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPinInputBinding.inflate(inflater)
        // The non-null assertion throws NullPointerException when arguments are missing or hold no
        // configuration, so instances must come from newInstance.
        configuration = arguments?.readConfiguration()!!
        // Sets the normal field background before the first buttonEnabled value can switch it to
        // the error style.
        setCorrectBackground()

        binding.pinEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, deletions included, and always passes the whole current
                // text. Deciding when the PIN is complete is left to the view model.
                viewModel.submitCode(binding.pinEditText.text.toString(), configuration)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The keyboard is hidden whenever the field loses focus and shown again in onResume.
        binding.pinEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) view.hideKeyboard()
        }

        binding.btnRemember.setOnClickListener { viewModel.onCloseClick() }
        // Locale.ROOT keeps the uppercase conversion the same on every device locale, for example
        // a Turkish locale would otherwise change how i is uppercased.
        binding.btnRemember.text = getString(R.string.remember_pin)
            .uppercase(Locale.ROOT)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the back handler with the view, so a back press after this screen leaves no
        // longer sends Cancel from it.
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Called each time the screen returns to the foreground, including when the user comes
        // back from DropPinFragment or a RepeatPin screen.
        viewModel.reportScreenState()
        binding.pinEditText.showKeyboard()
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers use viewLifecycleOwner, so they are dropped when the view is destroyed and
        // re-registered if the view is created again.
        with(viewModel) {
            backEvent.observe(viewLifecycleOwner) { showDropPinFragment() }
            progress.observe(viewLifecycleOwner) { binding.progressBar.setVisible(it) }
            codeEvent.observe(viewLifecycleOwner) {
                showError(it)
            }
            errorEvent.observe(viewLifecycleOwner) {
                showVerifyError(it)
            }
            errorDialogRequest.observe(viewLifecycleOwner) { requestMessage ->
                showErrorDialog(requestMessage)
            }
            buttonEnabled.observe(viewLifecycleOwner) {
                updateBackground(it)
            }
            newPinStarted.observe(viewLifecycleOwner) {
                showRepeatPin()
            }
            verified.observe(viewLifecycleOwner) {
                finishWithResult()
            }
            enterPinDone.observe(viewLifecycleOwner) {
                sendVerifySuccess()
            }
            pinChanged.observe(viewLifecycleOwner) {
                sendSetSuccess()
            }
            pinDisabled.observe(viewLifecycleOwner) {
                sendDisableSuccess()
            }
            errorText.observe(viewLifecycleOwner) { message ->
                binding.errorText.text = message
            }
            errorVisible.observe(viewLifecycleOwner) {
                binding.errorText.setVisible(it)
            }
            hintText.observe(viewLifecycleOwner) {
                binding.subtitleText.text = it
            }
            subtitleVisible.observe(viewLifecycleOwner) {
                binding.subtitleText.setVisible(it)
            }
            errorHint.observe(viewLifecycleOwner) {
                binding.explanatoryText.text = it
            }
            forgotVisible.observe(viewLifecycleOwner) {
                binding.explanatoryText.setVisible(it)
            }
            title.observe(viewLifecycleOwner) {
                binding.titleText.text = it
            }
            buttonVisible.observe(viewLifecycleOwner) {
                binding.btnRemember.setVisible(it)
            }
        }
        // The view model receives the configuration only here, after every observer is attached.
        viewModel.setConfiguration(configuration)
        subscribeResults()
    }

    private fun subscribeResults() {
        with(requireActivity().supportFragmentManager) {
            // Keys are watched on the activity's fragment manager, which also hosts the screens
            // this fragment opens. A RepeatPin screen does not watch the repeat key it reports on.
            // Any result on a watched key only triggers a refresh here.
            setFragmentResultListener("PARENTAL_CONTROL_REQUEST_KEY", this@PinInputFragment, resultListener)
            if (configuration !is PinInputFragmentConfiguration.RepeatPin) {
                setFragmentResultListener("PinInputFragment.REPEAT_PIN_KEY", this@PinInputFragment, resultListener)
            }
        }
    }

    /**
     * For RepeatPin, SetSuccess is reported on the repeat key, which the NewPin screen below
     * listens to. Every configuration then pops the top back-stack entry.
     */
    private fun finishWithResult() {
        if (configuration is PinInputFragmentConfiguration.RepeatPin) {
            setFragmentResult(
                requestKey = "PinInputFragment.REPEAT_PIN_KEY",
                result = bundleOf(
                    "PinInputFragment.RESULT_KEY" to (ParentalControlResult.SetSuccess()),
                ),
            )
        }
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Error codes from codeEvent take the same dialog path as errorDialogRequest messages.
     */
    private fun showError(code: String) {
        showErrorDialog(code)
    }

    private fun showErrorDialog(message: String) {
        // The same lambda serves as both the positive and the cancel action, so either way of
        // dismissing the dialog reports Error. The key matches how this screen reports success:
        // the repeat key for RepeatPin and the request key otherwise.
        val onDismiss = {
                val test = if (configuration is PinInputFragmentConfiguration.RepeatPin) {
                    "PinInputFragment.REPEAT_PIN_KEY"
                } else "PinInputFragment.REQUEST_KEY"
                setFragmentResult(
                    test,
                    bundleOf(
                        "PinInputFragment.RESULT_KEY" to ParentalControlResult.Error,
                    ),
                )
        }
        // useDefaultMessage is passed as true alongside the message. How the two are combined is
        // up to DialogBuilder.
        dialogPresenter.show(
            exceptionMessage = message,
            useDefaultMessage = true,
            context = requireContext(),
            positiveAction = onDismiss,
            cancelAction = onDismiss,
        )
    }

    /**
     * The errorEvent value is shown as the dialog's exceptionMessage, and dismissal reports Error
     * on the same keys as showErrorDialog.
     */
    private fun showVerifyError(pin: String) {
        val onDismiss = {
                val test = if (configuration is PinInputFragmentConfiguration.RepeatPin) {
                    "PinInputFragment.REPEAT_PIN_KEY"
                } else "PinInputFragment.REQUEST_KEY"
                setFragmentResult(
                    test,
                    bundleOf(
                        "PinInputFragment.RESULT_KEY" to ParentalControlResult.Error,
                    ),
                )
        }
        dialogPresenter.show(
            exceptionMessage = pin,
            useDefaultMessage = true,
            context = requireContext(),
            positiveAction = onDismiss,
            cancelAction = onDismiss,
        )
    }

    /**
     * Maps buttonEnabled: true selects the normal selector and false selects the error selector.
     */
    private fun updateBackground(correct: Boolean) {
        if (correct) {
            setCorrectBackground()
        } else setErrorBackground()
    }

    private fun setCorrectBackground() {
        binding.pinEditText.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.input_field_selector,
            requireContext().theme,
        )
    }

    private fun setErrorBackground() {
        binding.pinEditText.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.input_field_selector_error,
            requireContext().theme,
        )
    }

    /**
     * Verify, set and disable successes all go out on the plain request key, even from a RepeatPin
     * screen.
     */
    private fun sendVerifySuccess() {
        setFragmentResult(
            requestKey = "PinInputFragment.REQUEST_KEY",
            result = bundleOf(
                "PinInputFragment.RESULT_KEY" to ParentalControlResult.VerifySuccess(),
            ),
        )
    }

    private fun sendSetSuccess() {
        setFragmentResult(
            requestKey = "PinInputFragment.REQUEST_KEY",
            result = bundleOf(
                "PinInputFragment.RESULT_KEY" to ParentalControlResult.SetSuccess(),
            ),
        )
    }

    private fun sendDisableSuccess() {
        setFragmentResult(
            requestKey = "PinInputFragment.REQUEST_KEY",
            result = bundleOf(
                "PinInputFragment.RESULT_KEY" to ParentalControlResult.DisableSuccess,
            ),
        )
    }

    /**
     * The statistic is sent before the Cancel result. The screen is not popped here, so dismissing
     * it is left to whoever receives the result.
     */
    private fun sendCancel() {
        viewModel.sendDialogStatistic()
        setFragmentResult(
            requestKey = "PinInputFragment.REQUEST_KEY",
            result = bundleOf(
                "PinInputFragment.RESULT_KEY" to ParentalControlResult.Cancel,
            ),
        )
    }

    private fun showDropPinFragment() {
        var parentalControlFragment = DropPinFragment()
        // DropPinFragment replaces this screen in the shared container and is put on the back
        // stack, so going back returns here and onResume runs again.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("DropPinFragment")
            .replace(
                R.id.container_fragment,
                parentalControlFragment,
                "DropPinFragment",
            )
            .commit()
    }

    /**
     * The cast assumes newPinStarted only fires in a NewPin configuration. Any other configuration
     * would throw ClassCastException. The RepeatPin copies calledFromSettings and the current
     * field text, for example 1234 typed here becomes the RepeatPin's PIN, and the back-stack
     * entry lets finishWithResult pop back to this screen.
     */
    private fun showRepeatPin() {
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("PinInputFragment")
            .replace(
                R.id.container_fragment,
                Factory.newInstance(
                    PinInputFragmentConfiguration.RepeatPin(
                        (configuration as PinInputFragmentConfiguration.NewPin).calledFromSettings,
                        pinText,
                    ),
                ),

                "PinInputFragment",
            )
            .commit()
    }
}
