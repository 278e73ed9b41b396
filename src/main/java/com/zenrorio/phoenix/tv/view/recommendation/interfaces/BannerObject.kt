package com.zenrorio.phoenix.tv.view.recommendation.interfaces

import android.os.Parcelable
import com.zenrorio.phoenix.tv.view.recommendation.BannerObjectImpl

/**
 * A home screen banner: what a click opens ([action]) and what it opens (a channel, a programme
 * or a promotion), with its poster and text.
 */
interface BannerObject : Parcelable {
    val action: BannerObjectImpl.Action
    val posterUrl: String?
    val channel: Any?
    val description: String?
    val restPromotion: Any?
    val epgEvent: Any?
}
