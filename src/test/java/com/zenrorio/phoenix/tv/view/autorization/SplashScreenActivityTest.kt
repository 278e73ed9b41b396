/*
 * Builds the splash activity under Robolectric with a plain Application and checks that creating
 * it starts the connection check and finishes the splash.
 */
package com.zenrorio.phoenix.tv.view.autorization

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashScreenActivityTest {

    @Test
    fun `the splash hands on to the connection check and leaves the back stack`() {
        // Only onCreate runs here, so the hand-off and finish happen during creation.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).create().get()

        assertEquals(StartOnlyOttActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
