package tv.focus.animation

import android.view.View

/**
 * Scales a panel up while it holds focus and back to its size when it loses it; repeat starts the
 * zoom again from the natural size.
 */
class FocusHelper {

    fun moveFocus(view: View, hasFocus: Boolean, repeat: Boolean) {
        view.animate().cancel()
        if (repeat) {
            view.scaleX = 1f
            view.scaleY = 1f
        }
        val scale = if (hasFocus) FOCUSED_SCALE else 1f
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start()
    }

    private companion object {
        const val FOCUSED_SCALE = 1.1f
        const val DURATION_MS = 150L
    }
}
