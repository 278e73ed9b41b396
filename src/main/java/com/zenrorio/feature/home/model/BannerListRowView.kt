/*
 * Exposes a settable leanback HorizontalGridView for any banner list row implementation.
 */
package com.zenrorio.feature.home.model

import androidx.leanback.widget.HorizontalGridView

interface BannerListRowView {
    var gridView: HorizontalGridView
}
