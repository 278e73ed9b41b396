/*
 * Tests the TV blackout rules with real BlackoutImpl values against a channel provider that knows
 * no channel. The flags are start-over (so), live and catch-up (cu), and catch-up may carry a
 * start time. BlackoutStateValidatorImpl answers which modes are closed for a programme's time
 * type (PAST, CURRENT or FUTURE). TvPlayerButtonsStateValidatorImpl turns that answer into the
 * state of the player controls plus a message. BlackoutToBoMessageMapperImpl picks the message on
 * its own.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The blackout guard of the TV player: which programmes a blackout closes, and the message it shows. */
class BlackoutValidatorsTest {

    /** Knows no channel, so the channel's own settings never decide. */
    private val noChannels = Proxy.newProxyInstance(
        ChannelsProvider::class.java.classLoader,
        arrayOf(ChannelsProvider::class.java),
    ) { _, method, _ -> if (method.name == "getChannel") null else throw UnsupportedOperationException(method.name) } as ChannelsProvider

    /**
     * Any call on the channel proxy other than getChannel throws, so these tests pass only while
     * the validator asks the provider for nothing else.
     */
    private val validator = BlackoutStateValidatorImpl(noChannels)

    /**
     * Every flag defaults to off and there is no catch-up start, so each case names only the flags
     * it turns on.
     */
    private fun blackout(so: Boolean = false, live: Boolean = false, cu: Boolean = false, cuStart: String? = null) =
        BlackoutImpl(blackoutSo = so, blackoutLive = live, blackoutCu = cu, blackoutCuStart = cuStart)

    /**
     * The service id is fixed, and isLive says whether the programme is being watched live.
     */
    private fun liveDisabled(type: ProgramTimeType?, blackout: BlackoutImpl?, isLive: Boolean = false) =
        validator.isLiveDisabled(type, blackout, "service", isLive)

    @Test
    fun eachBlackoutStateClosesItsOwnTimeTypes() {
        // A future programme under a live and catch-up blackout is closed.
        assertTrue(liveDisabled(ProgramTimeType.FUTURE, blackout(live = true, cu = true)))
        // catch-up and start-over: the current programme only when not watched live; a past one once started
        assertTrue(liveDisabled(ProgramTimeType.CURRENT, blackout(so = true, cu = true)))
        // The same start-over and catch-up blackout leaves the current programme open once it is
        // watched live.
        assertFalse(liveDisabled(ProgramTimeType.CURRENT, blackout(so = true, cu = true), isLive = true))
        assertTrue(liveDisabled(ProgramTimeType.PAST, blackout(so = true, cu = true)))
        assertTrue(liveDisabled(ProgramTimeType.CURRENT, blackout(so = true)))
        assertFalse(liveDisabled(ProgramTimeType.PAST, blackout(so = true)))
        // The catch-up start is compared with now. 2020 has passed, so the past programme is
        // closed. 2999 has not, so it stays open. Catch-up without a start leaves the current
        // programme open.
        assertTrue(liveDisabled(ProgramTimeType.PAST, blackout(cu = true, cuStart = "2020-01-01T00:00:00Z")))
        assertFalse(liveDisabled(ProgramTimeType.PAST, blackout(cu = true, cuStart = "2999-01-01T00:00:00Z")))
        assertFalse(liveDisabled(ProgramTimeType.CURRENT, blackout(cu = true)))
        // A blackout with every flag off closes nothing.
        assertFalse(liveDisabled(ProgramTimeType.PAST, blackout()))
        // no blackout and an unknown channel: nothing is closed
        assertFalse(liveDisabled(null, null))
        // isBlackout with no blackout object also answers false for a current programme watched
        // live.
        assertFalse(validator.isBlackout(ProgramTimeType.CURRENT, null, "service", true))
    }

