/*
 * Shows a yes/no screen for account deletion and turns the view model's LiveData streams into
 * navigation, a progress overlay and an error dialog. Yes starts deletion through
 * DeleteAccountViewModel. No asks the view model to confirm, which comes back as the confirmed
 * event and pops the activity's back stack. A deleted event replaces the profile container with
 * DeleteAccountSuccessFragment. An error event shows a dialog whose OK sends
 * AccountDeleteCancelledResult to the parent through the fragment result API, and all observers
 * are tied to viewLifecycleOwner.
 */
package account.delete

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogPayload
import com.zenrorio.feature.profile.pages.account.AccountDeleteCancelledResult
import app.ui.binding.ButtonsTextBinding
import com.zenrorio.tools.utils.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ConfirmDeleteAccountFragment : Fragment(),
    KoinComponent {

    private val viewModel: DeleteAccountViewModel by viewModel()

    val title: String
        get() = getString(R.string.profile_to_delete_account)

    val description: String
        get() = getString(R.string.this_operation_will_delete_your_account_and_unlinked_all)

    lateinit var binding: ButtonsTextBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, before setupButtons and the observers in onViewCreated
        // read it, and is replaced each time the view is recreated.
        binding = ButtonsTextBinding.inflate(inflater)
        binding.run {
            // The this@ qualifier is required because inside run the bare names title and text
            // resolve to the binding's views, not to this fragment's properties.
            text.text = this@ConfirmDeleteAccountFragment.title
            title.text = this@ConfirmDeleteAccountFragment.description
        }
        setupButtons()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.deleted.observe(viewLifecycleOwner) { navigateToSuccess() }
        viewModel.confirmed.observe(viewLifecycleOwner) { popBackStack() }
        viewModel.progress.observe(viewLifecycleOwner) { showProgress(it) }
        viewModel.error.observe(viewLifecycleOwner) { showErrorDialog(it) }
    }

    /**
     * Works on the activity's fragment manager and the profile_fragment container, and adds the
     * transaction to the back stack so a pop returns to this confirmation screen.
     */
    private fun navigateToSuccess(){
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("DeleteAccountSuccessFragment")
            .replace(R.id.profile_fragment, DeleteAccountSuccessFragment())
            .commit()
    }

    private fun setupButtons() {
        binding.run {
            firstButton.requestFocus()
            firstButton.apply {
                text = this@ConfirmDeleteAccountFragment.getString(R.string.no)
                setOnClickListener {
                    viewModel.confirmDelete()
                }
            }
            secondButton.apply {
                text = this@ConfirmDeleteAccountFragment.getString(R.string.yes)
                setOnClickListener {
                    viewModel.startDeleteAccount()
                }
            }
        }
    }

    private fun showErrorDialog(error: String) {
        // The listener is registered before the dialog is shown so the result is not missed;
        // registering again for the same key on a later error replaces the earlier listener.
        childFragmentManager.setFragmentResultListener(
            "ConfirmationDeleteAccountFragment.ERROR_DIALOG.REQUEST_KEY",
            viewLifecycleOwner
        ) { _, result ->
            when (BasicDialogFragment.getResultKey(result)) {
                "ConfirmationDeleteAccountFragment.ERROR_DIALOG.RESULT_POSITIVE" -> sendResult()
            }
        }

        BasicDialogFragment.newInstance(
            getString(R.string.title_crash),
            error,
            "ConfirmationDeleteAccountFragment.ERROR_DIALOG.REQUEST_KEY",
            buttonsConfig = listOf(
                BasicDialogFragment.Companion.ButtonsConfig(
                    btnName = resources.getString(R.string.ok),
                    btnResultKey = "ConfirmationDeleteAccountFragment.ERROR_DIALOG.RESULT_POSITIVE",
                    focusedByDefault = true,
                )
            )
        ).showWithPriority(childFragmentManager, BasicDialogPayload.Priority.HIGH)
    }

    private fun showProgress(show: Boolean) {
        binding.run {
            // The container's visibility follows the progress value: shown while true, hidden on
            // false.
            container.setVisible(show)
        }
    }

    private fun sendResult() {
        // Sent through the parent fragment manager, so only a listener for this request key
        // outside this fragment receives AccountDeleteCancelledResult.
        setFragmentResult(
            "ConfirmationDeleteAccountFragment.REQUEST_KEY",
            bundleOf(
                "ConfirmationDeleteAccountFragment.RESULT_KEY" to AccountDeleteCancelledResult
            )
        )
    }

    private fun popBackStack() {
        // Uses the activity-level manager rather than childFragmentManager, so it undoes the most
        // recent transaction on the activity's back stack.
        requireActivity().supportFragmentManager.popBackStack()
    }

    companion object {
        fun create(): ConfirmDeleteAccountFragment = ConfirmDeleteAccountFragment()
    }
}
