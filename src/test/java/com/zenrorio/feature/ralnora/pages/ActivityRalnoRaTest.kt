package com.zenrorio.feature.ralnora.pages

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zenrorio.R
import java.net.URL
import java.nio.file.Files
import javax.net.ssl.HttpsURLConnection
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

/** The sign-in screen: its jobs against the sign-in stand-ins, with the data file's account. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityRalnoRaTest {

    @Test
    fun `the on-screen code signs in once a phone confirms it with the account`() {
        StandInServers.start()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityRalnoRa::class.java))
        val screen = tv.top()!!
        tv.step("OK")
        tv.step("wait:2")
        val code = screen.findViewById<TextView>(R.id.code).text.toString()
        assertEquals(6, code.length)

        val page = URL("https://drm.ott.operator.example/activate?code=$code&login=100200300&password=stand-in-pass")
            .openConnection() as HttpsURLConnection
        assertEquals(200, page.responseCode)
        for (i in 0 until 20) if (!screen.isFinishing) tv.step("wait:1")
        // signed in: the screen hands its caller a success and closes
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
