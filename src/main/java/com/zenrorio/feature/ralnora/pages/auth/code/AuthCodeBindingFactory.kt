/*
 * Binds the auth code layout to a fragment's existing view, passed to the view-binding delegate as
 * a plain function.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.fragment.app.Fragment
import com.zenrorio.databinding.AuthCodeFragmentBinding

class AuthCodeBindingFactory : (Fragment) -> AuthCodeFragmentBinding {
    override fun invoke(fragment: Fragment): AuthCodeFragmentBinding {
        return bind(fragment)
    }

    fun bind(fragment: Fragment): AuthCodeFragmentBinding {
        // requireView throws when the fragment has no view, so binding works only between view
        // creation and destruction.
        return AuthCodeFragmentBinding.bind(fragment.requireView())
    }
}
