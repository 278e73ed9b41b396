/*
 * Binds the error page layout to a fragment's existing view, for use by the view-binding delegate.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.fragment.app.Fragment
import com.zenrorio.databinding.ErrorCodeAuthFragmentBinding

class ErrorCodeBindingFactory : (Fragment) -> ErrorCodeAuthFragmentBinding {
    override fun invoke(fragment: Fragment): ErrorCodeAuthFragmentBinding {
        return bind(fragment)
    }

    fun bind(fragment: Fragment): ErrorCodeAuthFragmentBinding {
        // requireView throws if the fragment has no view, so the delegate must only bind while the
        // view exists.
        return ErrorCodeAuthFragmentBinding.bind(fragment.requireView())
    }
}
