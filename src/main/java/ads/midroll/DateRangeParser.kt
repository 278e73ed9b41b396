/*
 * Turns HLS `#EXT-X-DATERANGE` tag lines into SpliceOutSignal values that carry a start instant, a
 * planned duration and the unique program id of an SCTE-35 splice_insert command. parseTags strips
 * the tag prefix and passes the attribute list to parseDateRangeTag. That method extracts
 * START-DATE, PLANNED-DURATION and SCTE35-OUT by regex and parses each one, returning null as soon
 * as any is missing or malformed. The SCTE35-OUT hex is turned into bytes and decoded by Media3's
 * SpliceInfoDecoder through one reused input buffer, so all calls on an instance share that
 * mutable buffer. Parse failures are logged and yield null instead of propagating.
 */
package ads.midroll

import androidx.media3.common.Metadata
import androidx.media3.decoder.DecoderInputBuffer
import androidx.media3.extractor.metadata.scte35.PrivateCommand
import androidx.media3.extractor.metadata.scte35.SpliceCommand
import androidx.media3.extractor.metadata.scte35.SpliceInsertCommand
import androidx.media3.extractor.metadata.scte35.SpliceNullCommand
import androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand
import androidx.media3.extractor.metadata.scte35.TimeSignalCommand

import app.player2.Logger2

import java.nio.ByteBuffer

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.threeten.bp.Instant

/**
 * A parser of SCTE-35 Cues embedded in HLS playlists as `#EXT-X-DATERANGE` tags.
 */
class DateRangeParser {
    /**
     * Reused for every decode: parseSpliceInsert replaces its data before each call to the
     * decoder.
     */
    private val inputBuffer: androidx.media3.extractor.metadata.MetadataInputBuffer = androidx.media3.extractor.metadata.MetadataInputBuffer()

    private val spliceParser = androidx.media3.extractor.metadata.scte35.SpliceInfoDecoder()

    companion object {
        private val logTag: String = DateRangeParser::class.simpleName!!

        // Each attribute must start the list or follow a comma. The lazy group stops at the first
        // closing quote.
        private val startDateRegex: Regex = Regex("(?:^|,)START-DATE=\"(.+?)\"")
        // Only digits and dots are captured, so "PLANNED-DURATION=1e3" yields "1" and a negative
        // value does not match at all.
        private val plannedDurationRegex: Regex = Regex("(?:^|,)PLANNED-DURATION=([\\d.]+)")
        // Only uppercase hex digits are captured after the 0x or 0X prefix, so "0xFC30ab" yields
        // "FC30".
        private val scte35OutRegex: Regex = Regex("(?:^|,)SCTE35-OUT=0[xX]([\\dA-F]+)")

        // Accepts either letter case, and reports the offending character and its position.
        private fun parseHexDigit(c: Char, index: Int): Int {
            return c.digitToIntOrNull(16)
                ?: throw RuntimeException("Illegal hexadecimal character $c at index $index")
        }

        // Packs two characters per byte with the first as the high nibble: "FC" gives 15 shl 4 or
        // 12 = 252, stored as byte -4. Odd lengths throw before allocating, and an empty string
        // gives an empty array.
        private fun hexToBytes(hexString: String): ByteArray {
            val len: Int = hexString.length
            if (len and 0x01 != 0) {
                throw RuntimeException("Odd number of characters")
            }
            val result = ByteArray(len shr 1)

            var i = 0
            var j = 0
            while (i < len) {
                val h = parseHexDigit(hexString[i], i) shl 4
                i++
                val l = parseHexDigit(hexString[i], i)
                result[j] = ((h or l) and 0xFF).toByte()
                i++
                j++
            }
            return result
        }

        // The text SCTE35-OUT may appear anywhere after the prefix; it is not checked to be an
        // attribute name.
        fun isDateRangeTag(tag: String): Boolean {
            return tag.startsWith("#EXT-X-DATERANGE:") && tag.contains("SCTE35-OUT")
        }

        // Returns capture group 1 of the first match. When nothing matches, it logs a warning with
        // the attribute name and returns null.
        private fun matchAttribute(tag: String, regex: Regex, attributeName: String): String? {
            val match = regex.find(tag)
            return match?.let {
                // Only the first match is used.
                it.groupValues[1]
            } ?: run {
                Logger2.warn(logTag, "Did not find attribute $attributeName")
                null
            }
        }

        // Maps Media3 command subclasses to their SCTE-35 syntax names for log messages; any other
        // subclass falls back to its simple class name.
        private fun describeCommandType(command: SpliceCommand): String {
            return when (command) {
                is PrivateCommand -> "private_command()"
                is SpliceInsertCommand -> "splice_insert()"
                is SpliceNullCommand -> "splice_null()"
                is SpliceScheduleCommand -> "splice_schedule()"
                is TimeSignalCommand -> "time_signal()"
                else -> command::class.simpleName.toString()
            }
        }

        // ISO_OFFSET_DATE_TIME requires a zone offset, so a value without one fails, is logged,
        // and yields null.
        private fun parseDateTimeAttribute(value: String, attributeName: String): Instant? {
            return runCatching {
                org.threeten.bp.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(value, Instant.FROM)
            }.onFailure { t: Throwable ->
                Logger2.error(
                    logTag,
                    "Failed to parse attribute $attributeName",
                    t
                )
            }.getOrNull()
        }

        private fun parseDurationAttribute(value: String, attributeName: String): Duration? {
            return runCatching {
                val seconds = value.toDouble()
                seconds.toDuration(DurationUnit.SECONDS)
            }.onFailure { t: Throwable ->
                Logger2.error(
                    logTag,
                    "Failed to parse attribute $attributeName",
                    t
                )
            }.getOrNull()
        }

        private fun formatTime(timeUs: Long): String {
            // -9223372036854775807 marks an unset time.
            return if (timeUs == -9223372036854775807L) "TIME_UNSET" else timeUs.toString()
        }

        // Builds a log string of every splice_insert field, with microsecond times passed through
        // formatTime.
        private fun formatSpliceInsert(command: SpliceInsertCommand): String {
            return ("SpliceInsertCommand("
                    + "autoReturn=" + command.autoReturn
                    + ", " + "availNum=" + command.availNum
                    + ", " + "availsExpected=" + command.availsExpected
                    + ", " + "breakDurationUs=" + formatTime(command.breakDurationUs)
                    + ", " + "outOfNetworkIndicator=" + command.outOfNetworkIndicator
                    + ", " + "programSpliceFlag=" + command.programSpliceFlag
                    + ", " + "programSplicePlaybackPositionUs=" + formatTime(command.programSplicePlaybackPositionUs)
                    + ", " + "programSplicePts=" + formatTime(command.programSplicePts)
                    + ", " + "spliceEventCancelIndicator=" + command.spliceEventCancelIndicator
                    + ", " + "spliceEventId=" + command.spliceEventId
                    + ", " + "spliceImmediateFlag=" + command.spliceImmediateFlag
                    + ", " + "uniqueProgramId=" + command.uniqueProgramId
                    + ")")
        }
    }

