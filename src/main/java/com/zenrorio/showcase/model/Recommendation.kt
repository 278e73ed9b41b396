/*
 * Read-only contract for one recommended item, covering position, poster, show timing, expiry and
 * monetization label, where every field except position may be null.
 */
package com.zenrorio.showcase.model

import com.zenrorio.showcase.constant.RecommendationType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

interface Recommendation {

    val type: RecommendationType?

    val pushVodId: String?

    val description: String?

    val vodType: VodType?

    val position: Int

    val posterUrl: String?

    val showName: String?

    val showTime: Long?

    val expireDate: Long?

    val monetizationLabel: MonetizationLabel?
}
