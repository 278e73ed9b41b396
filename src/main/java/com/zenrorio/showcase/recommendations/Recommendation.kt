/*
 * Describes a recommendation: an optional typed relation, a required position, and optional
 * display fields.
 */
package com.zenrorio.showcase.recommendations

interface Recommendation {
    val relationships: RecommendationRelation?
    val typedAttrs: RecommendationTypedAttrs?
    val position: Int
    val posterUrl: String?
    val description: String?
    val showTime: Int?
    val expireDate: String?
}
