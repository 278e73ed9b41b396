/*
 * Hosts a full-screen player. onCreate reads an ActivityPlayerPayload from the intent extras and,
 * on first creation only, adds either a live/catch-up TV fragment or a VOD fragment into
 * R.id.frame. Back presses and key events go first to the all-episodes fragment when it is
 * present, then to the player fragment, and otherwise fall back to leaving the screen or to
 * default dispatch. Leaving opens the main screen on the TV page when this activity is the task
 * root, or just finishes otherwise. A serial emitted by the view model leads to the more-info
 * screen, and a companion flag tracks whether an instance is resumed.
 */
package com.zenrorio.feature.player

import android.content.Intent
import android.os.Bundle
import android.util.Size
import android.view.KeyEvent
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.common.android.PayloadBundler
import by.kirich1409.viewbindingdelegate.viewBinding
import app.categories.ChannelsProvider
import app.tvguide.category.CategoryItems
import com.zenrorio.R
import com.zenrorio.databinding.ActivityPlayerBinding
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.router.NotificationReceiverActivity
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.tvguide.ui.interfaces.OnBackPressedListener
import app.epg.model.Channel2
import host.PlayerOpenerHost
import app.player.launch.PlayerLauncher
import app.channels2.StreamDataMapper
import app.moreinfo.AllEpisodesFragment
import app.moreinfo.MoreInfoViewModel
import notification.NotificationDialogController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.zenrorio.feature.player.OnKeyEventListener as KeyEventHandler
import app.statistics.StatisticsRepository
import timber.log.Timber

