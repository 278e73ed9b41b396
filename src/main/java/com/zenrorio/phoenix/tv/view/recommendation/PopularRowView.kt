/*
 * A RelativeLayout that fills itself with the popular_page_view layout on creation, and
 * @JvmOverloads supplies the constructors used when inflating from XML.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zenrorio.tricoloronline.R

class PopularRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.popular_page_view, this as ViewGroup)
    }


}
