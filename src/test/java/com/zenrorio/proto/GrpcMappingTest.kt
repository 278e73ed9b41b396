/*
 * Builds one monitoring event and checks that its map for the statistics server carries the
 * sourceId unchanged, read back through the entry's string value.
 */
package com.zenrorio.proto

import org.junit.Assert.assertEquals
import org.junit.Test

/** The monitoring event's map for the statistics server. */
class GrpcMappingTest {

    @Test
    fun `the channel id is sent as it is`() {
        val item = MonitoringStatItem(
            epg = EpgState.HAS_ALL_EPG, source = SourceState.LIVE, sourceId = "42",
            connection = NetworkType.ETHERNET, status = BuildState.RELEASE
        )
        assertEquals("42", item.toGrpcMap().getValue("sourceId").stringValue)
    }
}
