package app.moreinfo.serial

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import app.common.android.ResourceHelper
import app.moreinfo.AllEpisodesFragment
import app.title.ResourceTitleFormatter
import app.title.TitleFormatter
import com.google.android.exoplayer2.ExoPlayer
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWeb
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.PlayerVodTest
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import tvod.TvodItem
import java.nio.file.Path

/**
 * The serial card: the serial's link opens its card with the seasons that the content server
 * holds, the episodes list shows a season's episodes, an episode plays its own stream, a started one from its watch point,
 * and the player goes on to the next episode when one ends. An unbought episode that plays with ads asks in the card's
 * continue dialog whether to watch it with ads or buy its season, whose payment page stays unpaid.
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

    private fun openCard(tv: Tv, serial: String = "s-1") {
        tv.step("open:https://app.example/open?deep_link_value=VOD_series&af_sub1=$serial&af_sub2=1")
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

    /** The card's episode titles. */
    private fun titles() = ResourceTitleFormatter(ResourceHelper(RuntimeEnvironment.getApplication()))

    @Test
    fun `an episode's title puts its season's and episode's labels on their own numbers`() {
        assertEquals("Серия 3, Часть 1", titles().format(TitleFormatter.Param(TitleFormatter.TitlePosition.CARD, 2, 3, "1")))
        assertEquals("Сезон 2, Серия 3", titles().format(TitleFormatter.Param(TitleFormatter.TitlePosition.CONTINUE_WATCH, 2, 3, null)))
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

    /** Signed in (an episode plays for a signed-in device), the card's episodes row focused, its first episode selected. */
    private fun episodesRow(tv: Tv, serial: String = "s-1"): SerialMoreInfoFragment {
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        openCard(tv, serial)
        val card = card(tv)!!
        for (s in 1..6) if (selected(card) !is TvodItem) tv.step("DOWN")
        return card
    }

    private fun selected(card: SerialMoreInfoFragment) = (card.getRowViewHolder(card.selectedPosition) as? ListRowPresenter.ViewHolder)?.selectedItem

    /** OK on the selected episode, until the player has its stream. */
    private fun play(tv: Tv): ExoPlayer {
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)
        val exo = PlayerVodTest.exoOf(tv.top())
        for (s in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)
        return exo
    }

    @Test
    fun `an episode chosen on the card plays its own stream`() {
        val tv = Tv(Path.of("target/tv-serial"))
        val episode = selected(episodesRow(tv)) as TvodItem
        play(tv)

        tv.show("episode playing")
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/${episode.id}/"))
    }

    @Test
    fun `a started episode continues from its watch point`() {
        // the data file's account stopped Episode 2 of Season 1 at its 1200th second
        val tv = Tv(Path.of("target/tv-serial"))
        val card = episodesRow(tv)
        for (s in 1..3) if ((selected(card) as TvodItem).id != "e-1-1-2") tv.step("RIGHT")
        val exo = play(tv)

        tv.show("started episode playing")
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/e-1-1-2/"))
        assertTrue("${exo.currentPosition}", exo.currentPosition in 1_200_000L..1_260_000L)
    }

    @Test
    fun `an episode that ends hands the player the next one`() {
        val tv = Tv(Path.of("target/tv-serial"))
        val first = selected(episodesRow(tv)) as TvodItem
        play(tv)
        // the seek bar comes to rest in its last seconds (its report to the player's model)
        val player = (tv.top() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame) as PlayerVodFragment
        player.viewModel.onPlayerAction(PlayerAction.SeekbarIdle(50 * 60 - 5L))
        for (s in 1..40) if (!PlayerVodTest.streamOf(tv.top()).contains("/streams/e-1-1-2/")) tv.waitSeconds(1)

        tv.show("next episode playing")
        assertEquals("e-1-1-1", first.id)
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/e-1-1-2/"))
    }

    /** The id of the continue dialog's focused action (-1 buys, 1 plays), once the dialog shows it. */
    private fun focusedAction(tv: Tv): Long? {
        val dialog = (tv.top() as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("showWantContinueDialog") as? DialogFragment
        val steps = dialog?.childFragmentManager?.findFragmentById(R.id.dialogContainer) as? GuidedStepSupportFragment
        return steps?.takeIf { it.isResumed && it.selectedActionPosition >= 0 }?.actions?.getOrNull(steps.selectedActionPosition)?.id
    }

    /**
     * OK on an episode of s-2, whose season the account has not bought and which plays with ads (its actions hold buy
     * and avod), until the card's continue dialog shows; its buy action comes first and has the focus.
     */
    private fun continueDialog(tv: Tv): String {
        episodesRow(tv, "s-2")
        tv.step("OK")
        for (s in 1..30) if (focusedAction(tv) == null) tv.waitSeconds(1)
        return tv.show("continue dialog")
    }

    /** Shows the screen each second until it holds what the test waits for, up to 30 s; returns the last one shown. */
    private fun until(tv: Tv, step: String, done: (String) -> Boolean): String {
        var screen = tv.show(step)
        for (s in 1..30) if (!done(screen)) screen = tv.run { waitSeconds(1); show(step) }
        return screen
    }

    @Test
    fun `the continue dialog's watch plays an unbought episode with ads`() {
        val servers = StandInServers.start()
        val tv = Tv(Path.of("target/tv-serial"))
        val dialog = continueDialog(tv)
        assertEquals(dialog, -1L, focusedAction(tv))
        assertTrue(dialog, dialog.contains("\"Смотреть сначала\""))
        val asked = servers.adRequests.size
        tv.step("DOWN")
        for (s in 1..10) if (focusedAction(tv) != 1L) tv.waitSeconds(1)
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPlayer || servers.adRequests.size == asked) tv.waitSeconds(1)
        // the ad stand-in has no ad, so the episode's own stream plays
        val exo = PlayerVodTest.exoOf(tv.top())
        for (s in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)

        tv.show("unbought episode playing")
        val request = servers.adRequests.drop(asked).firstOrNull().orEmpty()
        assertTrue(request, request.contains("3=e-2-1-1;"))
        assertTrue(PlayerVodTest.streamOf(tv.top()), PlayerVodTest.streamOf(tv.top()).contains("/streams/e-2-1-1/"))
    }

    @Test
    fun `the continue dialog's buy leads to the season's offer and its payment page, unpaid`() {
        val tv = Tv(Path.of("target/tv-serial"))
        continueDialog(tv)
        tv.step("OK")
        // the one season bought on its own: its offer, then the payment choice with the account's bound card
        val offer = until(tv, "season offer") { tv.top() is ActivityBuyStepped && it.contains("\"HD\"") }
        assertTrue(offer, offer.contains("#guidance_title \"Сезон 1\"") && offer.contains("\"99 ₽\""))
        tv.step("DOWN")
        until(tv, "HD offer") { Regex("FrameLayout \\[focused]\n(.*\n){0,2}.*\"HD\"").containsMatchIn(it) }
        tv.step("OK")
        until(tv, "methods") { tv.top() is ChooseCardActivity && Regex("ConstraintLayout \\[focused] \\[selected]\n.*\"•••• 4242\"").containsMatchIn(it) }
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPayWeb || (tv.top() as ActivityPayWeb).binding.webView.url == null) tv.waitSeconds(1)

        tv.show("payment page")
        val url = (tv.top() as ActivityPayWeb).binding.webView.url.orEmpty()
        assertTrue(url, url.startsWith("https://mobile-api.ott.operator.example/pay/"))
    }
}
