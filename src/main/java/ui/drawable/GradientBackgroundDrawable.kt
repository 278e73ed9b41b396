/*
 * Draws a rectangle filled with a linear gradient at an angle given in degrees. The shader and the
 * rectangle are only set in onBoundsChange, so both are rebuilt from the new size each time the
 * bounds change. Before the first bounds change the rectangle is empty. Alpha goes to the same
 * paint and triggers a redraw.
 */
package ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class GradientBackgroundDrawable(private val angle: Float, private val colors: IntArray) : Drawable() {

    private val paint = Paint()
    private var rect = RectF()

    override fun draw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        paint.shader = createGradient(angle, colors, bounds.width(), bounds.height())
        rect.set(bounds)
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    companion object GradientBackgroundDrawableFactory {

        private fun Float.toRadians(): Float = (this * PI / 180).toFloat()

        fun createGradient(angle: Float, colors: IntArray, width: Int, height: Int): LinearGradient {

            val centerX: Float = (width / 2).toFloat()
            val centerY: Float = (height / 2).toFloat()

            // The gradient line runs through the center, spanning half the width and half the
            // height each way. For example, angle 0 on 200x100 runs from (0,50) to (200,50), left
            // to right. Angle 90 runs from (100,100) to (100,0), bottom to top, because y grows
            // downward.
            val x1: Float = centerX - centerX * cos(angle.toRadians())
            val y1: Float = centerY + centerY * sin(angle.toRadians())

            val x2: Float = centerX + centerX * cos(angle.toRadians())
            val y2: Float = centerY - centerY * sin(angle.toRadians())
            return LinearGradient(x1, y1, x2, y2, colors, null, Shader.TileMode.CLAMP)
        }
    }
}
