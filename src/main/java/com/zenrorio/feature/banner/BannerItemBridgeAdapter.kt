/*
 * Leanback bridge adapter bound to a BannersArrayObjectAdapter. realSize passes through the true
 * banner count, since that adapter's size() reports Int.MAX_VALUE for an endless row.
 */
package com.zenrorio.feature.banner

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector

class BannerItemBridgeAdapter @JvmOverloads constructor(val adapter: BannersArrayObjectAdapter, presenterSelector: PresenterSelector? = null) :
ItemBridgeAdapter(adapter, presenterSelector){

    val realSize
        get() = adapter.realSize

}
