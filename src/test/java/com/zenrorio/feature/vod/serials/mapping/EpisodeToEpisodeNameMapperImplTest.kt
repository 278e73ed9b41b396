/*
 * Maps Param(position, season, episode, part) to text through the app's string resources. With
 * season 2, episode 3 and part "1", the player shows episode, then part, then season, and the card
 * drops the season. Continue-watching puts the season first and drops the part. Missing parts are
 * left out along with their commas, all missing gives "", and with no numbers the film's name is
 * used instead.
 */
package com.zenrorio.feature.vod.serials.mapping

import android.app.Application
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper.NamePosition
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper.Param
import com.zenrorio.tools.helpers.ResourcesProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The episode's name on the player, on its card and in "continue watching". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpisodeToEpisodeNameMapperImplTest {
    private val mapper = EpisodeToEpisodeNameMapperImpl(ResourcesProvider(RuntimeEnvironment.getApplication()))

    @Test
    fun eachPlaceOrdersItsPartsAndDropsTheMissingOnes() {
        assertEquals("Серия 3, Часть 1, Сезон 2", mapper.map(Param(NamePosition.PLAYER, 2, 3, "1")))
        assertEquals("Серия 3, Сезон 2", mapper.map(Param(NamePosition.PLAYER, 2, 3, null)))
        assertEquals("Серия 3, Часть 1", mapper.map(Param(NamePosition.CARD, 2, 3, "1")))
        assertEquals("Сезон 2, Серия 3", mapper.map(Param(NamePosition.CONTINUE_WATCH, 2, 3, "1")))
        assertEquals("", mapper.map(Param(NamePosition.CARD, null, null, null)))
    }

    @Test
    fun anEpisodeWithoutNumbersTakesTheFilmsName() {
        assertEquals("The Lighthouse Keepers", mapper.map(NamePosition.CARD, filmName = "The Lighthouse Keepers"))
        // A single episode number is enough to drop the film's name.
        assertEquals("Серия 3", mapper.map(NamePosition.CARD, episodeNumber = 3, filmName = "The Lighthouse Keepers"))
    }
}
