/*
 * Shows the account-deletion warning screen: it inflates ErrorScreenBinding, puts the view model's
 * message in the title, and turns its two buttons into delete and cancel. Clicks go only to the
 * view model, which emits one-shot events. The observers then either pop the activity's back stack
 * or swap in the confirmation fragment.
 */
package account.delete

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.ui.binding.ErrorScreenBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

internal class AccountDeletionFragment : Fragment(), KoinComponent {

    private val viewModel by viewModel<AccountDeletionViewModel>()

    /**
     * Set only between onCreateView and onDestroyView, so the safe calls below do nothing if run
     * outside that window.
     */
    private var binding: ErrorScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ErrorScreenBinding.inflate(inflater)

        binding?.titleText?.text = viewModel.getMessage()
        bindButtons()
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are tied to the view lifecycle, so they are dropped with the view and
        // added again when it is recreated. Each one fires after its matching button click reaches
        // the view model.
        viewModel.cancelEventsLive.observe(viewLifecycleOwner) { onNavigateBack() }
        viewModel.confirmEventsLive.observe(viewLifecycleOwner) { onShowConfirmation() }
    }

    private fun onNavigateBack() {
        popBackStack()
    }

    private fun onShowConfirmation() {
        showConfirmationDialog()
    }

    private fun popBackStack() {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun showConfirmationDialog() {
        // The transaction joins the back stack before replacing, so pressing back removes the
        // confirmation fragment and shows this screen again. One tag names both the back stack
        // entry and the fragment.
        requireActivity().supportFragmentManager.commit {
            addToBackStack("ConfirmationDeleteAccountFragment")
            replace(
                R.id.account_delete_container,
                ConfirmDeleteAccountFragment.create(),
                "ConfirmationDeleteAccountFragment"
            )
        }
    }

    private fun bindButtons() {
        binding?.firstButton?.run {
            text = getString(R.string.delete_account_btn).uppercase()
            setOnClickListener(::onPrimaryClick)
        }

        binding?.secondButton?.run {
            text = getString(R.string.tv_settings_cancel_btn).uppercase()
            setOnClickListener(::onSecondaryClick)
        }
    }

    private fun onPrimaryClick(view: View) {
        viewModel.confirm()
    }

    private fun onSecondaryClick(view: View) {
        viewModel.cancel()
    }

    companion object {
        fun newInstance() = AccountDeletionFragment()
    }
}