    /**
     * The early returns leave the whole method directly, so those cases log only a warning.
     * Exceptions from hex conversion, decoding or the cast are logged as errors and give null.
     * Only the first decoded entry is examined.
     */
    private fun parseSpliceInsert(attributeValue: String, attributeName: String): SpliceInsertCommand? {
        return runCatching {
            val buffer: DecoderInputBuffer = inputBuffer
            buffer.data = ByteBuffer.wrap(hexToBytes(attributeValue))
            val metadata: Metadata? = spliceParser.decode(inputBuffer)
            if (metadata == null || metadata.length() == 0) {
                Logger2.warn(
                    logTag,
                    "Failed to parse attribute $attributeName" +
                            ": splice_info_section() does not contain any splice command"
                )
                return null
            }
            val entry: SpliceCommand = metadata.get(0) as SpliceCommand
            if (entry !is SpliceInsertCommand) {
                Logger2.warn(
                    logTag,
                    "Failed to parse attribute $attributeName" +
                            ": splice_info_section() contains " + describeCommandType(entry) +
                            " command instead of splice_insert() command"
                )
                return null
            }
            entry
        }.onFailure { t: Throwable ->
            Logger2.error(
                logTag,
                "Failed to parse attribute $attributeName",
                t
            )
        }.getOrNull()
    }

    /**
     * Attributes are checked in a fixed order (START-DATE, PLANNED-DURATION, SCTE35-OUT), and the
     * first missing or unparsable one ends the parse with null. Later attributes are then never
     * looked up or logged.
     */
    private fun parseDateRangeTag(tag: String): SpliceOutSignal? {
        val startDate: String? = matchAttribute(tag, startDateRegex, "START-DATE")
        if (startDate != null) {
            val startInstant: Instant = parseDateTimeAttribute(startDate, "START-DATE")
                ?: return null

            val plannedDurationAttribute: String? = matchAttribute(tag, plannedDurationRegex, "PLANNED-DURATION")
            if (plannedDurationAttribute != null) {
                val plannedDuration: Duration? = parseDurationAttribute(plannedDurationAttribute, "PLANNED-DURATION")
                if (plannedDuration != null) {
                    val duration: Duration = plannedDuration
                    val spliceOutAttribute: String = matchAttribute(tag, scte35OutRegex, "SCTE35-OUT")
                        ?: return null

                    val spliceOutSchedule: SpliceInsertCommand = parseSpliceInsert(
                        spliceOutAttribute,
                        "SCTE35-OUT"
                    )
                        ?: return null

                    // Logging happens only after a successful decode, so every logged command is
                    // one that yields a signal.
                    Logger2.debug(logTag, "parseTag: splice_insert() = " + formatSpliceInsert(spliceOutSchedule))

                    return SpliceOutSignal(
                        startInstant,
                        duration,
                        spliceOutSchedule.uniqueProgramId,
                    )
                }
            }
        }
        return null
    }

    /**
     * The mapping is lazy: tags are parsed only as the sequence is consumed. Failed tags remain in
     * it as null entries.
     */
    internal fun parseTags(tags: Set<String>): Sequence<SpliceOutSignal?> {
        return tags.asSequence().map { tag: String ->
            Logger2.debug(logTag, "processTags: parsing tag $tag")
            // Drops the 17-character "#EXT-X-DATERANGE:" prefix. A tag shorter than that throws
            // StringIndexOutOfBoundsException when the sequence reaches it.
            val tagBody: String = tag.substring(17)
            parseDateRangeTag(tagBody)
        }
    }
}
