package app.moreinfo.serial

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import app.moreinfo.AllEpisodesFragment
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.player.ActivityPlayer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.PlayerVodTest
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import tvod.TvodItem
import java.nio.file.Path

/**
 * The serial card (issues 14 and 16): the serial's link opens its card with the seasons that the content server
 * holds, the episodes list shows a season's episodes, and an episode plays its own stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class SerialCardTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    // App starts Koin; the next test's application starts its own. The player may leave a watch point.
    @After
    fun tearDown() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    /** The items of the rows that a rows screen shows. */
    private fun items(rows: RowsSupportFragment?): List<Any?> =
        rows?.adapter?.let { adapter -> (0 until adapter.size()).map { adapter.get(it) } }.orEmpty()
            .filterIsInstance<ListRow>().flatMap { row -> (0 until row.adapter.size()).map { row.adapter.get(it) } }

    private fun card(tv: Tv) = (tv.top() as? ActivityMoreInfo)?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as? SerialMoreInfoFragment

    private fun openCard(tv: Tv) {
        tv.step("open:https://app.example/open?deep_link_value=VOD_series&af_sub1=s-1&af_sub2=1")
        for (s in 1..60) if (items(card(tv)).none { it is TvodItem }) tv.waitSeconds(1)
    }

    @Test
    fun `the serial's link opens its card with its title and seasons`() {
        val tv = Tv(Path.of("target/tv-serial"))
        openCard(tv)

        assertEquals(ActivityMoreInfo::class.java, tv.top()?.javaClass)
        val screen = tv.show("serial card")
        assertTrue(screen, screen.contains("\"The Lighthouse Keepers\""))
        assertTrue(screen, screen.contains("\"Сезон 1\"") && screen.contains("\"Сезон 2\""))
    }

    @Test
    fun `the episodes list shows the season of the episode it opens with`() {
        // the list waits for the DRM session of the app's start (the launcher's check), as the player that opens it
        val tv = Tv(Path.of("target/tv-serial"))
        tv.launch(5)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = AllEpisodesFragment.newInstance("The Lighthouse Keepers", "s-1", "e-1-2-2", 2, "Season 2")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list, AllEpisodesFragment.TAG).commitNow()
        for (s in 1..60) if (items(list).none { it is TvodItem }) tv.waitSeconds(1)

        tv.show("episodes list")
        assertEquals(listOf("e-1-2-1", "e-1-2-2", "e-1-2-3"), items(list).filterIsInstance<TvodItem>().map { it.id })
    }

    @Test
    fun `an episode chosen on the card plays its own stream`() {
        // an episode plays for a signed-in device: the app's own sign-in with the stand-in's account
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        val tv = Tv(Path.of("target/tv-serial"))
        openCard(tv)
        val card = card(tv)!!
        for (s in 1..6) {
            val row = card.getRowViewHolder(card.selectedPosition) as? ListRowPresenter.ViewHolder
            if (row?.selectedItem is TvodItem) break
            tv.step("DOWN")
        }
        val episode = (card.getRowViewHolder(card.selectedPosition) as ListRowPresenter.ViewHolder).selectedItem as TvodItem
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)

        tv.show("episode playing")
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/${episode.id}/"))
    }
}
