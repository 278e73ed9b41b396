/*
 * Returns the same Fragment, fixed at construction, on every call.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
