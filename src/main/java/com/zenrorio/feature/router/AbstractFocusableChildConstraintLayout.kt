/*
 * Keeps one focusable direct child of a ConstraintLayout marked selected and remembered. addView
 * stores focusable children in order and makes the first one current; horizontal focus searches
 * move the current child, and when the layout itself gains focus it hands focus to that child.
 * isInActiveState records whether the last focus search landed on a direct child.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.zenrorio.tools.extensions.logd

open class AbstractFocusableChildConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AbstractFocusableChildConstraintLayout"
    }

    /**
     * The setter clears isSelected on the previous view before marking the new one, so at most one
     * view is marked through this property.
     */
    open var currentSelected: View? = null
        protected set(value) {
            field?.isSelected = false
            field = value
            value?.isSelected = true
        }

    /**
     * Keys keep insertion order, which updateCurrentSelected uses as its position index;
     * non-focusable children are never stored.
     */
    private val viewHolder = linkedMapOf<View, Int>()
    var isInActiveState = false
        private set

    private fun putIntoHolder(view: View, position: Int) {
        if (view.isFocusable) {
            viewHolder[view] = position
            if (currentSelected == null) currentSelected = view
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // Stores the count of focusable children so far, not the child index: with A focusable, B
        // not and C focusable, A gets 0 and C gets 1.
        putIntoHolder(child, viewHolder.size)
    }

    override fun focusSearch(direction: Int): View? {
        return super.focusSearch(direction)?.also {
            isInActiveState = children.contains(it)
            logd("focusSearch $this $isInActiveState", TAG)
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        return super.focusSearch(focused, direction).also { view ->
            view?.also {
                // Only left and right moves change the current child, so leaving by up or down
                // keeps it for the next return.
                if (direction in listOf(View.FOCUS_RIGHT, View.FOCUS_LEFT) && children.contains(it)) {
                    currentSelected = it
                }
            }
            isInActiveState = children.contains(view)
            logd("focusSearch2  $this contains: $isInActiveState", TAG)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        logd("onFocusChanged $gainFocus $this ", TAG)
        if (gainFocus) {
            isInActiveState = true
            // requestFocus returns a non-null Boolean, so the fallback runs only when no child is
            // current; it then takes the first stored child.
            currentSelected?.requestFocus() ?: this.let {
                currentSelected = viewHolder.keys.toTypedArray().firstOrNull()
                currentSelected?.isSelected = true
                currentSelected?.requestFocus()
            }
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        logd("onRequestFocusInDescendants", TAG)
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    final override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        viewHolder.keys.forEach {
            it.isFocusable = focusable
        }
    }

    protected fun unSelectAll() {
        viewHolder.keys.forEach {
            it.isSelected = false
        }
    }

    fun updateCurrentSelected(position: Int) {
        currentSelected = viewHolder.keys.toTypedArray().get(position).apply {
            isSelected = true
        }
        requestFocus()
    }
}
