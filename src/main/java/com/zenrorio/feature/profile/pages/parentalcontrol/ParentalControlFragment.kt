/*
 * Shows parental-control buttons in a list and reacts to the view model's LiveData streams. Button
 * clicks go to the view model. Its pin button events become toggle or drop calls, and its pin
 * requests launch a separate activity for a result. The result read back from that activity's
 * extras leads to a data refresh, finishing the host activity, or an error message. Loading state
 * drives the progress bar, and errors from two streams are shown as messages with a generic
 * fallback string.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import com.zenrorio.R
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import vod.ui.ButtonAdapter
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlButtonItem as ButtonItem
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import app.ui.binding.GridScreenBinding
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import com.zenrorio.tools.utils.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import com.zenrorio.feature.profile.pages.parentalcontrol.PinDialogType as DialogType
import parentalcontrol.ParentalControlViewModel2 as ParentalControlViewModel

class ParentalControlFragment : Fragment(), KoinComponent, ButtonAdapter.ButtonClickListener {
    private val viewModel by viewModel<ParentalControlViewModel>()

    private lateinit var buttonsAdapter: ButtonAdapter
    private val messageNotifier : DialogBuilder = MessageDialog()

    lateinit var binding: GridScreenBinding

    /**
     * Created as a property initializer so registration happens before the fragment starts, which
     * the Activity Result API requires; results are routed to handleActivityResult.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun handleResult(result: ParentalControlResult) {
        when (result) {
            // A successful drop-and-logout closes the whole host activity instead of refreshing
            // this list.
            ParentalControlResult.DropAndLogoutSuccess -> {
                finishActivity()
            }
            is ParentalControlResult.SetSuccess, ParentalControlResult.DisableSuccess -> {
                viewModel.refreshData()
            }
            ParentalControlResult.Error -> showToast(getString(R.string.parental_something_went_wrong))
            else -> Unit
        }
    }

    private fun showActionError(result: ParentalControlActionResult.ErrorResult?) {
        // A null argument, which is what the safe cast in onViewCreated yields for non-error
        // results, or a null detail, falls back to the generic message.
        val message = result?.detail ?: getString(R.string.parental_something_went_wrong)
        showToast(message)
    }

    private fun showProgress(visible: Boolean) {
        binding.progressBar.setVisible(visible)
    }

    private fun launchParentalControlActivity(request: ParentalControlRequest) {
        ActivityParentalControl.launch(requireActivity(), activityResultLauncher, request)
    }

    /**
     * Only SWITCH_PIN and DROP_PIN lead to view-model calls; any other type is ignored.
     */
    private fun handleDialogType(dialogType: DialogType) {
        when (dialogType) {
            DialogType.SWITCH_PIN -> viewModel.onTogglePinClick()
            DialogType.DROP_PIN -> viewModel.onDropPinRequested()
            else -> {}
        }
    }

    /**
     * Only ParentalControlResult.resultCode is handled; any other code is just logged. Missing
     * extras or a missing parcel under the key are turned into ParentalControlResult.Error, so the
     * user still sees a message.
     */
    private fun handleActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            ParentalControlResult.resultCode -> {
                val resultData = result.data?.extras?.let {
                    BundleCompat.getParcelable(it, "ParentalControlResult.KEY", ParentalControlResult::class.java)
                }
                if (resultData == null) {
                    Log.e(TAG, "onActivityResult: NULL result data for code: ${ParentalControlResult.resultCode} and key: ParentalControlResult.KEY")
                    handleResult(ParentalControlResult.Error)
                } else {
                    // Logs the raw ActivityResult, not the parsed resultData.
                    Log.d(TAG, "onActivityResult: result is $result")
                    handleResult(resultData)
                }
            }
            else -> {
                Log.e(TAG, "onActivityResult: unknown result code: ${result.resultCode}")
            }
        }
    }

    private fun showToast(message: String) {
        messageNotifier.show(message, requireContext())
    }

    /**
     * Each emission builds a fresh layout manager and adapter, replacing the previous ones, then
     * hides the progress bar because the list is ready.
     */
    private fun drawButtons(buttons: List<ButtonItem>) {
        Log.d(TAG, "draw buttons $buttons")
        val lm = LinearLayoutManager(requireContext())
        buttonsAdapter = ButtonAdapter(this).apply {
            replaceItems(buttons)
        }
        binding.gridView.apply {
            layoutManager = lm
            adapter = buttonsAdapter
        }

        showProgress(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GridScreenBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any listener registered on the parent fragment manager under this key once the
        // fragment is destroyed.
        parentFragmentManager.clearFragmentResultListener("PARENTAL_CONTROL_REQUEST_KEY")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the launched activity, so the data is
        // reloaded each time the screen becomes visible again.
        viewModel.onForgotPinClick()
        viewModel.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed and
        // never touch a stale binding.
        viewModel.buttons.observe(viewLifecycleOwner) {
            drawButtons(it)
        }

        viewModel.pinButtonEvents.observe(viewLifecycleOwner) {
            handleDialogType(it)
        }

        viewModel.pinRequests.observe(viewLifecycleOwner) {
            launchParentalControlActivity(it)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            showProgress(it)
        }

        viewModel.pinResults.observe(viewLifecycleOwner) {
            showActionError(it as? ParentalControlActionResult.ErrorResult)
        }

        viewModel.errors.observe(viewLifecycleOwner) {
            showToast(it.message ?: getString(R.string.parental_something_went_wrong))
        }

    }

    /**
     * Only forwards the clicked item; the view model decides what follows.
     */
    override fun onButtonClick(button: ButtonItem) {
        viewModel.onPinButtonClick(button)
    }

    companion object {
        private val TAG = ParentalControlFragment::class.java.simpleName
    }
}
