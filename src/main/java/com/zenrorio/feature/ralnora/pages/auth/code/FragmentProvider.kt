/*
 * Returns the fragment itself, so view models resolve in its own store.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment>
{
    override operator fun invoke(): Fragment =
        fragment
}
