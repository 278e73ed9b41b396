/*
 * Builds a MonitoringStatItem for a live channel with id "42" and checks that toMonitoringMap
 * keeps that id, unchanged, under sourceId.
 */
package app.tv.types

import org.junit.Assert.assertEquals
import org.junit.Test

/** The monitoring event's map for the statistics server. */
class StatsValueMapperTest {

    @Test
    fun `the channel id is sent as it is`() {
        val item = MonitoringStatItem(
            EpgState.HAS_ALL_EPG, StreamType.LIVE, "42", null, null, null, null, null,
            NetworkType.ETHERNET, BuildType.RELEASE
        )
        assertEquals("42", item.toMonitoringMap().getValue("sourceId").stringValue)
    }
}
