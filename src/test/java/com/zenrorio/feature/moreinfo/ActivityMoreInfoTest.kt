package com.zenrorio.feature.moreinfo

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import feature.vodinfo.MoreInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.koin.core.context.stopKoin
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ActivityMoreInfoTest {

    // App starts Koin; the next test's application starts its own
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a film's payload opens the film card`() {
        StandInServers.start()
        val tv = Tv(Path.of("target/tv-card"))
        // as app.navigation.MoreInfoNavigator opens a film from a row
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMoreInfo::class.java)
            .putExtras(ActivityMoreInfo.newBundle(MoreInfoPayload.Movie("m-6", "The Last Orchard", null))))

        val card = tv.top() as FragmentActivity
        assertEquals(ActivityMoreInfo::class.java, card.javaClass)
        assertTrue(card.supportFragmentManager.findFragmentById(R.id.fragment_container) is MoreInfoFragment)
    }
}
