/*
 * Builds EpgEventImpl events, wraps each in a PlayerEpgEvent, and writes then reads it through a
 * Parcel to check that every field survives, nulls included. It also checks that the blackout
 * state is set from the event's live, so and cu flags. A second test checks that EpgEventImpl's
 * equality and hash ignore the times.
 */
package com.zenrorio.feature.player.model

import android.app.Application
import android.os.Parcel
import blackout.BlackoutState
import com.zenrorio.feature.vod.model.EpgEventImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A programme handed to the player: copied from the EPG's event, carried in a Parcel, its blackout read from its flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerEpgEventTest {

    /**
     * Programme p1 on channel c1 runs from 1,000 to 2,000 with part 3 and no catchupExpireTime.
     * Only the rating, the three flags and the season vary.
     */
    private fun event(ageRating: Int?, live: Boolean, so: Boolean, cu: Boolean, season: Int?) = EpgEventImpl(
        "p1", "s1", "poster", "News", "text", "c1", "First", ageRating, "trailer",
        1_000L, 2_000L, null, so, live, cu, "2020-01-01T00:00:00Z", season, null, 3
    )

    private fun parcelled(source: PlayerEpgEvent): PlayerEpgEvent {
        val parcel = Parcel.obtain()
        source.writeToParcel(parcel, 0)
        // Reading must begin where writing began, so the position goes back to 0. The parcel is
        // recycled once the copy is made.
        parcel.setDataPosition(0)
        return PlayerEpgEvent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun aCopyKeepsItsFieldsAcrossAParcelNullsIncluded() {
        // so and cu true with live false must come back as BlackoutCuSo.
        val copy = parcelled(PlayerEpgEvent(event(ageRating = 16, live = false, so = true, cu = true, season = null)))
        assertEquals("p1", copy.programId)
        assertEquals(16, copy.ageRating)
        assertEquals(1_000L to 2_000L, copy.startTime to copy.endTime)
        assertEquals("c1" to "First", copy.channelID to copy.channelName)
        assertNull(copy.catchupExpireTime)
        assertNull(copy.seasonNumber)
        assertEquals(3, copy.part)
        assertTrue(copy.rawValue is BlackoutState.BlackoutCuSo)

        // With so and cu false and live true, the state is the DisabledBlackout object itself,
        // compared by identity.
        val unrated = parcelled(PlayerEpgEvent(event(ageRating = null, live = true, so = false, cu = false, season = 2)))
        assertNull(unrated.ageRating)
        assertEquals(2, unrated.seasonNumber)
        assertSame(BlackoutState.DisabledBlackout, unrated.rawValue)
    }

    @Test
    fun eventsOfOneProgrammeAreOneWhateverTheirTimes() {
        val first = event(ageRating = null, live = false, so = false, cu = false, season = null)
        // copy changes only the times. The two events stay equal and collapse to one set element,
        // so neither equals nor hashCode depends on startTime or endTime.
        val moved = first.copy(startTime = 5_000L, endTime = 6_000L)
        assertEquals(first, moved)
        assertEquals(1, setOf(first, moved).size)
        assertEquals("p1", moved.code)
    }
}
