/*
 * Base horizontal list-row presenter that turns off selection handling and rounded child corners
 * and applies a fixed spacing between items. Constructor arguments choose the header presenter,
 * shadow, select effect and zoom factor. The false passed to ListRowPresenter turns off its focus
 * dimmer.
 */
package com.zenrorio.ui.presenters.row

import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.ui.presenters.header.ProgramRowHeaderPresenter

open class BaseListRowPresenter(
    val resources: Resources,
    header: RowHeaderPresenter? = ProgramRowHeaderPresenter(),
    shadow: Boolean = false,
    selectEffect: Boolean = false,
    zoom: Int = FocusHighlight.ZOOM_FACTOR_MEDIUM
) : ListRowPresenter(zoom, false) {

    init {
        headerPresenter = header
        shadowEnabled = shadow
        selectEffectEnabled = selectEffect
        enableChildRoundedCorners(false)
    }

    /**
     * Left empty so that selecting a row runs none of the parent's selection handling.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {
        // disable library ListRowPresenter implementation
    }

    override fun isUsingDefaultListSelectEffect(): Boolean = false

    /**
     * Overrides must call super so the spacing is still applied; spacing is set only when the
     * holder is a ListRowPresenter.ViewHolder.
     */
    @CallSuper
    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        return super.createRowViewHolder(parent).apply {
            (this as? ListRowPresenter.ViewHolder)?.let {
                it.gridView?.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
            }
        }
    }

}
