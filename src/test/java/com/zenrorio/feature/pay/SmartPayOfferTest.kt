package com.zenrorio.feature.pay

import app.device.vendor.DeviceVendorDetector
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Vendor
import feature.smartpay.PayFlowFragment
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
import org.robolectric.annotation.Config
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv

/**
 * SmartPay (the Paylib pay flow) is offered only on a Sber device, which the app knows by Paylib's version; the Paylib
 * stand-in has none, so the film's offer falls back to the card payment page and the pay flow never opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class SmartPayOfferTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun tearDown() {
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
        Tv.turnOff()
    }

    /** Polls until the screen of type [screen] shows [focused] (a pattern over its printed views), and returns it. */
    private fun until(tv: Tv, screen: Class<*>, focused: String): String {
        val pattern = Regex(focused)
        for (s in 1..60) tv.show(focused).let { if (screen.isInstance(tv.top()) && pattern.containsMatchIn(it)) return it else tv.waitSeconds(1) }
        throw AssertionError(tv.show("not shown: $focused"))
    }

    @Test
    fun `without a Sber device the film's offer goes to the card payment, not to SmartPay`() {
        val tv = Tv(Files.createTempDirectory("tv"))
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        tv.step("open:https://zenrorio.example/open?deep_link_value=VOD_film&af_sub1=m-6")
        until(tv, ActivityMoreInfo::class.java, "\"Купить 149₽\" \\[focused]")
        tv.step("OK")
        until(tv, ActivityBuyStepped::class.java, "FrameLayout \\[focused]\n.*\"Buy\"")
        val buy = tv.top() as ActivityBuyStepped
        tv.step("DOWN")
        until(tv, ActivityBuyStepped::class.java, "FrameLayout \\[focused]\n(.*\n){0,2}.*\"HD\"")
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ChooseCardActivity) tv.waitSeconds(1)

        assertEquals(tv.show("payment choice"), ChooseCardActivity::class.java, tv.top()?.javaClass)
        assertTrue(buy.supportFragmentManager.fragments.none { it is PayFlowFragment })
        // no Paylib version: the vendor stays Default, and nothing is saved as the device's vendor
        assertEquals(Vendor.Default, get<DeviceVendorDetector>(DeviceVendorDetector::class.java).getVendor())
        assertEquals(Vendor.Default, get<SettingsRepository>(SettingsRepository::class.java).deviceVendor)
    }
}