    @Test
    fun startOverIsClosedOnlyForTheCurrentProgrammeOfAStartOverBlackout() {
        // isStartOverDisabled needs both the start-over flag and the CURRENT type. A past
        // programme stays open, and so does a future one even with live also set.
        assertTrue(validator.isStartOverDisabled(ProgramTimeType.CURRENT, blackout(so = true), "service"))
        assertFalse(validator.isStartOverDisabled(ProgramTimeType.PAST, blackout(so = true), "service"))
        assertFalse(validator.isStartOverDisabled(ProgramTimeType.FUTURE, blackout(so = true, live = true), "service"))
    }

    @Test
    fun theTvControlsFollowTheBlackoutAndTheProgrammesTime() {
        // This EPG provider throws on every call, so the button states below are worked out
        // without any programme data.
        val noEpg = Proxy.newProxyInstance(IEpgProvider::class.java.classLoader, arrayOf(IEpgProvider::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as IEpgProvider
        // The buttons validator gets the real mapper, so its message field shows the same choice
        // the mapper test checks below.
        val controls = TvPlayerButtonsStateValidatorImpl(noEpg, noChannels, BlackoutToBoMessageMapperImpl())

        // Under a live blackout on a past programme, replay, seekbar, quality and ratio are off,
        // the live button stays on, and the live message is attached. On the current programme the
        // live button is off as well.
        val livePast = controls(ProgramTimeType.PAST, blackout(live = true), null)
        assertFalse(livePast.isReplayEnabled)
        assertTrue(livePast.isLiveEnabled)
        assertFalse(livePast.isSeekbarEnabled || livePast.isQualityButtonEnabled || livePast.isRatioButtonEnabled)
        assertSame(BoMessages.VelleDex2, livePast.message)
        assertFalse(controls(ProgramTimeType.CURRENT, blackout(live = true), null).isLiveEnabled)

        // Start-over closes replay for the current programme but keeps the seekbar activated on a
        // past one.
        assertFalse(controls(ProgramTimeType.CURRENT, blackout(so = true), null).isReplayEnabled)
        assertTrue(controls(ProgramTimeType.PAST, blackout(so = true), null).isSeekbarActivated)

        // A catch-up start that has passed disables the seekbar on a past programme, while replay
        // of the current programme stays on.
        val startedCatchUp = blackout(cu = true, cuStart = "2020-01-01T00:00:00Z")
        assertFalse(controls(ProgramTimeType.PAST, startedCatchUp, null).isSeekbarEnabled)
        assertTrue(controls(ProgramTimeType.CURRENT, startedCatchUp, null).isReplayEnabled)

        // With no flag set, every control is on and there is no message.
        val free = controls(ProgramTimeType.PAST, blackout(), null)
        assertTrue(free.isReplayEnabled && free.isLiveEnabled && free.isSeekbarActivated)
        assertNull(free.message)
    }

    @Test
    fun theMessageFollowsTheBlackoutState() {
        // The mapper takes a Param of blackout and time type, and the local helper defaults the
        // type to CURRENT.
        val mapper = BlackoutToBoMessageMapperImpl()
        fun message(blackout: BlackoutImpl, type: ProgramTimeType = ProgramTimeType.CURRENT) =
            mapper.map(BlackoutToBoMessageMapper.Param(blackout, type))

        // Live outranks start-over for the message. Catch-up with start-over on a past programme,
        // and catch-up on a future one, each get their own message object.
        assertSame(BoMessages.VelleDex2, message(blackout(live = true, so = true)))
        assertSame(BoMessages.VelleDex3, message(blackout(cu = true, so = true), ProgramTimeType.PAST))
        assertSame(BoMessages.VelleDex4, message(blackout(cu = true), ProgramTimeType.FUTURE))
        // With a catch-up start, the message carries the replace key #date and takes the
        // blackout's blackoutStartTimeString as its date.
        val dated = message(blackout(cu = true, cuStart = "2020-01-01T00:00:00Z")) as BoMessages.VelleDex5
        assertEquals("#date", dated.replaceKey)
        assertEquals(blackout(cu = true, cuStart = "2020-01-01T00:00:00Z").blackoutStartTimeString, dated.date)
        // Start-over alone, and no flag at all, give no message.
        assertNull(message(blackout(so = true)))
        assertNull(message(blackout()))
    }
}
