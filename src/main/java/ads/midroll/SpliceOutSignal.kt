package ads.midroll

import kj.d_2
import kotlin.time.Duration

/**
 * One parsed splice-out: start, planned length and program id.
 */
internal data class SpliceOutSignal(
    val startDate: d_2,
    val plannedDuration: Duration,
    val uniqueProgramId: Int,
)
