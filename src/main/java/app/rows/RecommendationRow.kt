package app.rows

import com.zenrorio.showcase.constant.RecommendationRowType

/** A showcase row that tells which kind of recommendations it shows. */
interface RecommendationRow {
    val recommendationRowType: RecommendationRowType?
}
