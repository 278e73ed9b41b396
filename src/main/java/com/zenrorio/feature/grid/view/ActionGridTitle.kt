/*
 * Leanback title view holding a title, a subtitle and a button group inflated into this
 * FrameLayout. Callers fill the buttons through setActions or initButtonActions and can look them
 * up by tag. The title text arrives through the TitleViewAdapter that this view provides.
 */
package com.zenrorio.feature.grid.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.TitleViewAdapter
import app.ui.binding.ButtonGroupBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.buttons.ButtonItemProvider
import com.zenrorio.ui.buttons.ButtonViewProvider

class ActionGridTitle @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attributeSet, defStyleAttr), TitleViewAdapter.Provider {

    private val binding = ButtonGroupBinding.inflate(LayoutInflater.from(context), this)
    fun findViewByTag(tag: String): View? {
        return binding.buttonGroup.getButtonByTag(tag)
    }

    /**
     * Elements that are not ButtonItemProvider are dropped silently. Old buttons are removed
     * first, so each call replaces the set rather than appending to it.
     */
    fun setActions(actions: List<*>) {
        binding.buttonGroup.removeAllViews()
        binding.buttonGroup.addButtonsAndLinkFocus(actions.filterIsInstance<ButtonItemProvider>())
    }

    /**
     * Also clears the group first, so the two setters never mix their buttons.
     */
    fun initButtonActions(actions: List<ButtonViewProvider>) {
        binding.buttonGroup.removeAllViews()
        binding.buttonGroup.initButtons(actions)
    }

    fun clearActions() {
        binding.buttonGroup.removeAllViews()
    }

    /**
     * Each call returns a new adapter with no search affordance view; its setTitle writes straight
     * into the bound title view.
     */
    override fun getTitleViewAdapter(): TitleViewAdapter {
        return object : TitleViewAdapter() {
            override fun getSearchAffordanceView(): View? {
                return null
            }

            override fun setTitle(text: CharSequence?) {
                binding.titleView.text = text
            }
        }
    }

    fun setSubtitle(text: String) {
        binding.subtitleView.text = text
        // Nothing in this class hides the subtitle again, so it stays shown once set.
        binding.subtitleView.setVisible(true)
    }
}
