/*
 * Builds BlackoutImpl from its four fields and reads rawValue, the BlackoutState it resolves to.
 * The first test checks the order in which the flags take precedence. The second checks how a
 * catch-up start string is parsed and compared with the current time.
 */
package blackout

import blackout.tv.BlackoutImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** A channel's blackout flags give its live and catch-up rights, the first matching flag deciding. */
class BlackoutRulesTest {

    private fun state(so: Boolean, live: Boolean, cu: Boolean, cuStart: String? = null) =
        BlackoutImpl(blackoutSo = so, blackoutLive = live, blackoutCu = cu, blackoutCuStart = cuStart).rawValue

    @Test
    fun theFirstMatchingFlagDecides() {
        assertSame(BlackoutState.DisabledBlackout, state(so = true, live = true, cu = true))
        // so together with cu and a start time gives BlackoutCuSo, and live being false keeps this
        // case out of DisabledBlackout.
        assertTrue(state(so = true, live = false, cu = true, cuStart = "2020-01-01T00:00:00Z") is BlackoutState.BlackoutCuSo)
        assertTrue(state(so = false, live = false, cu = true) is BlackoutState.BlackoutCuImpl)
        // so without cu resolves to LiveBlackout.
        assertSame(BlackoutState.LiveBlackout, state(so = true, live = false, cu = false))
        assertSame(BlackoutState.NoneBlackout, state(so = false, live = false, cu = false))
    }

    @Test
    fun aCatchUpBlackoutHoldsUntilItsStartTimeReadInUtc() {
        val past = state(so = false, live = false, cu = true, cuStart = "2020-01-01T00:00:00Z") as BlackoutState.BlackoutCuImpl
        // 2020-01-01T00:00:00Z is 1577836800000 ms since the epoch, and since that is before now
        // the blackout has expired.
        assertEquals(1577836800000L, past.formatedIsoTime)
        assertTrue(past.isExpired)

        val future = state(so = false, live = false, cu = true, cuStart = "2999-01-01T00:00:00Z") as BlackoutState.BlackoutCuImpl
        assertFalse(future.isExpired)

        // A start without the T separator and zone can't be read, so the time is null, and a null
        // time counts as expired.
        val unreadable = state(so = false, live = false, cu = true, cuStart = "2020-01-01 00:00") as BlackoutState.BlackoutCuImpl
        assertNull(unreadable.formatedIsoTime)
        assertTrue(unreadable.isExpired)
    }
}
