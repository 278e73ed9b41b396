/*
 * Robolectric tests of ActivityAddEmail that sign in straight through DrmInteractor instead of
 * through the sign-in screens. A valid address is typed and saved, the test waits for the page to
 * leave the top, then polls ActivityAccount's shown text for it. A malformed address must bring an
 * error text while the same page stays on top and unfinished. Servers start once per class, and
 * each test ends by resetting the Tv, DrmStandIn and the servers' run.
 */
package com.zenrorio.feature.profile.pages.addemail

import android.content.Intent
import android.widget.EditText
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.ActivityAccount
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/** The e-mail for payments' receipts (the account page's e-mail card opens this page for an account without one). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityAddEmailTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun reset() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    @Test
    fun `a saved e-mail becomes the account's`() {
        val app = RuntimeEnvironment.getApplication()
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        // runBlocking holds the test thread until initDrm and then the login both return, so the
        // page below opens already signed in.
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(app, ActivityAddEmail::class.java))
        for (step in listOf("wait:1", "text:receipts@example.org", "DOWN", "OK")) tv.step(step)
        // the billing took it: the page closes
        for (s in 1..30) if (tv.top() is ActivityAddEmail) tv.waitSeconds(1)

        tv.start(Intent(app, ActivityAccount::class.java))
        var page = tv.show("account")
        for (s in 1..30) {
            if (page.contains("\"receipts@example.org\"")) break
            tv.waitSeconds(1)
            page = tv.show("account")
        }
        assertTrue(page, page.contains("\"receipts@example.org\""))
    }

    @Test
    fun `a malformed e-mail is refused on the page, which stays open`() {
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(8)
        runBlocking {
            get<DrmInteractor>(DrmInteractor::class.java).run {
                initDrm()
                suspAuthWithLoginPass("100200300400", "stand-in-pass")
            }
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityAddEmail::class.java))
        val page = tv.top()!!
        // Typing waits for an EditText to hold focus so the text lands in the field. Likewise OK
        // waits for button_save to be focused.
        for (s in 1..30) if (page.currentFocus !is EditText) tv.waitSeconds(1)
        tv.step("text:receipts@")
        tv.step("DOWN")
        for (s in 1..30) if (page.currentFocus?.id != R.id.button_save) tv.waitSeconds(1)
        tv.step("OK")
        var screen = tv.show("refused")
        for (s in 1..30) {
            if (screen.contains("Неверный адрес e-mail")) break
            tv.waitSeconds(1)
            screen = tv.show("refused")
        }
        // === demands the very same activity instance, and !isFinishing rules out a page that is
        // already closing.
        assertTrue(screen, screen.contains("Неверный адрес e-mail") && tv.top() === page && !page.isFinishing)
    }
}
