package com.zenrorio.feature.profile.pages.cardmanage

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.addcard.ActivityAddCard
import com.zenrorio.feature.pay.pages.addcard.ActivityWebAddCard
import com.zenrorio.feature.profile.pages.account.ActivityAccount
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The account page's payment methods (the billing stand-in's bound card, the balance, adding a card) and what they
 * open: the card's page with its auto-payment switch and its unbinding, and the billing's card binding page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class CardManageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    // The cards' writes (unbinding, auto-payment) are kept for the run: the next test gets the data file's card again.
    @After
    fun reset() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    /** The texts and descriptions of the top screen's shown views. */
    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return into
        ((view as? TextView)?.text ?: view.contentDescription)?.let { into.add(it.toString()) }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun Tv.shows(text: String) = texts(top()!!.window.decorView).contains(text)

    /** Waits up to 30 seconds for the top screen to show the text. */
    private fun Tv.awaitText(text: String) {
        for (s in 1..30) if (!shows(text)) waitSeconds(1)
        assertTrue(show(text), shows(text))
    }

    /** Signed in with the stand-ins' account (after the launcher's start, which loads the billing's addresses), on the account page once its payment methods show the bound card. */
    private fun accountPage(): Tv {
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityAccount::class.java))
        tv.awaitText("•••• 4242")
        return tv
    }

    @Test
    fun `the bound card's page switches its auto-payment on`() {
        val tv = accountPage()
        // the row: the card, the balance, adding a card
        assertTrue(tv.show("methods"), tv.shows("150 ₽") && tv.shows("Добавить карту"))
        for (step in listOf("DOWN", "OK")) tv.step(step)
        for (s in 1..30) if (tv.top() !is ActivityCardManage) tv.waitSeconds(1)
        tv.awaitText("Подключить автоплатёж")

        for (step in listOf("OK", "wait:2")) tv.step(step)
        tv.awaitText("Автоплатёж отключён")
        tv.step("OK")
        // the billing switched it on: the success page, not the error's
        tv.awaitText("Карта добавлена")
    }

    @Test
    fun `an unbound card leaves the account's payment methods`() {
        val tv = accountPage()
        for (step in listOf("DOWN", "OK")) tv.step(step)
        tv.awaitText("Удалить карту")
        for (step in listOf("DOWN", "DOWN", "OK", "wait:2", "DOWN", "OK")) tv.step(step)
        // the success page names the card alone (the error's puts its reason before it)
        tv.awaitText("VISA •••• 4242")

        // back on the account page, whose payment methods reload without the card
        tv.step("BACK")
        for (s in 1..30) if (tv.top() !is ActivityAccount || tv.shows("•••• 4242")) tv.waitSeconds(1)
        assertTrue(tv.show("unbound"), tv.top() is ActivityAccount && !tv.shows("•••• 4242") && tv.shows("Добавить карту"))
    }

    @Test
    fun `adding a card opens the billing's binding page`() {
        val tv = accountPage()
        for (step in listOf("DOWN", "RIGHT", "RIGHT", "OK")) tv.step(step)
        for (s in 1..30) if (tv.top() !is ActivityAddCard) tv.waitSeconds(1)
        assertEquals(tv.show("add card"), ActivityAddCard::class.java, tv.top()!!.javaClass)

        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityWebAddCard) tv.waitSeconds(1)
        val page = tv.top() as ActivityWebAddCard
        for (s in 1..30) if (page.binding.webView.url == null) tv.waitSeconds(1)
        val url = page.binding.webView.url.orEmpty()
        assertTrue(url, url.startsWith("https://mobile-api.ott.operator.example/pay/"))
    }
}
