/*
 * Builds a focusable leanback card with a program image under a dark overlay, an info strip
 * holding a single-line, vertically centred title and a signal-type label, and optionally a
 * timeline bar above that strip. Kotlin runs the property initializers, then the init block
 * (inflate, sizes, focus, timeline), and only then the secondary constructor body, which may
 * resize the image. A selection change recolours only the info strip and raises the card above its
 * siblings.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.leanback.widget.BaseCardView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrorio.tricoloronline.R

class ProgramImageCardView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private val isTimelineVisible: Boolean
) : BaseCardView(context, attrs, defStyle) {

    /**
     * Looked up by id on every access rather than cached, so it works only after the init block
     * has inflated the layout.
     */
    val mainImageView: ImageView
        get() = findViewById<View>(R.id.main_image) as ImageView
    private val darkOverLap: View
        get() = findViewById(R.id.dark_overlap)
    /**
     * The info_field strip, whose background carries the selected colour.
     */
    private val cardRootView: View

    /**
     * Still zero when the init block runs, because the secondary constructor body runs after init,
     * so initDimens always loads the resource defaults first.
     */
    private var cardViewWidth = 0
    private var cardViewHeight = 0
    private var cardViewInfoHeight = 0

    private var cardViewInfoTitleStartPaddingNotSelected: Int = 0

    private var sSelectedBackgroundColor: Int = 0
    private var sDefaultBackgroundColor: Int = 0

    @JvmOverloads
    constructor(
        context: Context,
        isTimelineVisible: Boolean = true,
        cardViewWidth: Int = 0,
        cardViewHeight: Int = 0
    ) : this(
        context,
        null,
        0,
        isTimelineVisible
    ) {
        // A zero height keeps the resource defaults. For example, (ctx, true, 320, 180) sizes the
        // image from dimens during init, then this body resizes the image, overlay and container
        // to 320 by 180. A non-zero width with a zero height is ignored.
        if (cardViewHeight != 0) {
            this.cardViewWidth = cardViewWidth
            this.cardViewHeight = cardViewHeight
            setMainImageDimensions(this.cardViewWidth, this.cardViewHeight)
        }
    }

    init {
        inflate(context, R.layout.program_card_view, this)

        cardRootView = findViewById(R.id.info_field)

        initDimens(context)
        initCardView()
        background = ColorDrawable(resources.getColor(R.color.transparent))
    }

    private fun initDimens(context: Context) {
        if (cardViewHeight == 0) {
            cardViewWidth =
                context.resources.getDimensionPixelSize(R.dimen.cv_channel_image_width)
            cardViewHeight =
                context.resources.getDimensionPixelSize(R.dimen.cv_channel_image_height)
        }

        cardViewInfoHeight =
            context.resources.getDimensionPixelSize(R.dimen.cv_channel_info_title_size)

        sDefaultBackgroundColor = context.resources.getColor(R.color.transparent)
        sSelectedBackgroundColor =
            context.resources.getColor(R.color.tv_card_description_background_focused_color)

        cardViewInfoTitleStartPaddingNotSelected =
            context.resources.getDimensionPixelSize(R.dimen.cv_info_title_start_padding_not_selected)
    }

    private fun initCardView() {
        setMainImageDimensions(cardViewWidth, cardViewHeight)

        isFocusable = true
        isFocusableInTouchMode = true
        setBackgroundColor(sDefaultBackgroundColor)
        updateCardBackgroundColor(false)
        initInfoField(this)
    }

    /**
     * The image and overlay get both dimensions, so the overlay covers the image exactly; the
     * container gets only the width.
     */
    private fun setMainImageDimensions(width: Int, height: Int) {
        mainImageView.layoutParams.width = width
        mainImageView.layoutParams.height = height

        darkOverLap.layoutParams.width = width
        darkOverLap.layoutParams.height = height

        val mCardContainerLayout = findViewById<View>(R.id.rl_card_container)
        val layoutParams = mCardContainerLayout.layoutParams
        layoutParams.width = width
    }

    private fun initInfoField(imageCardView: ProgramImageCardView) {
        val infoField = imageCardView.findViewById<RelativeLayout>(R.id.info_field)
        val mainText = infoField.findViewById<View>(R.id.title_text)
        (mainText.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)

        imageCardView.findViewById<TextView>(R.id.title_text).setSingleLine(true)

        // The timeline is added only when isTimelineVisible is set, which the secondary
        // constructor defaults to true.
        if (isTimelineVisible)
            addTimeLineToInfoField(infoField)
    }

    fun setType(type: String) {
        val typeText = findViewById<TextView>(R.id.signal_type)
        typeText.text = type
    }

    /**
     * Inflating with infoField as the root but without attaching it gives the view RelativeLayout
     * params, which the cast below needs. The bar is added to infoField's parent, and the cast
     * throws unless that parent is a RelativeLayout.
     */
    private fun addTimeLineToInfoField(infoField: ViewGroup) {
        val inflater = LayoutInflater.from(infoField.context)
        val timelineView =
            inflater.inflate(
                R.layout.program_timeline,
                infoField,
                false
            ) as FrameLayout
        val timeProgressView: View = timelineView.findViewById(R.id.tv_time_progress)
        // INVISIBLE hides the progress view but keeps its space in the layout.
        timeProgressView.visibility = View.INVISIBLE

        val layoutParams = timelineView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.info_field)

        // The timeline's state drawables follow the container's pressed and selected state.
        timelineView.setDuplicateParentStateEnabled(true)
        val parentContainer = infoField.parent as RelativeLayout
        parentContainer.addView(timelineView)
    }


    private fun updateCardBackgroundColor(selected: Boolean) {
        val color: Int = if (selected)
            sSelectedBackgroundColor
        else
            sDefaultBackgroundColor

        cardRootView.setBackgroundColor(color)
    }

    override fun setSelected(selected: Boolean) {

        super.setSelected(selected)
        // Runs on deselection too. bringToFront moves the card last among its parent's children,
        // so it draws over its neighbours.
        updateCardBackgroundColor(selected)
        bringToFront()
    }

    companion object {

        val TAG: String = ProgramImageCardView::class.java.simpleName
    }
}
