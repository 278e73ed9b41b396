package app.tv.mapping

import com.zenrorio.common.Mapper
import V4.TimeRange

/**
 * Produces the display label for the start of a time range.
 */
interface TimeLabelMapper : Mapper<TimeRange, String>
