/*
 * Declares a HorizontalGridView subclass with no added behaviour; @JvmOverloads generates the
 * three view constructors for XML and code use.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.content.Context
import androidx.leanback.widget.HorizontalGridView
import android.util.AttributeSet

class BannersHorizontalGridView @JvmOverloads constructor(context: Context,
                                    attrs: AttributeSet? = null,
                                    defStyle: Int = 0): HorizontalGridView(context, attrs, defStyle)
