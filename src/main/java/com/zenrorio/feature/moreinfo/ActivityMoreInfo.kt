/*
 * Shows a details screen by placing one fragment, built from the launching intent's extras, into
 * the fragment container, and it finishes at once when there are no extras. The view model's
 * LiveData streams feed toasts, error dialogs and connection-state handling. The subscribed flag
 * is set on resume and cleared on pause. Back handling changes with the lifecycle: a
 * cancel-and-finish callback is registered in onCreate, while backCallback is added on each resume
 * and removed on each pause, so it takes precedence only while the activity is resumed.
 */
package com.zenrorio.feature.moreinfo

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import com.zenrorio.tools.helpers.ActivityPayloadCompanion
import by.kirich1409.viewbindingdelegate.viewBinding
import app.epg.model.Channel2 as Channel
import com.zenrorio.R
import com.zenrorio.databinding.ActivityMoreInfoBinding
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.router.NotificationReceiverActivity
import com.zenrorio.feature.router.Pages
import app.player.launch.PlayerLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.screen.ScreenRefreshable
import notification.NotificationDialogController as StatusObserver
import app.dialog2.ErrorDialog
import app.dialog2.ErrorDisplay
import app.viewmodel2.MoreInfoFragmentFactory
import app.viewmodel2.TvodViewModel

class ActivityMoreInfo : NotificationReceiverActivity(R.layout.activity_more_info), KoinComponent {
    companion object : ActivityPayloadCompanion<MoreInfoPayload>(MoreInfoPayload::class.java) {

        private val TAG = ActivityMoreInfo::class.java.simpleName
    }

    private val fragmentHelper = MoreInfoFragmentFactory()

    /**
     * The binding is bound to the fragment container view, not to the activity's root layout.
     */
    private val binding: ActivityMoreInfoBinding by viewBinding(ActivityMoreInfoBinding::bind, R.id.fragment_container)

    private val viewModel by viewModel<TvodViewModel>()
    private val player by inject<StatusObserver>()
    private val errorNotifier: ErrorDisplay = ErrorDialog()


    /**
     * The injected observer serves as the state controller that the base activity reads.
     */
    override val stateController: StatusObserver
        get() = player

    override fun onChannelSelected(channel: Channel) {
        collectChannel(channel)
    }

    /**
     * On release of the Back key, the current fragment is told first if it is ScreenRefreshable.
     * The event then still goes through normal dispatch, so the back callbacks run as usual. If no
     * fragment is present, the type check simply fails.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            supportFragmentManager.findFragmentById(R.id.fragment_container).let {
                if (it is ScreenRefreshable) {
                    it.onBackKeyUp()
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) {
            setResult(RESULT_CANCELED)
            finish()
        }
        // After recreation the FragmentManager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment()
        }
        viewModel.confirmationLive.observe(this) { showToast(it) }
        viewModel.orderLive.observe(this) { showError(it) }
        viewModel.statusSource.observe(this) { handleConnectionState(it) }
    }

    /**
     * When open yields no payload from the extras, the raw bundle is passed to the factory
     * instead.
     */
    private fun initFragment() {
        intent.extras?.let { bundle ->
            open(bundle)?.let { payload ->
                showMoreInfoFragment(payload)
            } ?: showFragment(bundle)
        } ?: run {
            finish()
        }
    }


    private fun showMoreInfoFragment(payload: MoreInfoPayload) {
        val fragment = fragmentHelper.createFragment(payload)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                fragment,
                "MoreInfo"
            )
            .commit()
    }


    /**
     * Returns the id that commit gives the transaction; the only caller ignores it.
     */
    private fun showFragment(it: Bundle): Int {
        val fragment = fragmentHelper.createFragmentFromBundle(it)
        return supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                fragment,
                "MoreInfo"
            )
            .commit()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    private fun collectChannel(channel: Channel) {
        PlayerLauncher(this).openChannelEntry(channel)
    }

    private fun showError(errorText: String) {
        errorNotifier.showError(errorText, this)
    }

    /**
     * Removing backCallback while paused leaves the onCreate callback, which cancels the result
     * and finishes, as the active back handler.
     */
    override fun onPause() {
        super.onPause()
        viewModel.setSubscribed(false)
        backCallback.remove()
    }

    /**
     * The dispatcher calls the most recently added enabled callback, so this one overrides the
     * onCreate callback until the next pause.
     */
    override fun onResume() {
        super.onResume()
        viewModel.setSubscribed(true)
        onBackPressedDispatcher.addCallback(backCallback)
    }


    /**
     * When this activity is the task root, finishing would leave no screen behind it, so the main
     * screen is opened instead.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isTaskRoot) {
                openMainScreen()
            } else {
                finish()
            }
        }
    }







    /**
     * The payload decides the landing page: a Serial with withoutSeasons == true goes to
     * VodShowcase, and a Serial with false or null goes to SerialsShowcase. A Movie goes to
     * VodShowcase. A missing or other payload falls back to RecommendationShowcase.
     */
    private fun openMainScreen() {
        val intent = Intent(this, ActivityMain::class.java)
        val payload = this.intent.extras?.let { open(it) }
        intent.putExtras(
            ActivityMain.toBundle(
                when(payload){
                    is MoreInfoPayload.Serial -> if (payload.withoutSeasons==true) Pages.VodShowcase else Pages.SerialsShowcase
                    is MoreInfoPayload.Movie -> Pages.VodShowcase
                    else -> Pages.RecommendationShowcase
                }
            )
        )
        startActivity(intent)
        finishAfterTransition()
    }


    private fun showToast(toastText: String) {
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show()
    }
}
