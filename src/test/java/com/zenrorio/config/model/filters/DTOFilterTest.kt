/*
 * Decodes DTOFilter from the kebab-case keys the server uses and checks PageImpl's last-page rule.
 * A filter type outside the known ones reads as UNSUPPORTED, and popular values left out of the
 * document read as null. A page with no after cursor is the last one.
 */
package com.zenrorio.config.model.filters

import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The client configuration's filters as the content server sends them, and the cursor page that ends a grid. */
class DTOFilterTest {

    @Test
    fun filterTypesAreReadAndUnknownOnesUnsupported() {
        val year = Json.decodeFromString(DTOFilter.serializer(), """{"label": "Year", "type": "range", "code": "year", "name": "year", "available-values": [{"value": "2020", "label": "2020"}]}""")
        assertEquals(FilterType.RANGE, year.type)
        assertEquals(FilterName.YEAR, year.name)
        assertNull(year.popularValues)
        val other = Json.decodeFromString(DTOFilter.serializer(), """{"label": "Mood", "type": "slider", "code": "mood", "name": "genre", "available-values": []}""")
        // slider is not a known FilterType, yet the filter still decodes, with its type set to
        // UNSUPPORTED.
        assertEquals(FilterType.UNSUPPORTED, other.type)
    }

    @Test
    fun aCursorPageIsLastWithoutAnAfterCursor() {
        assertTrue(PageImpl().isLastPage)
        val page = PageImpl(before = null, after = "2024-01-01T00:00:00Z")
        assertFalse(page.isLastPage)
    }
}
