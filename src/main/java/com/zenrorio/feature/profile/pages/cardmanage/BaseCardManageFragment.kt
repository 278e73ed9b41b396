/*
 * Base for card-management fragments that share one activity-scoped view model and take over the
 * system back press while resumed. The back callback is added in onResume and removed in onPause,
 * so only the resumed fragment intercepts back. When back is pressed, the callback either finishes
 * the activity or hands back to the activity's default handling. navigateToFragment swaps in the
 * next screen as a back-stack entry.
 */
package com.zenrorio.feature.profile.pages.cardmanage

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.zenrorio.R
import com.zenrorio.tools.helpers.BackPressedFragment
import com.zenrorio.util.Logger

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseCardManageFragment : Fragment(), KoinComponent, BackPressedFragment {

    /**
     * Scoped to the activity, so every fragment here reads the same card data.
     */
    protected val activityViewModel by sharedViewModel<CardManageActivityViewModel>()
    protected val logger: Logger by inject()
    /**
     * Subclasses set this to true when back should close the whole activity instead of popping a
     * fragment.
     */
    protected var finishOnBack = false

    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!isEnabled) {
                return
            }
            // Disabling first stops requireActivity().onBackPressed() from dispatching straight
            // back into this callback and looping.
            isEnabled = false
            if (finishOnBack) {
                requireActivity().finish()
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun attachOnBackPressedListener() {
        // Registered without a lifecycle owner, so onPause must remove it.
        requireActivity().onBackPressedDispatcher.addCallback( callBack)
    }

    override fun detachOnBackPressedListener() {
        callBack.remove()
    }

    protected fun navigateToFragment(fragment: Fragment, tag: String) {
        // Each call replaces main_content and records the transaction on the back stack, so back
        // restores the previous fragment with the same pop animations.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.nav_default_pop_enter_anim,
                R.anim.nav_default_pop_exit_anim,
                R.anim.nav_default_pop_enter_anim,
                R.anim.nav_default_pop_exit_anim
            )
            .addToBackStack(null)
            .replace(
                R.id.main_content,
                fragment,
                tag
            ).commit()
    }


    override fun onPause() {
        super.onPause()
        detachOnBackPressedListener()
    }

    override fun onResume() {
        super.onResume()
        attachOnBackPressedListener()
    }
}
