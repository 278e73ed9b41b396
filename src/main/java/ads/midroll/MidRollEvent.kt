package ads.midroll

import org.threeten.bp.Instant
import kotlin.time.Duration

/** What the mid-roll scheduler queues for the mid-roll player. */
sealed class MidRollEvent {
    /** A splice-out signal of the stream: play [midrolls] from [startDate] for [plannedDuration]. */
    data class MidRoll(
        val midrolls: List<*>,
        val startDate: Instant,
        val plannedDuration: Duration,
    ) : MidRollEvent()
}
