/*
 * Hosts the main tabbed screen. It builds a header strip of pages and sends each page selection
 * through the injected router. The selected page is saved and restored when the activity is
 * recreated. Back moves to the recommendation page first and only finishes from there, while
 * Escape finishes at once. A parental-control result is shown through the router; a plain OK
 * result is kept as a pending sync event, which onResume applies to the TV tab before it
 * subscribes the view model. Focus is pushed onto a stack on pause and popped back on resume.
 */
package com.zenrorio.feature.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityLeanbackAllBinding
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.router.FeatureRouter
import com.zenrorio.feature.router.NotificationReceiverActivity
import com.zenrorio.feature.router.PageTabLayout
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.router.TabLayoutImpl
import com.zenrorio.feature.vod.model.SyncEvent
import app.epg.model.Channel2 as Channel
import app.epg.model.ScheduledItem
import app.extensions.asContext
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import app.parental.ParentalLauncherHost
import notification.NotificationDialogController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.common.android.PayloadBundler
import app.playback.getSyncEventFrom
import app.player.launch.PlayerLauncher
import statistics.StatisticSender
import app.navigation.TabSelector
import app.tornetro.ui.TvodViewModel

/**
 * The layout passed to the base class holds the header tab strip and the content view that the
 * binding below attaches to.
 */
