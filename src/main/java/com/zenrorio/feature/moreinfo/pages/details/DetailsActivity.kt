/*
 * Hosts the details screen. It reads the intent extras and closes itself when they are missing.
 * Otherwise it places a DetailsFragment, built from those same extras, into R.id.placeholder.
 * After the extras are read, it observes the two LiveData streams of the Koin view model and
 * passes their values to the inherited showConnectionLostDialog and handleConnectionState
 * handlers. Channel selections start live playback through PlayerLauncher.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.os.Bundle
import app.epg.model.Channel2
import app.player.launch.PlayerLauncher
import com.zenrorio.serials.contentcard.model.Rating as RatingInfo
import app.vod.player.OttSignalStatusPresenter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityDetailsBinding
import com.zenrorio.feature.moreinfo.model.RatingParcel
import com.zenrorio.feature.router.NotificationReceiverActivity
import com.zenrorio.contentcard.model.Show as ItemMetadata
import notification.NotificationDialogController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DetailsActivity : NotificationReceiverActivity(R.layout.activity_details), KoinComponent {

    private val viewModel: OttSignalStatusPresenter by viewModel()
    private val binding: ActivityDetailsBinding by viewBinding(ActivityDetailsBinding::bind, R.id.placeholder)

    private val playerModel: NotificationDialogController by inject()

    /**
     * The getter returns the same injected instance on every access, so the base class and this
     * activity share one controller.
     */
    override val stateController: NotificationDialogController get() = playerModel

    override fun onChannelSelected(channel: Channel2) = openChannel(channel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readExtras()
        observeData()
    }

    private fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            checkShowExtra(extras)
            showFragment(extras)
        }
        else finish()
    }

    private fun checkShowExtra(bundle: Bundle) {
        if (!bundle.containsKey(DetailsFragment.KEY_SHOW))
            finish()
    }

    /**
     * The whole extras bundle becomes the fragment's arguments, and the returned value is the id
     * from FragmentTransaction.commit.
     */
    private fun showFragment(bundle: Bundle) : Int {
        val transaction = supportFragmentManager.beginTransaction()
        val newInstance = DetailsFragment.newInstance(bundle)
        return transaction.replace(R.id.placeholder, newInstance, DetailsFragment.TAG).commit()
    }

    private fun openChannel(channel: Channel2) {
        PlayerLauncher(this).playLiveChannel(channel)
    }

    private fun observeData() {
        viewModel.status.observe(this) { showConnectionLostDialog(it) }
        viewModel.statusSource.observe(this) { handleConnectionState(it) }
    }

    companion object Launcher {
        private val TAG = DetailsActivity::class.java.simpleName

        /**
         * Null source or current values become empty strings and votes pass through unchanged, so
         * source null with current "7.5" yields RatingParcel("", "7.5", votes). A null list stays
         * null, and bundle building is left to DetailsFragment.
         */
        fun buildArguments(
            show: ItemMetadata,
            ratings: List<RatingInfo>? = null,
            isVodFilm: Boolean = false,
            duration: Long? = null
        )
            = DetailsFragment.buildArguments(
            show,
            ratings?.map { RatingParcel(it.source.orEmpty(), it.current.orEmpty(), it.votes) },
            isVodFilm,
            duration
        )
    }

}
