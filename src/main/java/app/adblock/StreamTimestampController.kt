package app.adblock

import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import com.zenrorio.vod.actions.model.StreamTimestampResp as VodStreamTimestamp

class StreamTimestampController(
    private val onRewindContent: (Long) -> Unit,
    private val onStreamTimestampChanged: (StreamTimestamp?) -> Unit
) : StreamTimestampListener {

    private val timestamps = mutableListOf<StreamTimestamp>()
    private var currentTimestamp: StreamTimestamp? = null

    private fun findTimestampAt(timeInSeconds: Long): StreamTimestamp? {
        // The end is exclusive: for 0..90, second 90 is already outside. When intervals overlap,
        // the earliest in the list wins.
        return timestamps.firstOrNull { timestamp ->
            timeInSeconds in timestamp.startTime..<timestamp.endTime
        }
    }

    private fun setCurrentTimestamp(timestamp: StreamTimestamp) {
        currentTimestamp = timestamp
        onStreamTimestampChanged(timestamp)
    }

    private fun clearSelection() {
        // Sends null only if something was selected, so progress outside all intervals sends no
        // repeated callbacks.
        currentTimestamp?.let {
            onStreamTimestampChanged(null)
            currentTimestamp = null
        }
    }

    override fun clearCurrentTimestamp() {
        clearSelection()
    }

    override fun ignoreCurrentTimestamp() {
        // currentTimestamp stays set, so further progress inside the same interval does not show
        // it again.
        onStreamTimestampChanged(null)
    }

    override fun updateTimestamps(streamTimestamps: List<VodStreamTimestamp>, contentEndTime: Long) {
        // Replaces every interval but keeps the current selection.
        timestamps.clear()
        timestamps.addAll(
            streamTimestamps
                .mapNotNull { it.toTimestampInterval(contentEndTime) }
        )
    }

    override fun onContentProgress(progressInSeconds: Long) {
        val foundTimestamp: StreamTimestamp? = findTimestampAt(progressInSeconds)

        if (foundTimestamp != currentTimestamp) {
            when (foundTimestamp) {
                null -> clearSelection()
                else -> setCurrentTimestamp(foundTimestamp)
            }
        }
    }

    override fun skipCurrentTimestamp() {
        // Seeks to the interval end, the first second outside it.
        currentTimestamp?.let { onRewindContent(it.endTime) }
        clearSelection()
    }
}