class ActivityMain : NotificationReceiverActivity(R.layout.rows_fragment), KoinComponent, ParentalLauncherHost,
    TabSelector, IActivityMain {

    override val stateController: NotificationDialogController by inject()

    /**
     * When there is no tab layout, the selected page is null, so the first branch runs and does
     * nothing. In that case Back neither switches tabs nor finishes.
     */
    private fun navigateHomeOrExit() {
        with(tabLayout?.getCurrentSelectedPage()) {
            if (this != Pages.RecommendationShowcase) {
                tabLayout?.setCurrentSelected(Pages.RecommendationShowcase)
            } else if (this == Pages.RecommendationShowcase && !isFinishing) {
                finish()
            }
        }
    }

    /**
     * The router is resolved lazily, on first use, with this activity's fragment manager and
     * context as injection parameters.
     */
    private val navigator: FeatureRouter by inject { parametersOf(supportFragmentManager, asContext()) }

    private val statisticSender: StatisticSender by inject()

    private val mainViewModel: TvodViewModel by viewModel()

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started. Whatever the result code, the callback ends with navigator.goBack().
     */
    override val parentalLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When the extras are missing or hold no parcelable under the key, the chain yields
            // null and the Error result is shown instead.
            if (it.resultCode == ParentalControlResult.resultCode) {
                it.data?.extras
                    ?.let { extras ->
                        BundleCompat.getParcelable(
                            extras,
                            "ParentalControlResult.KEY",
                            ParentalControlResult::class.java
                        )
                    }
                    ?.let { result ->
                        Log.d(TAG, "onActivityResult ParentalControlResult: $result")
                        navigator.showParentalControl(result)
                    }
                    ?: navigator.showParentalControl(ParentalControlResult.Error)
            } else if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val bundle = it.data!!.extras
                pendingSyncEvent = bundle.getSyncEventFrom()
            }
            navigator.goBack()
        }

    val binding: ActivityLeanbackAllBinding by viewBinding(ActivityLeanbackAllBinding::bind, R.id.content)

    /**
     * Set in onStart and cleared in onResume once the selected tab has been given focus, so
     * re-focusing the tab happens once per start.
     */
    private var needsFocusRestore = false

    private var tabLayout: PageTabLayout? = null

    private var pendingSyncEvent: SyncEvent? = null

    /**
     * Entries may be null when nothing had focus at pause time.
     */
    private val focusStack = mutableListOf<View?>()

    override fun onChannelSelected(channel: Channel) = playChannel(channel)

    override fun onStateRetry() = navigator.goBack()


    override fun selectTab(tabPosition: Pages) {
        tabLayout?.setCurrentSelected(tabPosition)
    }

    /** The pages' name for [selectTab]. */
    override fun setCurrentTab(tabPosition: Pages) = selectTab(tabPosition)

    /** Phoenix's category depth; the current tabs keep none. */
    override fun setCategoriesDepth(depth: Int) = Unit

    /**
     * Escape finishes the activity only on key-up. Its key-down, and every other key, go to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        Log.v(TAG, "dispatchKeyEvent: ${binding.content.findFocus()} ")


        when (event.keyCode) {
            KeyEvent.KEYCODE_ESCAPE -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (!isFinishing) {
                        finish()
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        onBackPressedDispatcher.addCallback(this) {
            navigateHomeOrExit()
        }

        // FLAG_SECURE keeps the window's content out of screenshots and off displays that are not
        // secure.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // The tabs and their listener are set up before any tab is selected, so a listener is
        // already in place when the initial page is chosen.
        setupTabs()
        setupPageListener()
        if (savedInstanceState == null) {
            // fromBundle comes from the companion's PayloadBundler. With no extras, or when
            // nothing is read from them, the screen opens on RecommendationShowcase.
            val initialTabPage: Pages = intent.extras?.let {
                fromBundle(it)
            } ?: Pages.RecommendationShowcase

            Log.d(TAG, "onCreate: initialTabPage = $initialTabPage")
            selectTab(initialTabPage)
        } else {
            // Holds the page ordinal saved in onSaveInstanceState. The -1 default means nothing
            // was saved, for example when there was no tab layout, and then focus is left alone.
            val storedPageIndex = savedInstanceState.getInt("ActivityMain.initialPage", -1)
            if (storedPageIndex > -1) {
                tabLayout?.focusIndex(storedPageIndex)
            }
        }
        mainViewModel.error.observe(this) { stateMachine.show(it!!, this) }
        mainViewModel.contentId.observe(this) {
            Toast.makeText(
                this,
                it,
                Toast.LENGTH_SHORT
            ).show()
        }
        mainViewModel.status.observe(this) { showConnectionLostDialog(it!!) }
        mainViewModel.statusSource.observe(this) { handleConnectionState(it!!) }
    }


    override fun onPause() {
        super.onPause()
        // May be null when no view has focus. The null is still pushed, so each pause is matched
        // by one pop on resume.
        val focused = currentFocus
        focusStack.add(focused)
        // Paired with subscribe() in onResume, so the view model only listens while the activity
        // is in the foreground.
        mainViewModel.dispose()
    }

    override fun onResume() {
        // The popped view requests focus after the selected tab does, so it wins when both exist.
        // Example: pause with a poster focused, stack [poster]; resume focuses the tab, then the
        // poster, leaving the stack empty.
        val view = popFocusedView()
        if (tabLayout?.currentSelected != null && needsFocusRestore) {
            tabLayout?.currentSelected?.requestFocus()
            needsFocusRestore = false
        }
        view?.requestFocus()
        super.onResume()
        // A pending event is handled at most once and then cleared, even when handleSyncEvent
        // ignores it.
        pendingSyncEvent?.let {
            handleSyncEvent(it)
        }
        pendingSyncEvent = null
        mainViewModel.subscribe()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentPage = tabLayout?.getCurrentSelectedPage()
        if (currentPage != null) {
            outState.putInt("ActivityMain.initialPage", currentPage.ordinal)
        }
    }

    override fun onStart() {
        super.onStart()
        needsFocusRestore = true
    }

    /** Takes back the view that had focus when the activity was last paused. */
    private fun popFocusedView(): View? {
        return if (focusStack.isNotEmpty()) {
            val view = focusStack[focusStack.size - 1]
            focusStack.remove(view)
            view
        } else {
            null
        }
    }

    private fun setupTabs() {
        // Pages are set only when the header is a TabLayoutImpl. Any other PageTabLayout keeps
        // whatever pages it already has.
        tabLayout = findViewById<View>(R.id.header) as PageTabLayout?
        (tabLayout as? TabLayoutImpl?)?.apply {
            val settingsPages = Pages.Settings()
            setPages(
                Pages.RecommendationShowcase,
                Pages.TV,
                Pages.VodShowcase,
                Pages.SerialsShowcase,
                Pages.Kids,
                Pages.CollectionsShowcase,
                Pages.Filters,
                Pages.Search,
                settingsPages,
            )
        }
    }

    private fun handleSyncEvent(event: SyncEvent) {
        // Events are acted on only while the TV tab is selected. On any other tab the event is
        // dropped, because onResume clears it afterwards.
        if (tabLayout?.getCurrentSelectedPage() == Pages.TV) {
            tabLayout?.currentSelected?.requestFocus()
            // An event without a channel only re-focuses the TV tab.
            event.channel?.let { channel ->
                openArchive(event.categoryId, channel, event.epgEvent)
            }
        }
    }


    private fun playChannel(currentChannel: Channel) {
        // Passing parentalLauncher sends the player's result back into the callback above, which
        // can set pendingSyncEvent.
        val launcher = PlayerLauncher(this)
        launcher
            .openChannelEntry(
                currentChannel,
                resultActivityLauncher = parentalLauncher
            )
    }


    private fun openArchive(
        categoryId: String,
        currentChannel: Channel,
        it: ScheduledItem?,
    ) {
        navigator.navigate(
            categoryId,
            currentChannel,
            it
        )
    }


    private fun setupPageListener() {
        tabLayout?.onPageSelectedListener = object : PageTabLayout.OnPageSelectedListener {
            override fun onPageSelected(newPage: Pages) {
                Log.d(TAG, "onPageSelected() called with: newPage = $newPage")
                // Filters is the only page that also sends a statistics event. Every page, Filters
                // included, is then opened through the router.
                when (newPage) {
                    is Pages.Filters -> {
                        statisticSender.send(
                            FiltrationEvent.ParameterizedFiltrationEvent.UiFiltersButtonPressed(
                                source = FilterCategory.HOME_SCREEN
                            )
                        )
                    }
                    else -> {}
                }
                navigator.openPage(newPage)
            }
        }
    }

    /**
     * Inheriting PayloadBundler<Pages> gives the companion the fromBundle used in onCreate to read
     * the start page from the launch intent.
     */
    companion object : PayloadBundler<Pages>(Pages::class.java) {

        private val TAG = ActivityMain::class.java.simpleName

        /**
         * Writable only from inside this class.
         */
        var isTabsEnabled: Boolean = true
            private set

        /** The TV guide opens a programme's card, not the player, on a channel without signal. */
        var OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST = true
    }

}
