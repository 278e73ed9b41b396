/*
 * After the normal RelativeLayout pass, vertically shifts a title group and a QR image so they
 * line up with a horizontal guide line placed at a themed percentage of this layout's measured
 * height. The percentage is read once, at construction, from the theme. Views are looked up
 * through the root view, and each is moved only when this layout is its direct parent, so layouts
 * without those ids are left unchanged.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.attrs.StyleableIds
import com.zenrorio.feature.ralnora.R

class CustomGuidedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {

    private val guidePercent: Float = loadGuidePercent(context)

    private fun loadGuidePercent(context: Context): Float {
        val array = context.theme.obtainStyledAttributes(StyleableIds.CustomGuidedRelativeLayoutAppRalnoRa)
        // guide line position in percent of the height, 40% by default
        val percent = array.getFloat(45, 40f)
        // The typed array is recycled right after the single read, since the value is kept in a
        // field.
        array.recycle()
        return percent
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val title: View? = rootView.findViewById(R.id.qrcode_title)
        val guideContainer: View? = rootView.findViewById(R.id.qr_guide_container)
        val descriptionText: View? = rootView.findViewById(R.id.text_id)
        val errorView: View? = rootView.findViewById(R.id.errorView)
        val qrView: ImageView? = rootView.findViewById(R.id.qr_code_id)

        // Guide position in pixels; for example, a measured height of 1000 with 40 percent gives
        // 400.
        val targetTitleMarginBottom = (measuredHeight * guidePercent / 100).toInt()

        if (title != null && title.parent == this) {
            // A single shared offset is applied to the title, guide container, description and
            // error view, so they move as one block and keep their relative spacing.
            val downOffset = targetTitleMarginBottom - title.baseline - guideContainer!!.measuredHeight - title.paddingTop - guideContainer!!.top

            if (guideContainer!!.parent == this) {
                guideContainer!!.offsetTopAndBottom(downOffset)
            }

            title.offsetTopAndBottom(downOffset)
            if (descriptionText != null && descriptionText!!.parent == this) {
                descriptionText!!.offsetTopAndBottom(downOffset)
            }
            if (errorView != null && errorView!!.parent == this) {
                errorView!!.offsetTopAndBottom(downOffset)
            }
        }

        // The image is only moved once a drawable is set.
        if (qrView != null && qrView!!.parent == this && qrView!!.drawable != null) {
            // center the QR code vertically on the guide line
            val center = targetTitleMarginBottom - qrView!!.measuredHeight/2 - qrView!!.top
            qrView!!.offsetTopAndBottom(center)
        }
    }
}
