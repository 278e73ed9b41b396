/*
 * Derives a blackout state from the flags of a DateFormattable through makeBlackout, which yields
 * one of five states. The two timed states keep the item's timestamp and count as expired once it
 * is missing or has passed. BlackoutCuSo and LiveBlackout are the displayable states.
 */
package blackout

sealed class BlackoutState {

	object DisabledBlackout : BlackoutState()
	data class BlackoutCuSo(
		private val startTime: String?,
		val formatedIsoTime: Long? = null,
		private val blockStartTime: String? = null,
		private val replaceKey: String = "#date"
	) : BlackoutState(), ExpirableBlackout, DisplayableBlackout {
		/**
		 * Expired when there is no timestamp or it is earlier than System.currentTimeMillis(), so
		 * a timestamp of 1000 against a clock of 2000 is expired.
		 */
		override val isExpired: Boolean
			get() = formatedIsoTime == null || formatedIsoTime < System.currentTimeMillis()
	}

	object NoneBlackout : BlackoutState()
	data class BlackoutCuImpl(
		val startTime: String?,
		val formatedIsoTime: Long? = null,
		private val blockStartTime: String? = null,
		val replaceKey: String = "#date"
	) : BlackoutState(), ExpirableBlackout {
		override val isExpired: Boolean
			get() = formatedIsoTime == null || formatedIsoTime < System.currentTimeMillis()
	}

	object LiveBlackout : BlackoutState(), DisplayableBlackout

	companion object {
		// Picks the state from the blackout flags, the first matching flag wins
		fun makeBlackout(blackout: DateFormattable): BlackoutState {

			return when {
				// A favorite item is disabled even if it is also hidden or live.
				blackout.isFavorite -> DisabledBlackout
				blackout.isHidden && blackout.isLive -> {
					BlackoutCuSo(
						blackout.dateText,
						blackout.timestamp
					)
				}

				blackout.isHidden -> {
					// dateText fills both startTime and blockStartTime.
					BlackoutCuImpl(
						blackout.dateText,
						blackout.timestamp,
						blackout.dateText
					)
				}

				blackout.isLive -> LiveBlackout
				else -> NoneBlackout
			}
		}
	}

}
