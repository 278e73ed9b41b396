package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.fragment.app.Fragment
import com.zenrorio.databinding.ErrorCodeAuthFragmentBinding

class ErrorCodeBindingFactory : (Fragment) -> androidx.viewbinding.ViewBinding {
    override fun invoke(fragment: Fragment): androidx.viewbinding.ViewBinding {
        return bind(fragment)
    }

    fun bind(fragment: Fragment): ErrorCodeAuthFragmentBinding {
        // requireView throws IllegalStateException when called before the view exists or after it
        // is destroyed.
        return ErrorCodeAuthFragmentBinding.bind(fragment.requireView())
    }
}
