package com.zenrorio.feature.profile.pages.account

import account.delete.DeleteAccountSuccessFragment
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.auth.session.SessionService
import com.zenrorio.R
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.profile.pages.infoscreen.ActivityInfoScreen
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/** The account's own jobs, signed in with the stand-ins' account: deleting it from the account page, and the profile's logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class AccountJobsTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    /** The launcher's start (the client configuration's addresses), then the app's sign-in by phone and SMS code. */
    private fun signedIn(): Tv {
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(app, ActivityRalnoRa::class.java))
        for (step in listOf("DOWN", "OK", "text:9990001122", "DOWN", "OK", "wait:3", "text:1234", "DOWN", "OK", "wait:3")) tv.step(step)
        assertTrue(get<SessionService>(SessionService::class.java).isActive())
        return tv
    }

    /** The value on the account page's card with this title, or null while no such card shows. */
    private fun card(view: View, title: String): String? {
        if (view.id == R.id.item_title && (view as TextView).text == title) return (view.parent as View).findViewById<TextView>(R.id.item_value).text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) card(view.getChildAt(i), title)?.let { return it }
        return null
    }

    /** The title of the page's card that has the focus (the view marked focused, as the screen shows it). */
    private fun focusedCard(page: Activity) = focused(page.window.decorView)?.findViewById<TextView>(R.id.item_title)?.text?.toString()

    private fun focused(view: View): View? =
        if (view.isFocused) view else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { focused(group.getChildAt(it)) } }

    @Test
    fun `the account page's cards show the account's e-mail and ID, and the E-mail card opens the e-mail's page`() {
        val tv = signedIn()
        tv.start(Intent(app, ActivityAccount::class.java))
        val page = tv.top() as FragmentActivity
        for (s in 1..30) if (card(page.window.decorView, "Логин") == null) tv.waitSeconds(1)
        assertEquals(tv.show("account"), "viewer@example.org", card(page.window.decorView, "E-mail"))
        assertEquals("100200300400", card(page.window.decorView, "Логин"))
        // the ID card first, the E-mail card to its right
        for (s in 1..30) if (focusedCard(page) != "ID аккаунта") tv.waitSeconds(1)
        tv.step("RIGHT")
        for (s in 1..30) if (focusedCard(page) != "E-mail") tv.waitSeconds(1)
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityInfoScreen) tv.waitSeconds(1)
        val info = tv.show("e-mail")
        assertTrue(info, info.contains("\"viewer@example.org\"") && info.contains("\"Адрес для чеков и уведомлений\""))
        // its button closes it
        for (s in 1..30) if (!(tv.top() as ActivityInfoScreen).binding.button.isFocused) tv.waitSeconds(1)
        tv.step("OK")
        for (s in 1..30) if (tv.top() !== page) tv.waitSeconds(1)
        assertSame(page, tv.top())
    }

    @Test
    fun `the account page's delete button deletes the account through its warning and confirmation, signed out`() {
        val tv = signedIn()
        tv.start(Intent(app, ActivityAccount::class.java))
        val page = tv.top() as FragmentActivity
        for (s in 1..30) if (page.findViewById<View>(R.id.item_title) == null) tv.waitSeconds(1)
        // up from the account's cards to the delete button, the warning's delete, then the confirmation's "yes" beside "no"
        for (step in listOf("UP", "OK", "wait:1", "OK", "wait:1", "RIGHT", "OK")) tv.step(step)
        for (s in 1..30) if (page.supportFragmentManager.findFragmentById(R.id.profile_fragment) !is DeleteAccountSuccessFragment) tv.waitSeconds(1)
        val screen = tv.show("account deleted")
        assertTrue(screen, screen.contains("Аккаунт удалён"))
        assertFalse(get<SessionService>(SessionService::class.java).isActive())
        tv.step("OK")
        assertTrue(page.isFinishing)
    }

    @Test
    fun `the account page recreated, as after a configuration change, still closes once the account is deleted`() {
        val tv = signedIn()
        tv.start(Intent(app, ActivityAccount::class.java))
        tv.top()!!.recreate()
        tv.waitSeconds(1)
        val page = tv.top() as FragmentActivity
        for (s in 1..30) if (page.findViewById<View>(R.id.item_title) == null) tv.waitSeconds(1)
        for (step in listOf("UP", "OK", "wait:1", "OK", "wait:1", "RIGHT", "OK")) tv.step(step)
        for (s in 1..30) if (page.supportFragmentManager.findFragmentById(R.id.profile_fragment) !is DeleteAccountSuccessFragment) tv.waitSeconds(1)
        tv.step("OK")
        assertTrue(tv.show("closed after recreation"), page.isFinishing)
    }

    @Test
    fun `the profile's exit button logs the account out`() {
        val tv = signedIn()
        tv.start(Intent(app, ActivityMain::class.java))
        // the settings tab, then down its two rows of cards to the exit button, and "yes" in its dialog
        for (step in listOf("wait:3", "UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK", "wait:3", "DOWN", "DOWN", "DOWN", "OK", "wait:1", "OK")) tv.step(step)
        val exit = tv.top()!!.findViewById<View>(R.id.exit_button)
        for (s in 1..30) if (exit.isShown) tv.waitSeconds(1)
        assertFalse(tv.show("logged out"), exit.isShown)
        assertFalse(get<SessionService>(SessionService::class.java).isActive())
    }
}
