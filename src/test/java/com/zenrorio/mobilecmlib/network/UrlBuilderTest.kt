package com.zenrorio.mobilecmlib.network

import org.junit.Assert.assertEquals
import org.junit.Test

/** The config manager's URLs carry only the filters that the caller gave, each once. */
class UrlBuilderTest {
    @Test
    fun absentAndRepeatedParametersAreLeftOut() {
        val url = UrlBuilder("https://cm.example").build(
            Path.CONFIG_PARAMS,
            listOf(QueryParam(Param.PARTNER_CODE, "p1"), null, QueryParam(Param.PARTNER_CODE, "p1"))
        )
        assertEquals("https://cm.example/api/v2/config_params/operators?partner_code=p1", url)
    }
}
