/*
 * Works like the horizontal row, but inflateView puts the vertical-cards layout into the row;
 * constructor arguments, including the scroll-to-edge and more-info flags, go unchanged to
 * ProgramListRowView.
 */
package com.zenrorio.feature.home.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.zenrorio.R
import com.zenrorio.ui.custom.ProgramListRowView

class ProgramListRowViewVerticalCards(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    isCanScrollToEdge : Boolean,
    isButtonMoreInfoVisible : Boolean

) : ProgramListRowView(context, attrs, defStyleAttr, isCanScrollToEdge, isButtonMoreInfoVisible) {

    /**
     * Code-only constructor: attrs is null, defStyleAttr is 0 and both flags default to false.
     */
    @JvmOverloads
    constructor(
        context: Context,
        isCanScrollToEdge : Boolean = false,
        isButtonMoreInfoVisible : Boolean = false
    ) : this(context, null, 0, isCanScrollToEdge, isButtonMoreInfoVisible)

    override fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.row_vod_list_vertical, this)
    }
}
