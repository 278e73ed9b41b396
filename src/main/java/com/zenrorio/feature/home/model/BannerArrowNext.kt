/*
 * Parcelable banner entry holding the grid payload, show details, poster, monetization label and
 * show time, so it can travel in Bundles as a BannerObject.
 */
package com.zenrorio.feature.home.model

import android.os.Parcelable
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerArrowNext(
    val gridPayload: GridPayload,
    var position: Int,
    val showName: String?,
    val vodType: VodType?,
    val posterUrl: String?,
    val description: String?,
    val item: Parcelable?,
    val monetizationLabel: MonetizationLabel?,
    val showTime: Int?
) : BannerObject
