/*
 * Shows a progress bar while a payment is pending. Back press removes this fragment at once with
 * commitNow. backStackTag returns a new tag on every read from a counter shared by all instances.
 */
package com.zenrorio.feature.pay.pages.wait

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commitNow
import com.zenrorio.R
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import org.koin.core.component.KoinComponent

class PayProgressFragment : AbstractBackPressedFragment(R.layout.fragment_progress_bar), KoinComponent {

    override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.commitNow {
                remove(this@PayProgressFragment)
            }
        }
    }

    companion object {
        private var backStackTagCounter = 0
        /**
         * Each read appends and then increments, e.g. first "FragmentWaitDirectPayment0", then
         * "FragmentWaitDirectPayment1".
         */
        val backStackTag: String get() = "FragmentWaitDirectPayment" + backStackTagCounter++
    }
}
