/*
 * Shows one parental-control prompt: a title, a subtitle and a row of buttons built from the
 * EighteenFragmentConfiguration passed to newInstance. Button clicks go to
 * ParentalControlViewModel, and the fragment reacts to its LiveData streams. Those reactions
 * toggle progress, toast errors, push a PIN screen or a follow-up prompt onto the back stack,
 * launch ActivityRalnoRa for auth, or publish a ParentalControlResult to the parent as a fragment
 * result. The configuration is read and handed to the view model in onCreateView, before the
 * observers in onViewCreated are attached.
 */
package eighteen

import com.zenrorio.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentAction
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.databinding.FragmentEighteenBinding as ImageRowBinding
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.extensions.launchIntent
import com.zenrorio.tools.extensions.registerForActivityResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import parentalcontrol.pin.PinInputFragment
import app.pincode.events.StatisticSource
import com.zenrorio.tools.utils.setVisible

class EighteenFragment : Fragment(), KoinComponent {
    private val viewModel: ParentalControlViewModel by viewModel()

    lateinit var configuration: EighteenFragmentConfiguration
    lateinit var binding: ImageRowBinding

    companion object {
        /**
         * Stores the configuration under the same "PAYLOAD" key that readConfiguration looks up,
         * so instances must be built through this factory.
         */
        fun newInstance(configuration: EighteenFragmentConfiguration) = EighteenFragment().apply {
            arguments = bundleOf("PAYLOAD" to configuration)
        }

        private fun readConfiguration(bundle: Bundle): EighteenFragmentConfiguration? {
            return BundleCompat.getParcelable(bundle, "PAYLOAD", EighteenFragmentConfiguration::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImageRowBinding.inflate(inflater)
        binding.apply {
            // The !! throws if the fragment has no arguments or no parcelable under "PAYLOAD". The
            // view model receives the configuration before any observer is attached in
            // onViewCreated.
            configuration = arguments?.let { readConfiguration(it) }!!
            viewModel.setConfiguration(configuration)

            // set title and description
            title.text = configuration.title
            subtitle.text = configuration.subtitle

            val actions = configuration.actions

            // add action buttons to the row
            actions.forEach {
                val actionView = createActionButton(it)
                row.addView(actionView)
            }
        }

        return binding.root
    }

    /**
     * Inflates with binding.row as the parent only to get its layout params; attachToRoot is
     * false, so the caller adds the view. The result is null when the layout root is not a Button.
     */
    private fun createActionButton(action: EighteenFragmentAction): Button? {
        val button: Button? =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.single_button_main_white,
                    binding.row,
                    false,
                ) as? Button

        button?.apply {
            text = getActionLabel(action).uppercase()

            requestInitialFocus(action)

            setOnClickListener { performAction(action) }
        }
        return button
    }

    /**
     * The when has no else branch, so every EighteenFragmentAction case must be listed; a new case
     * will not compile until a label is added here.
     */
    private fun getActionLabel(action: EighteenFragmentAction): String {
        return when (action) {
            EighteenFragmentAction.Auth -> getString(R.string.auth_button_title)
            EighteenFragmentAction.Back -> getString(R.string.back_button_title)
            EighteenFragmentAction.Finish -> getString(R.string.finish_button_title)
            EighteenFragmentAction.Later -> getString(R.string.later_button_title)
            EighteenFragmentAction.SetPin -> getString(R.string.set_pin_button_title)
            EighteenFragmentAction.DontAsk -> getString(R.string.skip_button_title)
        }
    }

    private fun performAction(action: EighteenFragmentAction) {
        viewModel.onAction(action)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        backPressedCallback.remove()
    }

    /**
     * Enabled from construction. It only sends a statistic and does not pop or finish anything. It
     * is added on every onStart and removed in onDestroyView.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showPendingDialog()
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.sendScreenStatistic()

        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to this fragment's lifecycle, so the dispatcher drops it when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
        ) {
            // pop the back stack; the first screen, with none under it, cancels as its Back button does
            val fragmentManager = activity?.supportFragmentManager
            // Entries exist when showEighteenFragment or showPinInputFragment has pushed a screen,
            // so backing out of a nested screen pops it instead of publishing Cancel.
            if (fragmentManager?.backStackEntryCount == 0) publishResult(ParentalControlResult.Cancel) else fragmentManager?.popBackStack()
        }

        // The !! here and in the observers below assume the view model never posts null to these
        // streams.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            setProgressVisible(it!!)
        }

        viewModel.errorState.observe(viewLifecycleOwner) {
            val message = it.message ?: getString(R.string.unexpected_error_message)
            setErrorMessageToast(message)
        }

        viewModel.failureState.observe(viewLifecycleOwner) {
            showResultMessage(it!!)
        }

        viewModel.pinInputState.observe(viewLifecycleOwner) {
            showPinInputFragment(it!!)
        }

        // Hands the outcome to whichever parent listens for "EighteenFragment.requestKey".
        viewModel.resultState.observe(viewLifecycleOwner) {
            publishResult(it!!)
        }

        viewModel.unlockState.observe(viewLifecycleOwner) {
            openAuthActivity()
        }

        // A new configuration replaces this screen with a fresh EighteenFragment, and back-stack
        // entry means back returns here.
        viewModel.configurationState.observe(viewLifecycleOwner) {
            // update current screen configuration
            showEighteenFragment(it!!)
        }
    }

    /**
     * SetPin takes precedence over Auth. Actions [Auth, SetPin] send SET_PIN_OFFER_DIALOG, [Auth,
     * Later] sends AUTH_DIALOG, and [Back, Later] sends nothing.
     */
    private fun showPendingDialog() {
        val actions = configuration.actions
        val source: StatisticSource? =
            if (actions.contains(EighteenFragmentAction.SetPin)) {
                StatisticSource.SET_PIN_OFFER_DIALOG
            } else if (actions.contains(EighteenFragmentAction.Auth)) {
                StatisticSource.AUTH_DIALOG
            } else {
                null
            }

        if (source != null) {
            viewModel.sendSourceStatistic(source)
        }
    }

    private fun setProgressVisible(it: Boolean) {
        binding.progressBar.setVisible(it)
    }

    private fun setErrorMessageToast(message: String) {
        toaster.show(message, requireContext())
    }

    /**
     * Replaces the content of R.id.container_fragment and records the step under
     * "EighteenFragment", raising backStackEntryCount by one.
     */
    private fun showEighteenFragment(config: EighteenFragmentConfiguration) {
        val supportFragmentManager = requireActivity().supportFragmentManager
        supportFragmentManager.beginTransaction()
            .addToBackStack("EighteenFragment")
            .replace(R.id.container_fragment, newInstance(config), "EighteenFragment")
            .commit()
    }

    /**
     * If the fragment is not attached, activity is null and nothing is launched.
     */
    private fun openAuthActivity() {
        val authIntent = Intent(activity, ActivityRalnoRa::class.java)

        activity?.let {
            it.launchIntent(
                intent = authIntent,
                resultLauncher = authLauncher,
            )
        }
    }

    /**
     * Only RESULT_OK restarts the view model flow; a cancelled or any other result code leaves the
     * screen as it is.
     */
    private val authLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // start viewModel
                viewModel.onStart()
            }
        }

    /**
     * Like showEighteenFragment, this pushes a back-stack entry, so back from the PIN screen
     * returns to this prompt.
     */
    private fun showPinInputFragment(config: PinInputFragmentConfiguration) {
        val supportFragmentManager = requireActivity().supportFragmentManager
        supportFragmentManager.beginTransaction()
            .addToBackStack("PinInputFragment")
            .replace(R.id.container_fragment, PinInputFragment.newInstance(config), "PinInputFragment")
            .commit()
    }

    /**
     * Falls back to the generic unexpected-error text when the failure carries no detail.
     */
    private fun showResultMessage(result: ParentalControlActionResult.ErrorResult) {
        val message = result.detail ?: getString(R.string.unexpected_error_message)
        setErrorMessageToast(message)
    }

    /**
     * The parent must read the ParentalControlResult from the bundle under
     * "EighteenFragment.resultKey".
     */
    private fun publishResult(result: ParentalControlResult) {
        setFragmentResult(
            "EighteenFragment.requestKey",
            bundleOf("EighteenFragment.resultKey" to result),
        )
    }

    /**
     * Each fragment instance creates its own MessageDialog, which is used for every error toast.
     */
    private val toaster: DialogBuilder = MessageDialog()
}
