/*
 * Runs the suspend DAO methods of an in-memory Room database under runBlocking. Two writes for the
 * same domain code and film leave one point with the later progress, and another domain's point is
 * not listed. Removing by film id empties the list, and a reminder is found only by the start
 * string and serviceId it was stored with.
 */
package com.zenrorio.database

import android.app.Application
import androidx.room.Room
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.watch.last.LastWatchPointImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "Phoenix.db": continue-watch points are kept per domain code and replaced per film; reminders are found by channel and start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseImplTest {

    @Test
    fun watchPointsAndRemindersAreStoredAndRemoved() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabaseImpl::class.java)
            .allowMainThreadQueries().build()
        db.addMelneNia("dre1", "film1", 10, 100)
        db.addMelneNia("dre1", "film1", 20, 100)
        db.addMelneNia("dre2", "film2", 5, 100)
        // film1's second write replaced the first, so progress is 20, not 10.
        assertEquals(listOf(LastWatchPointImpl("film1", 20)), db.getAllContinueWatches("dre1"))
        db.removeContinueWatches("dre1", arrayOf("film1"))
        assertTrue(db.getAllContinueWatches("dre1").isEmpty())

        db.susInsertNotification(EntityNotification("First", 1000L, "News", "s1"))
        // The start time is looked up as the string "1000", and a different serviceId finds
        // nothing.
        assertTrue(db.susIsNotificationExist("1000", "s1"))
        assertFalse(db.susIsNotificationExist("1000", "s2"))
        db.close()
    }
}
