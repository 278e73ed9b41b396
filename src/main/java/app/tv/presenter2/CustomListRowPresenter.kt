/*
 * Tunes Leanback's list row presenter for these rows. The header presenter, shadow and
 * select-effect flags are set once at construction. The default selection dimming and the row
 * selection callback are switched off. Each new row's grid gets horizontal spacing from a
 * dimension resource.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowPresenter
import app.ui.presenter.HideEmptyPresenter

@SuppressLint("RestrictedApi")
open class CustomListRowPresenter(
        private val resources: Resources,
        headerPresenter: RowHeaderPresenter? = HideEmptyPresenter(),
        shadowEnabled: Boolean = false,
        selectEffectEnabled: Boolean = false,
        focusZoomFactor: Int = FocusHighlight.ZOOM_FACTOR_MEDIUM
) : ListRowPresenter(focusZoomFactor, false) {


    init {
        this.headerPresenter = headerPresenter
        this.shadowEnabled = shadowEnabled
        this.selectEffectEnabled = selectEffectEnabled
        this.setKeepChildForeground(false)
    }

    /**
     * Returning false stops the base presenter from applying its default list dimming on
     * selection.
     */
    override fun isUsingDefaultListSelectEffect(): Boolean {
        return false
    }

    /**
     * Left empty so that selecting a row causes no change in the row view.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder?, selected: Boolean) {

    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent)
        (holder as? ListRowPresenter.ViewHolder)?.gridView?.apply {
            this.horizontalSpacing = this@CustomListRowPresenter.resources.getDimensionPixelSize(R.dimen.space_6)
        }
        return holder
    }

}
