/*
 * A ConstraintLayout that reports focus searches and visibility changes to two optional listeners.
 * The listeners cannot change the result, except that a focus search that finds no target keeps
 * the current view.
 */
package com.zenrorio.feature.player.pages.vod.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener

class EventedConstatintLayout @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	internal var onFocusSearchListener: OnFocusSearchListener? = null

	internal var onVisibilityChangedListener: OnVisibilityChangedListener? = null

	/**
	 * The listener is only notified and its return value is ignored, so the next view always comes
	 * from the default search.
	 */
	override fun focusSearch(direction: Int): View {
		onFocusSearchListener?.focusSearch(direction)
		return super.focusSearch(direction)
	}

	override fun focusSearch(focused: View?, direction: Int): View? {
		// The listener is skipped when there is no focused view, so it always receives a non-null
		// view.
		if (focused != null) {
			onFocusSearchListener?.focusSearch(focused, direction)
		}
		// If the default search finds nothing in that direction, the focused view itself is
		// returned, so focus stays where it is instead of being lost.
		return super.focusSearch(focused, direction) ?: focused
	}

	override fun onVisibilityChanged(changedView: View, visibility: Int) {
		super.onVisibilityChanged(changedView, visibility)

		// Only the visibility value is forwarded, so the listener cannot tell whether this layout
		// or an ancestor changed.
		onVisibilityChangedListener?.onVisibilityChanged(visibility)
	}
}
