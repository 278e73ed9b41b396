/*
 * The card keeps its own foreground drawable, which is drawn after the children and sized to the
 * main image when there is one. updateSelectedState feeds a selection level into a
 * ColorOverlayDimmer and copies the resulting paint color into that foreground, reusing an
 * existing ColorDrawable where it can. Separately, setSelected switches the card and info-field
 * backgrounds between two resource colors. The nested Listener applies the row's current select
 * level whenever a card is attached.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourceHelper

/**
 * A vertical card with a main image and an info field that draws a dimming
 * foreground over itself depending on the selection level.
 */
open class ImageCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = -1
) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * Turns an active level into an overlay color; it is created once in init and reused for every
     * level update.
     */
    private val colorOverlayDimmer: ColorOverlayDimmer
    private var mForeground: Drawable? = null
    /**
     * Set on creation and on size changes so that the next draw recomputes the foreground bounds
     * once, not on every frame.
     */
    private var mForegroundBoundsChanged = false

    /**
     * Looked up by id on each access; it is null if the inflated layout has no such child.
     */
    protected val infoFieldView: ViewGroup?
        get () = findViewById(R.id.info_field)

    val mainImage: ImageView?
        get() = findViewById(R.id.main_image)

    private fun getDefaultBackgroundColor() = ResourceHelper.getColor(R.color.fading0)

    private fun getSelectedBackgroundColor() = ResourceHelper.getColor(R.color.focused)

    init {
        orientation = VERTICAL
        isFocusable = true
        isFocusableInTouchMode = true
        mForegroundBoundsChanged = true
        colorOverlayDimmer = ColorOverlayDimmer.createDefault(context)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (mForeground != null) {
            if (mForegroundBoundsChanged) {
                mForegroundBoundsChanged = false
                // The bounds start at the card's top-left corner and match the main image. For
                // example, a 200x112 image on a 200x160 card dims only the top 200x112. Without a
                // main image, the whole card is covered.
                mainImage?.let { mForeground?.setBounds(0, 0, it.width, it.height) } ?:
                mForeground?.setBounds(0, 0, this.width, this.height)
            }
            // Drawn after super.draw so that it lies over the children.
            mForeground?.draw(canvas)
        }
    }
    override fun setForeground(d: Drawable) {
        mForeground = d
        // Clears the will-not-draw flag so that this layout's draw() runs and paints the
        // foreground.
        this.setWillNotDraw(d == null)
        invalidate()
    }

    open fun setForegroundColor(color: Int) {
        // From M on, an existing ColorDrawable foreground is recolored in place, and mutate()
        // keeps the change from reaching other users of the same drawable state. If there is no
        // such drawable, or before M, a new ColorDrawable is installed through setForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val colorDrawable = mForeground?.mutate() as? ColorDrawable
            colorDrawable?.let {
                it.color = color
                invalidate()
            } ?: run { foreground = ColorDrawable(color) }
        } else foreground = ColorDrawable(color)
    }

    fun setInfoAreaBackgroundColor(color: Int) {
        infoFieldView?.setBackgroundColor(color)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Passes the new state to updateCardBackgroundColor, which subclasses may override.
        selected.apply(::updateCardBackgroundColor)
    }

    /**
     * Chooses between the focused and fading0 colors by selected through then, and applies the
     * chosen color to both the card and the info field.
     */
    open fun updateCardBackgroundColor(selected: Boolean) = selected.then(
        getSelectedBackgroundColor(),
        getDefaultBackgroundColor()
    ).let {
        setBackgroundColor(it)
        setInfoAreaBackgroundColor(it)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Marks the bounds stale so that the next draw fits the foreground to the new image or
        // card size.
        mForegroundBoundsChanged = true
    }

    /**
     * The dimmer interpolates its paint alpha by level: 1 gives the active, least dimmed overlay
     * and 0 gives the fully dimmed one.
     */
    open fun updateSelectedState(selectedLvl: Float) = colorOverlayDimmer.run {
        setActiveLevel(selectedLvl)
        setForegroundColor(colorOverlayDimmer.paint.color)
    }

    /**
     * Holds the row's view holder so that a card attached in that row reads the row's current
     * select level.
     */
    class Listener(private val holder: RowPresenter.ViewHolder) :
        ItemBridgeAdapter.AdapterListener() {

        override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
            super.onAttachedToWindow(viewHolder)
            // Items whose view is not an ImageCardView are skipped by the safe cast.
            val imageCardView = viewHolder?.itemView
            (imageCardView as? ImageCardView)
                ?.updateSelectedState(holder.selectLevel)
        }
    }
    companion object {
        private const val TAG = "ImageCardView"

    }
}
