package com.zenrorio.feature.services

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.services.purchase.SubscriptionPeriodRowFragment
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.pay.pages.lk.TariffActivity
import com.zenrorio.feature.services.model.ServicePackagePayload
import java.nio.file.Path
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
import org.robolectric.annotation.GraphicsMode
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/**
 * The subscriptions screen, as the services deep link opens it, lists the stand-in's packages by their state; a
 * package's periods page offers its periods, and a period opens the payment, from the balance after a top-up; its button
 * opens the package's contents; a held package's page switches its renewal to another offer with the billing, and turns
 * the changed renewal off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriptionActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    // The manifest's App starts Koin; the next test's App starts it again.
    @After
    fun stopKoin() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    @Test
    fun listsHeldAndOtherPackages() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java))
        tv.step("wait:3")
        val screen = tv.show("subscriptions")

        // Cinema is not held: an inactive subscription with its offer; Basic, which the account holds, is active.
        val inactive = screen.indexOf("\"Неактивные подписки\"")
        val active = screen.indexOf("\"Активные подписки\"")
        assertTrue(screen, inactive in 0 until screen.indexOf("\"Cinema\""))
        assertTrue(screen, screen.indexOf("\"Cinema\"") < active && active < screen.indexOf("\"Basic\""))
        // the active card shows its end date (the package's end-date, read with its numeric offset)
        assertTrue(screen, screen.indexOf("\"Действует до 01.01.2027\"") > active)
    }

    @Test
    fun packagePeriodIsPaidFromTheBalanceAfterATopUp() {
        // the launcher's start loads the client configuration, with the billing's addresses
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java))
        for (step in listOf("wait:3", "OK", "wait:3")) tv.step(step)
        // Cinema's periods page: its monthly offer at the package's price
        val periods = tv.show("periods")
        assertTrue(periods, periods.contains("\"1 month\"") && periods.contains("\"399 ₽\""))

        // the period opens the payment choice with the bound card and the account's balance, below the price, so OK on
        // the balance asks for a top-up
        for (step in listOf("OK", "wait:8")) tv.step(step)
        assertEquals(ChooseCardActivity::class.java, tv.top()!!.javaClass)
        val methods = tv.show("methods")
        assertTrue(methods, methods.contains("\"150 ₽\""))
        for (step in listOf("RIGHT", "OK", "wait:3")) tv.step(step)
        assertEquals(TariffActivity::class.java, tv.top()!!.javaClass)
    }

    @Test
    fun packagePeriodsPageOpensThePackageContents() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java))
        for (s in 1..30) if (tv.show("list").contains("\"Cinema\"")) break else tv.waitSeconds(1)
        tv.step("OK")
        // Cinema's periods page, with its button for the package's contents below the periods
        for (s in 1..30) if (tv.show("periods").contains("\"НАЙТИ КОНТЕНТ ПОДПИСКИ\"")) break else tv.waitSeconds(1)
        tv.step("DOWN")
        for (s in 1..30) if (tv.show("button").contains("\"НАЙТИ КОНТЕНТ ПОДПИСКИ\" [focused]")) break else tv.waitSeconds(1)
        // the contents page goes above it, in subscription_offer_container: the package's feeds with their items
        tv.step("OK")
        var page = ""
        for (s in 1..30) {
            page = tv.show("contents")
            if (page.contains("\"Cinema One\"")) break
            tv.waitSeconds(1)
        }
        assertTrue(page, page.contains("\"Channels\"") && page.contains("\"Подключить\" [focused]"))

        // its "Подключить" opens the package's short periods page above it, in additional_content_container
        tv.step("OK")
        val screen = tv.top() as FragmentActivity
        for (s in 1..30) if (screen.supportFragmentManager.findFragmentById(R.id.additional_content_container)?.view?.let { texts(it) }?.contains("399 ₽") != true) tv.waitSeconds(1)
        val connect = screen.supportFragmentManager.findFragmentById(R.id.additional_content_container)
        assertTrue(tv.show("connect"), connect is SubscriptionPeriodRowFragment && texts(connect.requireView()).containsAll(listOf("1 month", "399 ₽")))
    }

    /** The texts of a page's text views. */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun heldPackageRenewsOnTheChosenOffer() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity::class.java))
        for (s in 1..30) if (tv.show("list").contains("\"Активные подписки\"")) break else tv.waitSeconds(1)
        // Basic's page takes the list's place: its offers, the current monthly one first, then the yearly one
        for (step in listOf("DOWN", "OK")) tv.step(step)
        for (s in 1..30) if (tv.show("package").contains("\"P1Y\"")) break else tv.waitSeconds(1)
        for (step in listOf("DOWN", "RIGHT", "OK")) tv.step(step)
        for (s in 1..30) if (tv.show("change").contains("\"ДА\"")) break else tv.waitSeconds(1)
        // the confirmation's second action asks the billing for the switch; its message shows, and the page reloads
        // with the yearly offer as the current one, up to the package's end date
        for (step in listOf("DOWN", "OK")) tv.step(step)
        var page = ""
        for (s in 1..30) {
            page = tv.show("changed")
            if (page.contains("renews on the chosen offer") && page.indexOf("\"P1Y\"") in 0 until page.indexOf("\"P1M\"")) break
            tv.waitSeconds(1)
        }
        assertTrue(page, page.contains("\"Basic renews on the chosen offer from 2027-01-01T00:00:00+0000\""))
        assertTrue(page, page.indexOf("\"Действует до 01.01.2027\"") in page.indexOf("\"P1Y\"") until page.indexOf("\"P1M\""))

        // the changed renewal turned off: OK closes the message, OK on the current (yearly) offer opens the cancel page,
        // whose second action asks the billing's unset-zentanix; its message shows and no offer renews any more
        tv.step("OK")
        for (s in 1..30) if (tv.show("closed").let { it.contains("\"P1Y\" [selected]") && !it.contains("#positive") }) break else tv.waitSeconds(1)
        tv.step("OK")
        for (s in 1..30) if (tv.show("cancel").contains("\"ОТМЕНИТЬ\"")) break else tv.waitSeconds(1)
        tv.step("DOWN")
        for (s in 1..30) if (tv.show("cancel").substringAfter("\"ПРОДОЛЖИТЬ\"").contains("[focused]")) break else tv.waitSeconds(1)
        tv.step("OK")
        for (s in 1..30) {
            page = tv.show("off")
            if (page.contains("\"Автопродление отменено\"") && page.contains("\"Оплачено до 01.01.2027\"")) break
            tv.waitSeconds(1)
        }
        assertTrue(page, page.contains("\"Автопродление отменено\"") && !page.contains("Действует до"))
    }

    @Test
    fun packageFromAHomeCardShowsItsPeriods() {
        val tv = Tv(Path.of("target/tv-test"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        // as the home page's package card opens it: the package's id and name only
        tv.start(Intent(RuntimeEnvironment.getApplication(), ServiceActivity::class.java)
            .putExtras(ServiceActivity.toBundle(ServicePackagePayload("sp-cinema", "Cinema"))))
        var page = ""
        for (s in 1..30) {
            page = tv.show("periods")
            if (page.contains("\"399 ₽\"")) break
            tv.waitSeconds(1)
        }
        assertTrue(page, page.contains("\"1 month\"") && page.contains("\"399 ₽\""))
    }
}
