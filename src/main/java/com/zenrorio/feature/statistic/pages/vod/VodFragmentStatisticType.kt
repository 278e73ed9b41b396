/*
 * Statistic event kinds for a vod screen: the objects carry no data, while the classes carry a
 * clicked item or a nullable grid or row name.
 */
package com.zenrorio.feature.statistic.pages.vod

sealed class VodFragmentStatisticType {
    object ScreenOpened : VodFragmentStatisticType()
    class BtnMoreCollections(val gridName: String?) : VodFragmentStatisticType()
    class VodCollectionBannerClicked(val item: Any, val rowName: String?) : VodFragmentStatisticType()
    class VodClicked(val item: Any) : VodFragmentStatisticType()

    object GENRES : VodFragmentStatisticType()
    object BtnMore : VodFragmentStatisticType()
}
