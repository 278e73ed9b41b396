/*
 * Wraps a Drawable and draws it scaled by separate horizontal and vertical factors, passing alpha,
 * colour filter, opacity and animation calls to the child. The child gets the wrapper's bounds
 * divided by the scale, so once the canvas is scaled it fills the wrapper's area.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

class ScaledDrawable(private val child: Drawable, private val scaleX: Float, private val scaleY: Float) : Drawable(), Animatable {

    constructor(child: Drawable, scale: Float) : this(child, scale, scale)

    override fun draw(canvas: Canvas) {
        // Saving and restoring in finally keeps the scale from reaching later drawing, even if the
        // child throws.
        val save = canvas.save()
        try {
            canvas.scale(scaleX, scaleY)
            child.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        // Example: bounds 0,0,200,100 with scale 2 give the child 0,0,100,50, which covers 200 by
        // 100 when drawn at double size.
        child.setBounds(
            (bounds.left / scaleX).roundToInt(),
            (bounds.top / scaleY).roundToInt(),
            (bounds.right / scaleX).roundToInt(),
            (bounds.bottom / scaleY).roundToInt()
        )
    }

    override fun setAlpha(alpha: Int) {
        child.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        child.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return child.opacity
    }

    override fun getIntrinsicWidth(): Int {
        // -1 means the child has no intrinsic size and is passed on as-is; otherwise a width of 40
        // at scale 1.5 becomes 60.
        return if (child.intrinsicWidth == -1) -1 else (scaleX * child.intrinsicWidth).roundToInt()
    }

    override fun getIntrinsicHeight(): Int {
        return if (child.intrinsicHeight == -1) -1 else (scaleY * child.intrinsicHeight).roundToInt()
    }

    override fun start() {
        // A child that is not Animatable makes start and stop do nothing and isRunning return
        // false.
        if (child is Animatable) {
            val animatable = child as Animatable
            animatable.start()
        }
    }

    override fun stop() {
        if (child is Animatable) {
            val animatable = child as Animatable
            animatable.stop()
        }
    }

    override fun isRunning(): Boolean {
        return child is Animatable && (child as Animatable).isRunning
    }
}
