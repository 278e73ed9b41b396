/*
 * Decodes settings answers with DTOConfig's serializer, ignoring unknown keys, and checks
 * toSettings. Attributes that are present are mapped field by field, and missing ones take
 * defaults. An answer with no attributes, or with no data at all, maps to null.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.settings.model.LabelSettings
import com.zenrorio.settings.model.constants.GsopServices
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The client configuration's settings answer becomes the app's Settings; an answer without data gives none. */
class DTOConfigTest {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Wraps the given attributes object in a data object of type settings.
     */
    private fun settings(attributes: String) =
        json.decodeFromString(DTOConfig.serializer(), """{"data":{"type":"settings","attributes":$attributes}}""").toSettings()

    @Test
    fun attributesBecomeSettings() {
        val settings = settings(
            """{"esb-url":"https://esb.example","disabled-services":["prodg"],"target-action-wait-timeout":1.5,
               "monetization-labels":[{"code":"FREE","text":"Бесплатно","color":"#00FF00"}],
               "person-post-feeds":[{"post-id":"1","feed-name":"actors","position":2}],"staff-posts":[]}"""
        )!!
        // Codes in disabled-services become GsopServices values. target-action-wait-timeout is
        // given in seconds, so 1.5 becomes 1500 ms. The switch-channel timeout is not given and
        // stays null.
        assertEquals("https://esb.example", settings.esbUrl)
        assertEquals(listOf(GsopServices.PRODG), settings.disabledServices)
        assertEquals(1500L, settings.targetActionWaitTimeoutMillis)
        assertNull(settings.switchChannelActionWaitTimeoutMillis)
        // Each monetization label maps its code to a LabelSettings of color, then text. The
        // missing age limits are 0, and the missing currency symbol comes out as the ruble sign.
        assertEquals(mapOf(MonetizationLabel.FREE to LabelSettings("#00FF00", "Бесплатно")), settings.monetizationLabel)
        assertEquals(0, settings.ageLimitStart)
        assertEquals(0, settings.ageLimitDuration)
        assertEquals("₽", settings.currencySymbol)
        assertEquals("actors", settings.personPostFeeds.single().feedName)
    }

    @Test
    fun answerWithoutAttributesGivesNoSettings() {
        assertNull(json.decodeFromString(DTOConfig.serializer(), """{"data":{"type":"settings"}}""").toSettings())
        // An empty object also decodes, so every DTOConfig field has a default.
        assertNull(json.decodeFromString(DTOConfig.serializer(), "{}").toSettings())
    }
}
