/*
 * Builds an in-memory Room database and registers two channels, with catch-up depths of 3 and 7
 * days, in ChannelDirectoryImpl's static map keyed by serviceId. It then inserts one program per
 * channel. The test checks that updateExpireTime sets each program's expire date to its end time
 * plus its own channel's depth.
 */
package com.zenrorio.core.room

import android.app.Application
import android.arch.persistence.room.Room
import com.zenrorio.phoenix.providers.channel.ChannelDirectoryImpl
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The previous generation's "Phoenix-v6.db": a program's archive lasts its channel's catch-up depth past its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseImplTest {

    @Test
    fun eachProgramExpiresItsChannelsDepthAfterItsEnd() {
        // allowMainThreadQueries lets the DAO calls run directly on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabaseImpl::class.java)
            .allowMainThreadQueries().build()
        // Programs find their channel by serviceId, so these keys must match the programs'
        // serviceId values.
        ChannelDirectoryImpl.addInServiceIdToChannelMap("s1", DbChannel(serviceId = "s1").apply { setDaysDepthInDays(3) })
        ChannelDirectoryImpl.addInServiceIdToChannelMap("s2", DbChannel(serviceId = "s2").apply { setDaysDepthInDays(7) })
        val end1 = 1_767_261_600_000L
        val end2 = end1 + 3_600_000L
        db.mdsProgramDao().insertAll(
            MdsProgram(channelId = 1, startTime = end1 - 3_600_000L, endTime = end1, serviceId = "s1", expireDate = end1),
            MdsProgram(channelId = 2, startTime = end1, endTime = end2, serviceId = "s2", expireDate = end2),
        )

        db.updateExpireTime()
        // the update runs on the single scheduler; this waits for it
        Completable.complete().subscribeOn(Schedulers.single()).blockingAwait()

        val expiry = db.mdsProgramDao().getAll().associate { it.getServiceId() to it.getExpireDate() }
        assertEquals(mapOf("s1" to daysAfter(end1, 3), "s2" to daysAfter(end2, 7)), expiry)
        // The channel map is static, so clearing it keeps these two channels out of other tests.
        ChannelDirectoryImpl.clearData()
        db.close()
    }

    /**
     * Adds whole calendar days in the default time zone, so across a daylight-saving change the
     * result can differ from days × 86,400,000 ms.
     */
    private fun daysAfter(time: Long, days: Int) =
        Calendar.getInstance().apply { timeInMillis = time; add(Calendar.DAY_OF_YEAR, days) }.timeInMillis
}
