/*
 * Watches the content player's HLS media playlist and turns date-range tags that newly appear into
 * mid-roll events. collectTags collects a callback flow of playlist tags, and each emission goes
 * through processTags. processTags remembers the previous set of date-range tags, so only new ones
 * are parsed. Each parsed splice-out signal is checked against the current MidrollsInfo and, if
 * allowed, offered to the queue as a MidRoll with its start date and planned duration.
 */
package ads.midroll

import ads.model.MidrollsInfo
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import app.player2.Logger2

class MidrollScheduler(
    private val queue: Channel<MidRollEvent>,
    private val info: StateFlow<MidrollsInfo?>,
    private val contentPlayer: ExoPlayer
) {

    private companion object {
        val tag = MidrollScheduler::class.simpleName!!

        // Emits the current media playlist tags and again on every timeline change.
        fun ExoPlayer.tagsFlow(): Flow<List<String>> =
            callbackFlow {
                // The first emission happens before the listener is registered; a null result (no
                // manifest or a non-HLS manifest) emits nothing.
                mediaPlaylistTags()?.also { tags ->
                    send(tags)
                }

                val listener = object : Player.Listener {
                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                        super.onTimelineChanged(timeline, reason)

                        mediaPlaylistTags()?.also { tags ->
                            launch {
                                send(tags)
                            }
                        }
                    }
                }

                addListener(listener)

                // Keeps the flow open until the collector cancels, then detaches the listener.
                awaitClose {
                    removeListener(listener)
                }
            }

        fun ExoPlayer.mediaPlaylistTags(): List<String>? {
            val manifest = currentManifest

            if (manifest === null) {
                Logger2.warning(tag, "mediaPlaylistTags: manifest is null")

                return null
            }

            if (manifest !is HlsManifest) {
                Logger2.warning(
                    tag,
                    "mediaPlaylistTags: manifest $manifest is not a HlsManifest",
                )

                return null
            }

            return manifest.mediaPlaylist.tags
        }
    }

    private val dateRangeParser = DateRangeParser()

    /**
     * Date-range tags from the last processed playlist; replaced on every call to processTags.
     */
    private var ytLiveDateRangeTags: Set<String> = emptySet()

    private fun processTags(tags: List<String>) {
        Logger2.debug(tag, "processTags() called")
        Logger2.debug(tag, "processTags: all tags = ${tags.size}")

        val dateRangeTags: Set<String> = tags.asSequence()
            .filter {
                return@filter DateRangeParser.isDateRangeTag(it)
            }
            .toSet()

        Logger2.debug(tag, "processTags: date range tags = ${dateRangeTags.size}")

        // Only tags that were not in the previous playlist are handled.
        val newDateRanges: Set<String> = dateRangeTags - ytLiveDateRangeTags
        // The whole current set is stored, so a tag that drops out and later reappears counts as
        // new again. For example, previous {A, B} and current {B, C} give new {C} and store {B,
        // C}.
        ytLiveDateRangeTags = dateRangeTags

        Logger2.debug(
            tag,
            "processTags: ${newDateRanges.size} new date range tags",
        )

        dateRangeParser.parseTags(newDateRanges).forEach {
            // Null entries from parseTags are skipped.
            it?.let(::queuePlayback)
        }
    }

    private fun queuePlayback(newSpliceOutsignal: SpliceOutSignal) {
        Logger2.debug(tag, "onNewSpliceOutSignal() called with: signal = $newSpliceOutsignal")

        val ads = info.value

        Logger2.debug(
            tag,
            "onNewSpliceOutSignal: ads = ${ads?.midrolls}",
        )
        Logger2.debug(
            tag,
            "onNewSpliceOutSignal: unique program ids = ${ads?.uniqueProgramIds}",
        )

        // Without mid-roll info, or with an empty list, the signal is dropped and not retried
        // later.
        if (ads == null || ads.midrolls.isEmpty()) {
            Logger2.warning(tag, "onNewSpliceOutSignal: no ads")

            return
        }

        // A null uniqueProgramIds allows any id; otherwise the signal's id must be in the list.
        if (!(ads.uniqueProgramIds?.contains(newSpliceOutsignal.uniqueProgramId) != false)) {
            Logger2.warning(
                tag,
                "onNewSpliceOutSignal: splice_insert's unique_program_id does not exist in list of allowed ids",
            )

            return
        }

        Logger2.debug(
            tag,
            "onNewSpliceOutSignal: sending mid-roll to queue with start time = ${newSpliceOutsignal.startDate} and duration = ${newSpliceOutsignal.plannedDuration}",
        )

        // trySend does not suspend; if the channel cannot accept the event, it is lost and the
        // result is ignored.
        queue.trySend(
            MidRollEvent.MidRoll(
                ads.midrolls,
                newSpliceOutsignal.startDate,
                newSpliceOutsignal.plannedDuration,
            ),
        )
    }

    /**
     * Nothing closes the tag flow, so this suspends until the calling coroutine is cancelled.
     */
    suspend fun collectTags() {
        contentPlayer.tagsFlow().collect(::processTags)
    }
}
