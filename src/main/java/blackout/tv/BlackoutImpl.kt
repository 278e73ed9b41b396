package blackout.tv

import blackout.DateFormattable

/**
 * The factory sets each flag to the negation of the matching availability, so true means that mode
 * is blocked.
 */
data class BlackoutImpl(private val blackoutSo: Boolean,
                        private val blackoutLive: Boolean,
                        private val blackoutCu: Boolean,
                        private val blackoutCuStart: String? = null
): DateFormattable {
    override val isLive: Boolean get() = blackoutSo
    override val isFavorite: Boolean get() = blackoutLive
    override val dateText: String? get() = blackoutCuStart
    override val isHidden: Boolean get() = blackoutCu
}
