/*
 * Returns the fragment's hosting activity when called, so view models resolve in the activity's
 * store.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity>
{
    /**
     * requireActivity throws if the fragment is not attached, so call this only after attachment.
     */
    override operator fun invoke(): FragmentActivity =
        fragment.requireActivity()
}
