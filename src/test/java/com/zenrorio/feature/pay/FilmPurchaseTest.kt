package com.zenrorio.feature.pay

import android.content.Intent
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv

/**
 * After the app's own sign-in, the film card's buy button opens the film's offer and its payment choice with the
 * account's bound card; the card's order goes over the ESB socket, whose answer opens the billing's payment page for
 * the order, and the film stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class FilmPurchaseTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun stopKoin() = Tv.turnOff()

    @Test
    fun `the film's buy button leads to a card order whose payment page opens unpaid`() {
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(5)
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityRalnoRa::class.java))
        for (step in listOf("DOWN", "OK", "text:9990001122", "DOWN", "OK", "wait:3", "text:1234", "DOWN", "OK", "wait:3",
                "open:https://zenrorio.example/open?deep_link_value=VOD_film&af_sub1=m-6", "wait:5", "OK", "wait:5", "DOWN", "OK", "wait:8")) tv.step(step)
        assertEquals(ChooseCardActivity::class.java, tv.top()!!.javaClass)
        val methods = tv.show("methods")
        // the card before the balance (whose amount an earlier test's scratch card may have raised)
        assertTrue(methods, methods.indexOf("\"•••• 4242\"") in 0 until methods.indexOf("#balanceValue"))

        for (step in listOf("OK", "wait:8")) tv.step(step)
        val page = tv.top() as ActivityPayWeb
        val url = page.binding.webView.url.orEmpty()
        assertTrue(url, url.startsWith("https://mobile-api.ott.operator.example/pay/"))
    }
}
