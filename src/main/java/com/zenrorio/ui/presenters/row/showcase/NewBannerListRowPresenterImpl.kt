/*
 * Shows a row of showcase banners as a full-width view. The row's view holder is inflated at a
 * fixed aspect ratio. Binding a BannerCardsPositionRow fills the view's horizontal grid with a new
 * adapter of that row's banners and attaches the optional click listener with the row's position.
 */
package com.zenrorio.ui.presenters.row.showcase

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.feature.banner.BannerItemBridgeAdapter
import com.zenrorio.feature.banner.BannerView
import com.zenrorio.feature.banner.BannersArrayObjectAdapter
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.ui.presenters.card.BannerCardPresenterImpl

class NewBannerListRowPresenterImpl(private val onBannerItemClickedListener: BannerListRowPresenter.OnBannerItemClickedListener? = null) :
    RowPresenter() {

    private fun onBannersLoaded(banners: List<RecommendationImpl>, vh: ViewHolder, position: Int) {
        val horizontalBannersAdapter = BannersArrayObjectAdapter(BannerCardPresenterImpl())
        // Each bind builds a new adapter, so a recycled view does not keep banners from a previous
        // row.
        horizontalBannersAdapter.addAll(0, banners)

        (vh.view as BannerView).bannersHorizontalGridView.adapter =
            BannerItemBridgeAdapter(horizontalBannersAdapter)
        // With no listener, this presenter adds no banner click handler to the view.
        if (onBannerItemClickedListener != null) {
            (vh.view as BannerView).setOnBannerClickListener(onBannerItemClickedListener, position)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_banner, parent, false).apply {
                // The height is a quarter of the screen width in whole pixels. The division runs
                // first, so a width of 1000 gives 1000 / 16 = 62, and then 62 * 4 = 248.
                layoutParams = ViewGroup.LayoutParams(
                    parent.resources.displayMetrics.widthPixels,
                    parent.resources.displayMetrics.widthPixels / 16 * 4
                )
            }
        return ViewHolder(view)
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? BannerCardsPositionRow)?.let { row ->
            onBannersLoaded(row.items, vh, row.position)
        }
    }
}
