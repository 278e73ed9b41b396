package com.zenrorio.phoenix.tv.view.autorization

import android.app.Application
import android.content.Intent
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.LeanbackMainActivity
import com.zenrorio.tricoloronline.R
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
        // With a plain Application configured, App is initialised here before any activity is
        // built.
        App.init(RuntimeEnvironment.getApplication())
        StandInServers.start()
        val logout = Intent(RuntimeEnvironment.getApplication(), StartOnlyOttActivity::class.java)
            .putExtra(StartOnlyOttActivity.SHOULD_LOGOUT, true)
        val start = Robolectric.buildActivity(StartOnlyOttActivity::class.java, logout).setup().get()

        assertEquals(AuthOnlyOttActivity::class.java.name, nextStarted(start)?.component?.className)
    }

    @Test
    fun `the account's ID and password sign in and open the main screen`() {
        App.init(RuntimeEnvironment.getApplication())
        StandInServers.start()
        val auth = Robolectric.buildActivity(AuthOnlyOttActivity::class.java).setup().get()
        auth.findViewById<EditText>(R.id.edit_text_id).setText("100200300400")
        auth.findViewById<EditText>(R.id.edit_text_password).setText("stand-in-pass")
        auth.findViewById<android.view.View>(R.id.only_ott_tv_action_auth).performClick()

        assertEquals(LeanbackMainActivity::class.java.name, nextStarted(auth)?.component?.className)
        // Signs the account out again so the signed-in state does not carry into later tests.
        DrmInteractor.instance.logout().blockingAwait()
    }

    /**
     * Tries up to 300 times, 100 ms apart (about 30 s). Each round runs the main looper's queued
     * work and takes the activity's next started intent. The sleep gives work on other threads
     * time to post back. Returns null if nothing was started by then.
     */
    private fun nextStarted(activity: Activity): Intent? {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }
}
