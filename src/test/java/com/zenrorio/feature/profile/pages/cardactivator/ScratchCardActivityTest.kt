package com.zenrorio.feature.profile.pages.cardactivator

import android.content.Intent
import com.zenrorio.feature.drm.DrmInteractor
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The code activation screen refuses an unknown code with the billing's error text and activates the data file's card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ScratchCardActivityTest {
    companion object {
        // before the Application builds its HTTP clients, which then trust the stand-ins
        @JvmStatic
        @BeforeClass
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun stopApp() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    @Test
    fun unknownCodeIsRefusedAndTheCardsCodeActivates() {
        // the launcher's start loads the client configuration, with the billing's address
        val tv = Tv(Files.createTempDirectory("tv"))
        tv.launch(8)
        val drm = get<DrmInteractor>(DrmInteractor::class.java)
        runBlocking {
            drm.initDrm()
            drm.suspAuthWithLoginPass("100200300400", "stand-in-pass")
        }
        tv.start(Intent(RuntimeEnvironment.getApplication(), ScratchCardActivity::class.java))
        for (step in listOf("wait:2", "text:9990001111", "DOWN", "OK", "wait:3")) tv.step(step)
        // the billing's refusal maps to "voucher not found", which the screen shows as its failure message
        val viewModel = (ScratchCardActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(tv.top()) as Lazy<*>).value as CardActivatorViewModel
        assertEquals(CardActivatorViewModel.ActivateErrorType.VOUCHER_NOT_FOUND, viewModel.connectionErrorLive.value?.first)
        val refused = tv.show("refused")
        assertTrue(refused, refused.contains("Технический сбой"))

        tv.start(Intent(RuntimeEnvironment.getApplication(), ScratchCardActivity::class.java))
        for (step in listOf("wait:2", "text:5550001234", "DOWN", "OK", "wait:3")) tv.step(step)
        val activated = tv.show("activated")
        assertTrue(activated, activated.contains("Card Online TV, 300 is activated"))
    }
}
