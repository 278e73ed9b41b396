/*
 * Contract for rendering a TimeRange as a display label string.
 */
package app.tv.mapping

import com.zenrorio.common.Mapper
import util.format.TimeRange

interface TimeLabelMapper : Mapper<TimeRange, String>
