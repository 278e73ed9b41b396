package com.zenrorio.feature.streaming.vod.timestamp

import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.model.StreamTimestampResp
import org.junit.Assert.assertEquals
import org.junit.Test

/** Skip intro, recap and credits: which marks of an episode count, and what skipping or ignoring one does. */
class StreamTimestampsControllerImplTest {

    private class Mark(override val type: String?, override val startTime: Long?, override val endTime: Long?) : StreamTimestampResp

    private val silent = object : Logger {
        override fun d(tag: String, message: String?) = Unit
        override fun d(tag: String, message: String?, e: Throwable?) = Unit
        override fun i(tag: String, message: String?) = Unit
        override fun w(tag: String, message: String?) = Unit
        override fun w(tag: String, message: String?, e: Throwable?) = Unit
        override fun e(tag: String, message: String?) = Unit
        override fun e(tag: String, message: String?, e: Throwable?) = Unit
    }

    private val seeks = mutableListOf<Long>()
    private val shown = mutableListOf<StreamTimestamp?>()
    private val controller = StreamTimestampsControllerImpl({ seeks += it }, { shown += it }, silent).apply {
        updateTimestamps(
            listOf(
                Mark("intro", null, 90),          // an intro without a start begins at 0
                Mark("recap", 100, 6000),         // ends after the content: dropped
                Mark("intro", 300, 200),          // ends before it starts: dropped
                Mark("opening", 0, 50),           // unknown kind: dropped
                Mark("credits", 5000, null),      // credits without an end run to the content's end
            ),
            contentEndTime = 5400,
        )
    }

    @Test
    fun skippingSeeksToTheMarksEndAndIgnoringHidesItUntilItIsLeft() {
        controller.onContentUpdateProgress(10)
        controller.onContentUpdateProgress(20)
        assertEquals(listOf<StreamTimestamp?>(StreamTimestamp.Intro(0, 90)), shown)

        controller.skipCurrentTimestamp()
        assertEquals(listOf(90L), seeks)
        assertEquals(null, shown.last())

        controller.onContentUpdateProgress(150)
        controller.onContentUpdateProgress(5100)
        assertEquals(StreamTimestamp.Credits(5000, 5400), shown.last())

        controller.ignoreCurrentTimestamp()
        controller.onContentUpdateProgress(5200)
        assertEquals(listOf(null, StreamTimestamp.Credits(5000, 5400), null), shown.drop(1))
        assertEquals(listOf(90L), seeks)
    }
}
