/*
 * Adapts three blackout flags and an optional catch-up start text to DateFormattable: SO as
 * isLive, live as isFavorite, CU as isHidden, and the start text as getDateText.
 */
package blackout.tv

import blackout.DateFormattable

data class BlackoutImpl(private val blackoutSo: Boolean,
                        private val blackoutLive: Boolean,
                        private val blackoutCu: Boolean,
                        private val blackoutCuStart: String? = null
): DateFormattable {
    override fun isLive(): Boolean = blackoutSo
    override fun isFavorite(): Boolean = blackoutLive
    override fun getDateText(): String? = blackoutCuStart
    override fun isHidden(): Boolean = blackoutCu
}
