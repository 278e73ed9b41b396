/*
 * Builds PlayerTvViewModel by hand on Robolectric, with most dependencies as reflective proxies
 * and a Koin module holding only an ActivityLifecycleObserver. It then drives the view model
 * through open, channel actions and programme clicks and reads managerState. The category's
 * channels are a, b and c, the opened channel is b, and the EPG returns four programmes placed
 * around the current time. Results arrive through the main looper, so idle() runs before each
 * read. Koin starts in the constructor and stops after each test, since JUnit makes a new instance
 * for every test.
 */
package com.zenrorio.feature.player.pages.tv

import android.app.Application
import android.os.Looper
import androidx.leanback.widget.ListRow
import com.zenrorio.R
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.blackout.tv.BlackoutStateValidatorImpl
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.streaming.tv.TvPlayerManagerState
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.PageViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Live TV: channel switching inside the category, and which programme of the row plays how. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerTvViewModelTest {

    /**
     * A plain EpgEvent with every blackout flag off unless set. name defaults to programId, so
     * each programme prints as its id.
     */
    private data class Programme(
        override val programId: String?,
        override val startTime: Long,
        override val endTime: Long,
        override val blackoutCu: Boolean = false,
        override val blackoutCuStart: String? = null,
        override val description: String? = null,
        override val ageRating: Int? = null,
        override val trailerUrl: String? = null,
        override val name: String? = programId,
        override val channelID: String? = null,
        override val showId: String? = null,
        override val posterUrl: String? = null,
        override val seasonNumber: Int? = null,
        override val episodeNumber: Int? = null,
        override val part: Int? = null,
        override val catchupExpireTime: Long? = null,
        override val blackoutLive: Boolean = false,
        override val blackoutSo: Boolean = false,
    ) : EpgEvent

    /**
     * Makes a java.lang.reflect.Proxy for interface T. toString, hashCode and equals act as for an
     * identity object, and every other call returns what [answer] gives for the method's name,
     * null by default. Calls are told apart only by name, so overloads share one answer, and a
     * null answer for a primitive return type throws when called.
     */
    private inline fun <reified T> stub(noinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "toString" -> T::class.java.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> answer(method.name)
            }
        } as T

    private val app = RuntimeEnvironment.getApplication()
    private val hour = 3_600_000L
    /**
     * Times are relative to the real clock when the test instance is made. past ended an hour ago,
     * blackout ended two hours ago, current runs from an hour ago to an hour ahead, and future
     * starts in an hour.
     */
    private val now = System.currentTimeMillis()
    private val past = Programme("past", now - 2 * hour, now - hour)
    private val blackedOut = Programme("blackout", now - 3 * hour, now - 2 * hour, blackoutCu = true, blackoutCuStart = "2020-01-01T00:00:00Z")
    private val current = Programme("current", now - hour, now + hour)
    private val future = Programme("future", now + hour, now + 2 * hour)

    private fun channel(id: String) = ChannelItemImpl(
        id, "Channel $id", 1, 1, null, false, null, id, "", "", "", null, false, "content-$id", _categories = listOf("tv")
    )

    private val channels = listOf(channel("a"), channel("b"), channel("c"))
    /**
     * The connection-state flow is a MutableSharedFlow that nothing emits to. Every other call on
     * the helper answers ONLINE.
     */
    private val signal = stub<OttSignalStatusHelper> {
        if (it == "getConnectionStateFlow") MutableSharedFlow<MdsConnectionState>() else MdsConnectionState.ONLINE
    }

    private val viewModel: PlayerTvViewModel

    init {
        com.zenrorio.phoenix.App.init(app)
        startKoin {
            modules(module {
                single {
                    ActivityLifecycleObserver(signal, stub(), stub(), stub(), stub(), stub(), stub(), app, stub(), stub())
                }
            })
        }
        // Any category lookup returns all three channels, and getChannel returns b.
        val provider = stub<ChannelsProvider> { name ->
            when (name) {
                "getChannelsForCategory" -> channels
                "getChannel" -> channels[1]
                else -> null
            }
        }
        // loadEpg returns the four programmes in this order, the blacked-out one first.
        val epg = stub<com.zenrorio.feature.tvguide.providers.epg.IEpgProvider> { name ->
            if (name == "loadEpg") listOf(blackedOut, past, current, future) else null
        }
        viewModel = PlayerTvViewModel(
            signal, provider, epg, stub(), IpTvPlayerStatisticsManager(stub { if (it == "isSubtitlesMode") false else null }, stub()), stub(), stub(),
            BlackoutStateValidatorImpl(stub { null }), VideoPlayerFactory(stub()), stub(), stub(), stub(), stub(),
            stub(), ResourcesProvider(app), stub(), stub(), stub(),
        )
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun state() = viewModel.managerState.value

    @Test
    fun aCatchupStartsAtItsPositionAndChannelsSwitchRoundTheCategory() {
        // Opens channel b with past as a catch-up at position 30.
        viewModel.open(IpTvStreamData.IpTvCatchup(channels[1], CategoryItem("tv", CategoryType.TV), PlayerEpgEvent(past), 30L))
        idle()
        // TvPlayerManagerState is compared by value, so every field other than selectedEvent must
        // keep its default.
        assertEquals(TvPlayerManagerState(selectedEvent = past to 30L), state())
        // The programme row holds all four EPG events.
        assertEquals(4, (viewModel.programsRowObserver.value as ListRow).adapter.size())

        // From b, next gives c with no programme chosen. Next again wraps round to a, and previous
        // from a goes back to c.
        viewModel.playerActionsListener.onAction(PlayerAction.TvPlayerAction.NextChannelAction)
        idle()
        assertEquals(TvPlayerManagerState(selectedChannelAndProgram = channels[2] to null), state())
        viewModel.playerActionsListener.onAction(PlayerAction.TvPlayerAction.NextChannelAction)
        idle()
        assertEquals(channels[0], state()?.selectedChannelAndProgram?.first)
        viewModel.playerActionsListener.onAction(PlayerAction.TvPlayerAction.PrevChannelAction)
        idle()
        assertEquals(channels[2], state()?.selectedChannelAndProgram?.first)
    }

    @Test
    fun aPickedProgrammePlaysLiveOrAsCatchupUnlessBlackedOutOrNotStarted() {
        viewModel.open(IpTvStreamData.IpTvCatchup(channels[1], CategoryItem("tv", CategoryType.TV), PlayerEpgEvent(past), 0L))
        idle()
        val opened = state()

        // Neither the future programme nor the blacked-out one changes the state, so the same
        // object stays. The toast value ends as the need_subscription string.
        viewModel.onEventClicked(future)
        viewModel.onEventClicked(blackedOut)
        idle()
        assertSame(opened, state())
        assertEquals(app.getString(R.string.need_subscription), viewModel.toastMessageObserver.value)

        // A finished programme plays as archive, and the current one plays live.
        viewModel.onEventClicked(past)
        idle()
        assertEquals(TvPlayerManagerState(archive = past), state())
        viewModel.onEventClicked(current)
        idle()
        assertEquals(TvPlayerManagerState(live = Unit), state())
    }

    @Test
    fun anEarlierPageLeavingAfterThePlayerOpensKeepsThePlayersCollapseReport() {
        // Taken from the Koin module set up in the constructor.
        val observer = org.koin.java.KoinJavaComponent.get<ActivityLifecycleObserver>(ActivityLifecycleObserver::class.java)
        // An anonymous PageViewModel whose leave() calls onCleared. It plays a page that is
        // cleared after the player has registered.
        val earlier = object : PageViewModel(observer) { fun leave() = onCleared() }
        earlier.currentPage(AppSatisticPage.PlayerTvFragment) {}
        var reported = false
        // The player registers its report after the earlier page. Clearing the earlier page must
        // not remove that report, so the app collapse still invokes it.
        viewModel.setCurrentPage { reported = true }
        earlier.leave()
        observer.onAppCollapsed?.invoke()
        assertTrue(reported)
    }
}
