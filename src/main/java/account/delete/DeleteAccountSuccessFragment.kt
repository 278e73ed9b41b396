/*
 * Shows the deletion success screen and reports AccountDeletedResult to its parent when its button
 * or back is pressed. Back is intercepted only while the fragment is resumed, because the callback
 * is added in onResume and removed in onPause. The fragment never removes itself; the receiver of
 * the result decides what happens next.
 */
package account.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.feature.profile.pages.account.AccountDeletedResult
import app.ui.binding.ButtonImageTextBinding

class DeleteAccountSuccessFragment : Fragment() {

    companion object {

    }

    lateinit var binding: ButtonImageTextBinding

    /**
     * Enabled from creation, so whenever it is registered it consumes back instead of letting it
     * pop this fragment.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            returnResult()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonImageTextBinding.inflate(inflater)
        binding.button.setOnClickListener {
            returnResult()
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    private fun returnResult() {
        setFragmentResult(
            "DeleteAccountSuccessFragment.REQUEST_KEY",
            bundleOf("DeleteAccountSuccessFragment.RESULT_KEY" to AccountDeletedResult)
        )
    }
}
