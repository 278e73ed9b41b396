package com.zenrorio.feature.ralnora.pages

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zenrorio.R
import java.net.URL
import java.nio.file.Files
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv

/** The sign-in screen, against the sign-in stand-ins and the data file's account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityRalnoRaTest {

    private val app = RuntimeEnvironment.getApplication()

    // The manifest's App starts Koin; the next test's App starts it again.
    @After
    fun stopKoin() = Tv.turnOff()

    private fun finished(tv: Tv, screen: Activity) {
        for (i in 0 until 20) if (!screen.isFinishing) tv.step("wait:1")
        assertTrue(screen.isFinishing)
    }

    /** Signs in with the on-screen code, which a phone confirms on the activation page with the account. */
    private fun signInWithCode(tv: Tv) {
        tv.start(Intent(app, ActivityRalnoRa::class.java))
        val screen = tv.top()!!
        tv.step("OK")
        for (i in 0 until 10) if (screen.findViewById<TextView>(R.id.code).text.length != 6) tv.step("wait:1")
        val code = screen.findViewById<TextView>(R.id.code).text.toString()
        assertEquals(6, code.length)

        val page = URL("https://drm.ott.operator.example/activate?code=$code&login=100200300400&password=stand-in-pass")
            .openConnection() as HttpsURLConnection
        assertEquals(200, page.responseCode)
        // signed in: the screen hands its caller a success and closes
        finished(tv, screen)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun `the on-screen code signs in once a phone confirms it with the account`() {
        StandInServers.start()
        signInWithCode(Tv(Files.createTempDirectory("tv")))
    }

    @Test
    fun `the account's phone signs in with the SMS code`() {
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.start(Intent(app, ActivityRalnoRa::class.java))
        val screen = tv.top()!!
        // the phone step: the LK answers that the phone is registered, so the DRM sends a code
        for (step in listOf("DOWN", "OK", "text:9990001122", "DOWN", "OK", "wait:3")) tv.step(step)
        for (step in listOf("text:1234", "DOWN", "OK")) tv.step(step)
        finished(tv, screen)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun `the SMS sign-in ends on a screen made again after a configuration change`() {
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.start(Intent(app, ActivityRalnoRa::class.java))
        for (step in listOf("DOWN", "OK", "text:9990001122", "DOWN", "OK", "wait:3")) tv.step(step)
        tv.top()!!.recreate()
        tv.step("wait:2")
        val screen = tv.top()!!
        for (step in listOf("text:1234", "DOWN", "OK")) tv.step(step)
        finished(tv, screen)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
