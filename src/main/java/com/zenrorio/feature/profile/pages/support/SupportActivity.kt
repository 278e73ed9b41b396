/*
 * Hosts the support screen inside the shared container layout and swaps pages into the framelayout
 * with page animations. On creation it subscribes to the injected controller's status source and
 * passes each value to handleConnectionState. On a fresh start only, it shows SupportFragment as
 * the root page, without a back-stack entry. Later pages go through navigateToFragment.
 */
package com.zenrorio.feature.profile.pages.support

import android.os.Bundle
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityContainerBinding
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.support.OttSignalStatusController
import app.support.SupportFragment

class SupportActivity : BaseMdsActivity(R.layout.activity_container) {

    private val binding by viewBinding(ActivityContainerBinding::bind, R.id.container_root)

    private val viewModel: OttSignalStatusController by viewModel()

    fun navigateToFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, popEnter and popExit, so going back plays the
            // same pair as going forward.
            setCustomAnimations(
                R.anim.fragment_page_enter,
                R.anim.fragment_page_exit,
                R.anim.fragment_page_enter,
                R.anim.fragment_page_exit,
            )
            // With false, the replaced page cannot be restored by Back.
            if (addToBackStack) addToBackStack(null)
            replace(R.id.framelayout, fragment, tag)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.statusSource.observe(this) { handleConnectionState(it) }
        // After recreation the fragment manager restores the current fragment itself, so adding
        // the root again here would stack a duplicate page.
        if (savedInstanceState == null) {
            navigateToFragment(SupportFragment(), "SupportFragment", false)
        }
    }

    companion object
}
