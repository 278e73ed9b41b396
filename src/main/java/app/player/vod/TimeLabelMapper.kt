/*
 * Declares the mapper that turns an optional schedule and a with-date flag into an optional
 * program label.
 */
package app.player.vod

import util.format.TimeRange
import com.zenrorio.common.Mapper
import player.ProgramLabelData

interface TimeLabelMapper : Mapper<TimeLabelMapper.Param2, ProgramLabelData?> {
    class Param2(val schedule: TimeRange?, val withDate: Boolean)
}
