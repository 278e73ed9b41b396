/*
 * A fragment that inflates home_activity and supplies a back-press callback which removes the
 * fragment from its host activity's fragment manager.
 */
package app.ui

import com.zenrorio.R
import androidx.activity.OnBackPressedCallback
import app.common.android.BaseFragment
import org.koin.core.component.KoinComponent

class HomeActivity
    : BaseFragment(R.layout.home_activity) , KoinComponent {

    companion object {

    }

    // Created enabled, so while registered it takes back presses instead of the default handling.
    override val controller = object : OnBackPressedCallback(true) {
        // Handles back press through a transaction on the host's fragment manager.
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                remove(this@HomeActivity)
                // commit() schedules the removal to run later, and it throws if the host has
                // already saved its state.
                commit()
            }
        }
    }

}
