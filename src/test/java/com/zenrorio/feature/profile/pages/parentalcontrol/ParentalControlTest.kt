package com.zenrorio.feature.profile.pages.parentalcontrol

import app.categories.ChannelsProvider as CategoryChannels
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.parentalcontrol2.ParentalControlAction
import app.parentalcontrol2.ParentalControlAction.ParentalControlActionBase
import app.epg.CurrentFollowingSource
import app.auth.session.SessionService
import app.database.AppDatabase
import parentalcontrol.DrmAuthSynchronizer
import app.parentalcontrol2.ParentalControlRepository
import app.result.Result
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.settings.ActivitySettings
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.settings.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import player.PlayerVodTest
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper as PlayerParentalCheck

/**
 * Parental control against the content stand-in's PIN (1111): the 18+ gate of an adult channel's link, the PIN
 * settings (on, off, a new PIN), the PIN's reset and the 18+ offer to set one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ParentalControlTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val tv = Tv(Path.of("target/tv-test"))

    /**
     * The checks' objects keep what they let through (a channel, a grace time) across the tests of a run, and the
     * preferences, which outlive the test's app, the PIN's state and the device's PIN.
     */
    @After
    fun stopApp() {
        ParentalControlCheckHelper.resetRestrictionState()
        PlayerParentalCheck.dropTimerBeforeCheck()
        get<SettingsRepository>(SettingsRepository::class.java).apply { isPinActive = false; currentPin = null }
        get<CurrentFollowingSource>(CurrentFollowingSource::class.java).stop()
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    private fun signIn() = runBlocking {
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        drm.initDrm()
        drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
    }

    /** The content server's PIN, as the app asks for it. */
    private fun pin(action: ParentalControlActionBase): ParentalControlActionResult = runBlocking {
        (get<ParentalControlAction>(ParentalControlAction::class.java).execute(action) as Result.Success).value
    }

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        for (second in 1..seconds) {
            if (done()) return
            tv.waitSeconds(1)
        }
    }

    private fun steps(vararg steps: String) = steps.forEach { tv.step(it) }

    /** The settings' parental control page (signed in), its first button focused. */
    private fun parentalControlPage() {
        tv.launch(5)
        tv.start(Intent(app, ActivitySettings::class.java))
        steps("wait:2", "RIGHT", "OK")
        waitFor(20) { tv.top()?.findViewById<View>(R.id.subTitle) != null }
    }

    /** Parental control's state as its button shows it (each refresh draws new buttons). */
    private fun shownState() = tv.top()?.findViewById<TextView>(R.id.subTitle)?.text?.toString()

    private fun assertShownState(text: String) {
        waitFor(30) { shownState() == text }
        assertEquals(text, shownState())
    }

    @Test
    fun `an adult channel's link asks for the PIN, refuses a wrong one and plays the channel after the right one, and the player asks for the device's PIN on a second play`() {
        signIn()
        get<SettingsRepository>(SettingsRepository::class.java).isPinActive = true
        tv.launch(5)
        val channels = get<ChannelsProvider>(ChannelsProvider::class.java)
        // the deep link finds the channel in its own list (CategoryManager), the player in the other
        val linkChannels = get<CategoryChannels>(CategoryChannels::class.java)
        waitFor(60) { channels.getChannelByMdsId("106") != null && linkChannels.findChannelById("106") != null }
        tv.step("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=106")
        waitFor(30) { tv.top()?.findViewById<View>(R.id.pin_edit_text) != null }
        val gate = tv.top()!!
        assertEquals(ActivityParentalControl::class.java, gate.javaClass)
        // the D-pad focuses the PIN field; the content server refuses 0000
        steps("DOWN", "text:0000")
        waitFor(20) { gate.findViewById<View>(R.id.error_text).isShown }
        assertTrue(gate.findViewById<View>(R.id.error_text).isShown)
        assertEquals(gate, tv.top())
        steps("DEL", "DEL", "DEL", "DEL", "text:1111")
        waitFor(30) { tv.top() is ActivityPlayer }
        // the player's own check finds the channel in the adult category and asks for the PIN in its dialog: the device
        // holds none after the server's check, so the dialog asks for one, twice; a repeat that differs is refused
        waitFor(20) { tv.show("player's PIN").contains("#repeat_pin") }
        steps("text:1111", "wait:1", "text:2222", "wait:1", "OK")
        assertTrue(tv.show("differing repeat").contains(app.getString(R.string.err_dialog_newpin_diffcodes)))
        assertEquals(null, stream())
        // the same PIN twice lets the channel's live stream through to the video player
        steps("UP", "DEL", "DEL", "DEL", "DEL", "text:1111", "wait:1", "OK")
        waitFor(30) { stream() != null }
        assertTrue("${stream()}", stream()!!.startsWith("https://cs1.ott.operator.example/streams/ch106/index.m3u8"))
        // a second play once the player's grace time is over: the device holds the PIN now, so the player's dialog asks
        // for it (dialog_enter_pin); a wrong one is refused and the channel stays dark, the right one plays it
        tv.step("BACK")
        waitFor(20) { tv.top() !is ActivityPlayer }
        PlayerParentalCheck.dropTimerBeforeCheck()
        tv.step("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=106")
        waitFor(30) { tv.top()?.findViewById<View>(R.id.pin_edit_text) != null }
        steps("DOWN", "text:1111")
        waitFor(30) { tv.top() is ActivityPlayer && pinField.containsMatchIn(tv.show("device's PIN")) }
        // the PIN field above the cancel button, once the focus is in the dialog
        for (i in 0 until 3) if (!tv.show("device's PIN").lines().last { it.startsWith("focus:") }.contains("#pin ")) tv.step("UP")
        steps("text:2222")
        val refused = tv.show("wrong PIN")
        assertFalse(refused, refused.contains("#repeat_pin"))
        assertTrue(refused, refused.contains(app.getString(R.string.err_dialog_enter_pin_wrongpin)))
        assertEquals(null, stream())
        steps("text:1111")
        waitFor(30) { stream() != null }
        assertTrue("${stream()}", stream()!!.startsWith("https://cs1.ott.operator.example/streams/ch106/index.m3u8"))
    }

    @Test
    fun `with parental control on, the link of a channel whose programme on air is under 18 opens the player without the PIN screen`() {
        signIn()
        get<SettingsRepository>(SettingsRepository::class.java).isPinActive = true
        tv.launch(5)
        val linkChannels = get<CategoryChannels>(CategoryChannels::class.java)
        // the link's check reads the age of the programme on air, which the current and next programmes' load brings
        val programmes = get<CurrentFollowingSource>(CurrentFollowingSource::class.java)
        waitFor(60) { linkChannels.findChannelById("101") != null }
        // the app starts that load as it comes to the foreground (ServiceLifecycleObserver), but the host's process
        // lifecycle follows only the JVM's first app (androidx.startup initializes once per JVM): a later test starts it
        programmes.start()
        waitFor(60) { programmes.findCurrentEvent("101") != null }
        tv.step("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=101")
        waitFor(30) { tv.top() is ActivityPlayer || tv.top() is ActivityParentalControl }
        assertEquals(ActivityPlayer::class.java, tv.top()?.javaClass)
        // the player's own check finds First Stream in General (the all-channels category aside), not in the adult
        // category: no PIN dialog, and the channel's live stream reaches the video player
        waitFor(30) { stream() != null }
        assertFalse(pinField.containsMatchIn(tv.show("First Stream")))
        assertTrue("${stream()}", stream()!!.startsWith("https://cs1.ott.operator.example/streams/ch101/index.m3u8"))
    }

    /** The PIN field of the player's PIN dialogs, as the screen shows it. */
    private val pinField = Regex("#pin\\b")

    /** The stream that the player's video player was handed, none before it plays. */
    private fun stream() = runCatching { PlayerVodTest.streamOf(tv.top()) }.getOrNull()

    @Test
    fun `parental control turns on with the account's PIN and off after it is entered`() {
        signIn()
        parentalControlPage()
        assertEquals("Выключен", shownState())
        tv.step("OK")
        assertShownState("Включён")
        assertTrue(get<SettingsRepository>(SettingsRepository::class.java).isPinActive)
        tv.step("OK")
        waitFor(20) { tv.top() is ActivityParentalControl }
        steps("DOWN", "text:1111")
        waitFor(30) { tv.top() is ActivitySettings }
        assertShownState("Выключен")
        assertFalse(get<SettingsRepository>(SettingsRepository::class.java).isPinActive)
    }

    @Test
    fun `without a PIN on the account parental control sets a new one, entered twice`() {
        signIn()
        pin(ParentalControlActionBase.DisableAction)
        parentalControlPage()
        tv.step("OK")
        waitFor(20) { tv.top()?.findViewById<View>(R.id.pin_edit_text) != null }
        steps("DOWN", "text:2468")
        waitFor(20) { tv.top()?.findViewById<TextView>(R.id.title_text)?.text == app.getString(R.string.repeat_pin_title) }
        steps("DOWN", "text:2468")
        waitFor(30) { tv.top() is ActivitySettings }
        assertShownState("Включён")
        assertEquals(ParentalControlActionResult.EmptyResult, pin(ParentalControlActionBase.Check("2468")))
    }

    @Test
    fun `the PIN's reset drops it on the account and signs out`() {
        signIn()
        parentalControlPage()
        tv.step("OK")
        assertShownState("Включён")
        steps("DOWN", "OK")
        waitFor(20) { tv.top()?.findViewById<View>(R.id.action_button) != null }
        steps("DOWN", "OK")
        waitFor(30) { tv.top() !is ActivityParentalControl && tv.top() !is ActivitySettings }
        assertFalse((pin(ParentalControlActionBase.EnableAction) as ParentalControlActionResult.StateResult).isSet)
        assertFalse(get<DrmInteractor>(DrmInteractor::class.java).isAuthorized())
    }

    @Test
    fun `18+ content without a PIN on the account offers to set one, and later lets it through`() {
        signIn()
        pin(ParentalControlActionBase.DisableAction)
        tv.launch(5)
        tv.start(Intent(app, ActivityParentalControl::class.java)
            .putExtras(bundleOf("ActivityParentalControl.REQUEST_KEY" to ParentalControlRequest.Content18SetPin())))
        waitFor(20) { tv.top()?.findViewById<View>(R.id.row)?.let { (it as android.view.ViewGroup).childCount == 3 } == true }
        val offer = tv.show("18+")
        assertTrue(offer, offer.contains(app.getString(R.string.set_pin_button_title).uppercase()))
        // DOWN focuses the first choice (don't ask); RIGHT: later, which shows the finish notice
        steps("DOWN", "RIGHT", "OK")
        waitFor(20) { tv.top()?.findViewById<View>(R.id.row)?.let { (it as android.view.ViewGroup).childCount == 1 } == true }
        steps("DOWN", "OK")
        waitFor(20) { tv.top() !is ActivityParentalControl }
        assertFalse(tv.top() is ActivityParentalControl)
    }

    @Test
    fun `the 18+ offer is headed by its question, and its don't-ask choice shows the finish notice without a crash`() {
        signIn()
        pin(ParentalControlActionBase.DisableAction)
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            tv.launch(5)
            tv.start(Intent(app, ActivityParentalControl::class.java)
                .putExtras(bundleOf("ActivityParentalControl.REQUEST_KEY" to ParentalControlRequest.Content18SetPin())))
            waitFor(20) { tv.top()?.findViewById<View>(R.id.row)?.let { (it as android.view.ViewGroup).childCount == 3 } == true }
            assertEquals(app.getString(R.string.do_you_want_to_access_materials_for_18_years_old),
                tv.top()!!.findViewById<TextView>(R.id.title).text.toString())
            // DOWN focuses the first choice: don't ask
            steps("DOWN", "OK", "wait:3")
            assertEquals(1, (tv.top()?.findViewById<View>(R.id.row) as android.view.ViewGroup?)?.childCount)
            assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun `Back on the 18+ offer, the first screen, closes it as a cancel`() {
        signIn()
        pin(ParentalControlActionBase.DisableAction)
        tv.launch(5)
        tv.start(Intent(app, ActivityParentalControl::class.java)
            .putExtras(bundleOf("ActivityParentalControl.REQUEST_KEY" to ParentalControlRequest.Content18SetPin())))
        waitFor(20) { tv.top()?.findViewById<View>(R.id.row)?.let { (it as android.view.ViewGroup).childCount == 3 } == true }
        steps("BACK", "wait:2")
        assertTrue(tv.top() !is ActivityParentalControl)
    }

    @Test
    fun `the PIN screen opened without a request shows the access-denied error`() {
        tv.start(Intent(app, ActivityParentalControl::class.java))
        tv.waitSeconds(2)
        assertTrue(tv.show("no request").contains(app.getString(R.string.accessDeniedError)))
    }

    @Test
    fun `a sign-in on a profile with no PIN state reads the account's state and keeps its PIN`() {
        signIn()
        val database = get<AppDatabase>(AppDatabase::class.java)
        val device = get<SessionService>(SessionService::class.java).deviceName
        runBlocking { database.updateProfileAuth(device, false) }
        // the session as the synchronizer reads it: signed in, on this device
        val session = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionService::class.java)) { _, method, _ ->
            when (method.name) { "getProfile" -> kotlinx.coroutines.flow.MutableStateFlow(true); "getDeviceName" -> device; else -> null }
        } as SessionService
        DrmAuthSynchronizer(database, get(SettingsRepository::class.java), session, get(ParentalControlRepository::class.java))
        waitFor(20) { runBlocking { database.getProfile(device)?.pinOn } != null }
        assertEquals(true, runBlocking { database.getProfile(device)?.pinOn })
        assertTrue((pin(ParentalControlActionBase.EnableAction) as ParentalControlActionResult.StateResult).isSet)
    }
}
