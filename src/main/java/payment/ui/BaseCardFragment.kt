/*
 * Base for card screens that share one activity-scoped PaymentCardViewModel and own a back-press
 * callback only while resumed. onResume re-enables and adds the callback and onPause removes it,
 * so a paused fragment never handles back presses. On a press the callback disables itself first.
 * It then finishes the activity if handled is true, or re-sends the press so the next handler
 * takes it. replaceFragment swaps content_container with slide animations and a back-stack entry.
 */
package payment.ui

import com.zenrorio.R
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent

abstract class BaseCardFragment : Fragment(), KoinComponent {

    /**
     * Subclasses set this to true so the next back press finishes the activity instead of being
     * passed on.
     */
    protected var handled = false

    private val paymentViewModel: PaymentCardViewModel by activityViewModel()

    override fun onResume() {
        super.onResume()
        registerBackCallback()
    }

    override fun onPause() {
        super.onPause()
        unregisterBackCallback()
    }

    open fun registerBackCallback() {
        // Re-enabled on each resume because the callback disables itself after one press.
        getBackCallback().isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(getBackCallback())
    }

    open fun unregisterBackCallback() {
        getBackCallback().remove()
    }

    protected fun getViewModel(): PaymentCardViewModel {
        return paymentViewModel
    }

    open fun getBackCallback(): OnBackPressedCallback {
        return backCallback
    }

    // Finishes the activity when [handled] is set, otherwise passes the back press on once.
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isEnabled.not()) {
                return
            }
            // Disabled before re-dispatching, otherwise onBackPressed would reach this same
            // callback again and loop.
            isEnabled = false
            if (handled) {
                requireActivity().finish()
            } else {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    protected fun replaceFragment(fragment: Fragment, tag: String) {
        // Because of addToBackStack, a back press that is passed on pops back to the replaced
        // fragment.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim._slide_on,
                R.anim._slide_off,
                R.anim._slide_on,
                R.anim._slide_off
            )
            .addToBackStack(null)
            .replace(R.id.content_container, fragment, tag)
            .commit()
    }
}
