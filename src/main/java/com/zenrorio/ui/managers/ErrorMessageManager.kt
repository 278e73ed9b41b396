/*
 * Inflates an error view into a parent once, then shows or hides it and fills its title and
 * optional image through setExist; before initErrorMessageManager runs, binding is null and every
 * call does nothing.
 */
package com.zenrorio.ui.managers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrorio.databinding.ErrorMessageViewBinding
import com.zenrorio.tools.utils.setExist

class ErrorMessageManager {
    private var binding: ErrorMessageViewBinding? = null

    fun initErrorMessageManager(parent: ViewGroup) {
        // Passing true attaches the inflated error view to parent straight away.
        binding = ErrorMessageViewBinding.inflate(LayoutInflater.from(parent.context), parent, true)
    }

    fun showError(title: String, showImage: Boolean = false) {
        binding?.apply {
            root.setExist(true)
            errorImage.setExist(showImage)
            errorTitle.text = title
            errorTitle.setExist(true)
        }
    }

    fun hideError() {
        binding?.root?.setExist(false)
    }
}
