/*
 * A ConstraintLayout that inflates a button, image and progress layout into itself and sets the
 * button label once, uppercased. showLoading and hideLoading swap the image for the progress
 * indicator and back, and toggle whether the binding root can take focus. Focus searches stay on
 * this view unless they move up.
 */
package com.zenrorio.feature.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ButtonImageProgressBinding
import com.zenrorio.tools.utils.setVisible

class ExitButtonView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflated with this view as the parent, so the layout's views belong to this container from
     * construction.
     */
    private val binding: ButtonImageProgressBinding =
            ButtonImageProgressBinding.inflate(LayoutInflater.from(context), this).also {
                it.button.text = context.resources.getString(2131951663).uppercase()
            }

    /**
     * Pair with hideLoading, which restores focusability and the image.
     */
    fun showLoading() {
        binding.root.isFocusable = false
        binding.image.setVisible(false)
        binding.progress.setVisible(true)
    }

    fun hideLoading() {
        binding.root.isFocusable = true
        binding.image.setVisible(true)
        binding.progress.setVisible(false)
    }

    /**
     * Moving up goes to the view with [getNextFocusUpId] inside the parent;
     * in every other case focus stays on this view.
     */
    override fun focusSearch(direction: Int): View? =
            when (direction) {
                // The lookup covers only the direct parent's subtree; a non-ViewGroup parent or a
                // missing id keeps focus here.
                FOCUS_UP -> (parent as? ViewGroup)?.findViewById<View>(nextFocusUpId) ?: this
                else -> this
            }

}
