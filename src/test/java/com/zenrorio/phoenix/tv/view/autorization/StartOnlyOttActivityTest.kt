package com.zenrorio.phoenix.tv.view.autorization

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.zenrorio.phoenix.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartOnlyOttActivityTest {

    @Test
    fun `logging out runs the connection check, which opens the sign-in`() {
        App.init(RuntimeEnvironment.getApplication())
        StandInServers.start()
        val logout = Intent(RuntimeEnvironment.getApplication(), StartOnlyOttActivity::class.java)
            .putExtra(StartOnlyOttActivity.SHOULD_LOGOUT, true)
        val start = Robolectric.buildActivity(StartOnlyOttActivity::class.java, logout).setup().get()

        var next: Intent? = null
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(start).nextStartedActivity
            if (next != null) break
            Thread.sleep(100)
        }
        assertEquals(AuthOnlyOttActivity::class.java.name, next?.component?.className)
    }
}
