/*
 * Forwards visibility changes of this container, or of any ancestor, to an optional listener.
 */
package com.zenrorio.feature.player.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener

class PlayerControlRowViewContainer : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    internal var onVisibilityChangedListener: OnVisibilityChangedListener? = null

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // A hidden container reports its own visibility; otherwise it reports the changed view's
        // value, such as an ancestor becoming GONE.
        onVisibilityChangedListener?.onVisibilityChanged(
            if (this.visibility != View.VISIBLE) this.visibility else visibility
        )
    }
}
