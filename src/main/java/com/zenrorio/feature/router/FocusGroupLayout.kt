/*
 * Constraint layout that keeps its focusable children in insertion order and tracks one of them as
 * selected, restoring that child when the layout itself gains focus. Children are registered as
 * addView adds them, and the first focusable one becomes the initial selection. Horizontal focus
 * searches that land on a registered child move the selection there. The currentSelected setter
 * moves isSelected from the old view to the new one.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

abstract class FocusGroupLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Clears the selected flag on every registered view but leaves currentSelected unchanged, so
     * the next onFocusChanged still restores that view.
     */
    protected fun clearSelection() {
        focusOrder.forEach { (focusable, _) ->
            focusable.isSelected = false
        }
    }

    /**
     * The index counts registered views in insertion order, which the map keeps, so index 1 picks
     * the second focusable child added. The layout then requests focus, and onFocusChanged passes
     * it to the selected view.
     */
    fun focusIndex(index: Int) {
        currentSelected = focusOrder.keys.toTypedArray()[index]
        currentSelected?.isSelected = true
        requestFocus()
    }

    final override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        focusOrder.keys.forEach {
            it.isFocusable = focusable
        }
    }

    /**
     * Only views that are focusable when added get registered. The order value is the map size
     * before insertion, so it counts 0, 1, 2 over registered views.
     */
    private fun registerFocusable(view: View, order: Int) {
        if (view.isFocusable) {
            focusOrder[view] = order
            if (currentSelected == null) {
                currentSelected = view
            }
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        registerFocusable(child, focusOrder.size)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun focusSearch(direction: Int): View? {
        return super.focusSearch(direction)?.also {
            focusWithin = this.children.contains(it)
            StringBuilder().append("focusSearch ").append(this).append(' ').append(focusWithin)
        }
    }

    // Whether the last focus search result is one of this layout's children
    private var focusWithin: Boolean = false

    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        next?.run {
            // Only left and right moves change the selection, so up and down searches leave it on
            // the current child.
            if (direction in arrayOf(View.FOCUS_RIGHT, View.FOCUS_LEFT) && focusOrder.containsKey(this)) {
                currentSelected = this
            }
        }
        return next
            .also {
                focusWithin = this.children.contains(it)
                StringBuilder().append("focusSearch2  ").append(this).append(" contains: ").append(focusWithin)
            }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        StringBuilder().append("onFocusChanged ").append(gainFocus).append(' ').append(this).append(' ')
        if (gainFocus) {
            focusWithin = true
            // If nothing is selected yet, the first registered view is picked; with no registered
            // views nothing happens.
            currentSelected?.requestFocus() ?: run {
                currentSelected = focusOrder.keys.toTypedArray().firstOrNull()
                currentSelected?.isSelected = true
                currentSelected?.requestFocus()
            }
        }
    }

    private val focusOrder: MutableMap<View, Int> = mutableMapOf()

    open var currentSelected: View? = null
        protected set(value) {
            field?.isSelected = false
            field = value
            field?.isSelected = true
        }

    companion object
}
