/*
 * Start time, planned length and program id of one splice-out.
 */
package ads.midroll

import org.threeten.bp.Instant
import kotlin.time.Duration

internal data class SpliceOutSignal(
    val startDate: Instant,
    val plannedDuration: Duration,
    val uniqueProgramId: Int,
)