class ActivityPlayer :
    NotificationReceiverActivity(R.layout.container),
    PlayerOpenerHost {

    /**
     * Does not swap the fragment here; PlayerLauncher is handed the channel to start live
     * playback.
     */
    override fun onChannelSelected(channel: Channel2) {
        playChannel(channel)
    }

    val binding: ActivityPlayerBinding by viewBinding(ActivityPlayerBinding::bind, R.id.content)

    private val playerRepository: NotificationDialogController by inject()
    private val channelRepository: ChannelsProvider by inject()
    private val controllerRepository: StatisticsRepository by inject()
    private val playerViewModel: MoreInfoViewModel by viewModel()

    /**
     * Registered while the activity is being constructed, since registerForActivityResult must run
     * before the activity reaches STARTED. The callback is empty, so any result is discarded.
     */
    override val playerActivityResultRegistry: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Set only in runVodPlayer, so it stays null for TV playback and after a recreation
     * (choosePlayer is skipped then); in those cases finishOrNavigateToMoreInfo always starts a
     * new more-info screen.
     */
    private var opener: PlayerOpenerHost.PlayerOpener? = null

    /**
     * Exposes the same injected controller instance as playerRepository.
     */
    override val stateController: NotificationDialogController
        get() = playerRepository

    private fun findPlayerFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.frame)
    }

    companion object : PayloadBundler<ActivityPlayerPayload>(ActivityPlayerPayload::class.java) {

        /**
         * Lives in the companion, so one flag is shared by every instance; with two player
         * activities the most recent onPause or onResume decides what isPlayerActive returns.
         */
        private var isResumed = false

        fun isPlayerActive(): Boolean = isResumed

        enum class OpenerScreen {
            MORE_INFO_SCREEN
        }
    }

    private fun choosePlayer(payload: ActivityPlayerPayload) {
        Timber.d("choosePlayer() called with: payload = $payload")
        when (payload) {
            is ActivityPlayerPayload.ActivityPlayerPayloadTV -> runTvPlayer(payload)
            is ActivityPlayerPayload.ActivityPlayerPayloadVOD -> runVodPlayer(payload)
        }
    }

    private fun finishOrNavigateToMain() {
        Timber.d("finishOrNavigateToMain() called isTaskRoot = $isTaskRoot")
        // Example: opened from a notification as the only activity in the task, isTaskRoot is
        // true, so main is started on Pages.TV instead of leaving an empty task.
        if (isTaskRoot) {
            val mainIntent = Intent(this, ActivityMain::class.java)
            mainIntent.putExtras(ActivityMain.toBundle(Pages.TV))
            startActivity(mainIntent)
            finishAfterTransition()
        } else {
            finish()
        }
    }

    private fun finishOrNavigateToMoreInfo(serial: MoreInfoPayload.Serial) {
        Timber.d("finishOrNavigateToMoreInfo: serial: $serial")
        // Return to the existing "more info" screen when it opened the player
        if (!isTaskRoot && PlayerOpenerHost.PlayerOpener.MORE_INFO_SCREEN == opener) {
            finish()
        } else {
            // Reached when this is the task root or the player was not opened from more info; a
            // fresh more-info screen is built for the serial.
            val mainIntent = Intent(this, ActivityMoreInfo::class.java)
            mainIntent.putExtras(ActivityMoreInfo.newBundle(serial))
            startActivity(mainIntent)
            finishAfterTransition()
        }

    }

    private fun playChannel(channel: Channel2) {
        PlayerLauncher(this).playLiveChannel(channel)
    }

    private fun runTvPlayer(payload: ActivityPlayerPayload.ActivityPlayerPayloadTV) {
        Timber.d("runTvPlayer $payload")
        // Report the player frame size once the frame has been laid out
        val frame = binding.playerFrame
        // When the frame is already laid out with no pending layout, its width and height are
        // valid now; otherwise the listener waits for the next layout pass and removes itself
        // first, so the size is reported once.
        if (frame.isLaidOut && !frame.isLayoutRequested) {
            frame.run { controllerRepository.setPlayerSize(Size(frame.width, frame.height)) }
        } else {
            frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    frame.removeOnLayoutChangeListener(this)
                    frame.run { controllerRepository.setPlayerSize(Size(frame.width, frame.height)) }
                }
            })
        }

        val epgEvent = payload.epgEvent
        // With a null channel no fragment is added and the frame stays empty; back then goes
        // straight to finishOrNavigateToMain.
        payload.channel?.let { channel: Channel2 ->
            val categoryItem = payload.categoryItem
                ?: CategoryItems.orDefault(channelRepository.findCategoryItemForChannel(channel))

            // A present EPG event selects catch-up playback of that event, passing 0L as the last
            // argument; no event selects live playback.
            val event = if (epgEvent != null) {
                IpTvStreamData.IpTvCatchup(channel, categoryItem, epgEvent, 0L)
            } else {
                IpTvStreamData.IpTvLive(channel, categoryItem, null)
            }

            val fragment = StreamDataMapper.createTvPlayer(event)
            Timber.d("add a new fragment of class: ${fragment.javaClass.simpleName}")
            supportFragmentManager
                .beginTransaction()
                .add(R.id.frame, fragment)
                .commit()
        }
    }

    private fun runVodPlayer(payload: ActivityPlayerPayload.ActivityPlayerPayloadVOD) {
        Timber.d("runVodPlayer $payload")
        val streamData = payload.streamData
        // Any other stream type cannot be played here, so the screen is left immediately.
        if (streamData !is VodStreamData) {
            finishOrNavigateToMain()
            return
        }
        opener = payload.opener
        Timber.d("runVodPlayer: opener: $opener")
        val playerFragment = StreamDataMapper.createVodPlayer(streamData)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.frame, playerFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: Bundle? = intent.extras
        val payload = args?.let { fromBundle(it) }
        Timber.d("onCreate: ActivityPlayerPayload = $payload \n\nhas savedInstance is null: ${savedInstanceState == null}")
        // Missing extras or an unreadable payload leave the screen; the early return also skips
        // registering the back, result and serial handlers.
        if (payload == null) {
            return finishOrNavigateToMain()
        }
        // After a recreation the fragment manager restores the player fragment itself, so adding
        // it again would stack a second player in R.id.frame.
        if (savedInstanceState == null) {
            choosePlayer(payload)
        }

        // Order matters: the all-episodes fragment consumes back first, then the player fragment,
        // and only when both decline does the screen close.
        onBackPressedDispatcher.addCallback(this) {
            val allEpisodesFragment =
                supportFragmentManager.findFragmentByTag(AllEpisodesFragment.TAG) as? OnBackPressedListener

            if (allEpisodesFragment?.onBackPressed() == true) {
                return@addCallback
            }

            // R.id.frame may hold no fragment, or one that does not implement
            // OnBackPressedListener; then back leaves the screen.
            val playerFragment = findPlayerFragment() as? OnBackPressedListener

            if (playerFragment?.onBackPressed() == true) {
                return@addCallback
            }

            finishOrNavigateToMain()
        }

        // Any fragment that posts a result under this literal key closes the player by the same
        // path as back.
        supportFragmentManager.setFragmentResultListener(
            "VodPlayerFragment.REQUEST_CLOSE_PLAYER_KEY", this@ActivityPlayer
        ) { _, _ -> finishOrNavigateToMain() }

        // Observed with this activity as lifecycle owner, so a serial is delivered only while the
        // activity is at least started.
        playerViewModel.serial.observe(this) { serial ->
            finishOrNavigateToMoreInfo(serial)
        }

    }

    override fun onPause() {
        super.onPause()
        Companion.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        Companion.isResumed = true

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Timber.d("onKeyEvent, $event")
        // Logs the focused view once per key release, which helps trace focus moves.
        if (event.action == KeyEvent.ACTION_UP) {
            Timber.d(currentFocus?.toString())
        }
        // The all-episodes fragment from 'More Info' takes priority over the player fragment
        val moreInfoHandler =
            supportFragmentManager.findFragmentByTag(AllEpisodesFragment.TAG) as? KeyEventHandler
        val playerHandler = findPlayerFragment() as? KeyEventHandler
        // Only one handler is asked: while the all-episodes fragment is present, the player
        // fragment never sees the event, even when the first one returns false. With no handler,
        // or when it declines, the default activity dispatch runs.
        var handled = (moreInfoHandler ?: playerHandler)?.onKeyEvent(event) ?: false

        if (!handled) {
            handled = super.dispatchKeyEvent(event)
        }
        Timber.d("dispatchKeyEvent: $handled")
        return handled
    }
}
