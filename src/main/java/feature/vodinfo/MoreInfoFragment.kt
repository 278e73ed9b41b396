/*
 * Shows the VOD info card. On creation it gives the view model the object stored under
 * "infoObject", or one built from a "payload" movie, and fails if neither is present. Playing a
 * film starts the player at once, or, when a saved position is non-zero, first shows a two-action
 * dialog to continue or restart; the choice is sent as a statistic before the player opens. On
 * resume it marks the current page and sends the VOD action, and a refresh resets the adapter and
 * reloads the VOD id.
 */
package feature.vodinfo

import com.zenrorio.R
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.model.Mode
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import uiaction.UiAction

class MoreInfoFragment : MoreInfoBaseFragment() {

    /**
     * Reads through presenterLazy, so the Koin view model is created on first access rather than
     * when the fragment is constructed.
     */
    override val viewModel: VodMoreInfoViewModel
        get() = presenterLazy.value

    override val screenName: String = TAG
    private val presenterLazy: Lazy<VodMoreInfoViewModel> = viewModel()
    /**
     * The names are crossed: secondStep (1) becomes vodRowId and firstStep (2) becomes
     * personRowId.
     */
    private var secondStep = 1
    private var firstStep = 2

    override fun onFilmSelected(playerConfiguration: FilmWatchItem) {
        val contentId = playerConfiguration.contentId
        val streamUrl = playerConfiguration.streamUrl
        // Both the content id and the stream URL must be non-empty; otherwise the selection is
        // ignored and no stream is opened.
        if (!contentId.isNullOrEmpty() && !streamUrl.isNullOrEmpty()) {
            viewModel.openStream(streamUrl, contentId)
        }
    }

    override val vodRowId: Int get() = secondStep

    override val personRowId: Int get() = firstStep

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lookup order: a parcelable under "infoObject" first, then a Movie under "payload"
        // converted by fromBundle. If both are missing, or there are no arguments, creation fails
        // with IllegalArgumentException.
        viewModel.setVod(
            arguments?.let { BundleCompat.getParcelable(it, "infoObject", IMoreInfoBaseObjectVod::class.java) }
                ?: arguments?.fromBundle()
                ?: throw IllegalArgumentException("No info to show")
        )
    }

    private fun showContinueDialog(
        playerConfiguration: PlayerConfiguration,
        openPlayer: (playerConfiguration: PlayerConfiguration) -> Unit
    ) {
        // Registered again on every dialog under the same "requestKey", so each new registration
        // replaces the earlier listener for that key.
        setFragmentResultListener("requestKey") { _, bundle ->
            val result = bundle.getLong("bundleKey")
            // A configuration with an ad URL is reported as "avod", and one without is reported as
            // "watch".
            val actionId = if (playerConfiguration.adUrl.isNullOrEmpty())
                "watch"
            else
                "avod"
            if (result == -1L) {
                viewModel.sendStatistic(
                    UiAction.MelneNia(
                        playerConfiguration.metadataId,
                        actionId
                    )
                )
                openPlayer.invoke(playerConfiguration)

            } else {
                viewModel.sendStatistic(
                    UiAction.StartWatch(
                        playerConfiguration.metadataId,
                        actionId
                    )
                )
                // Mutates the passed configuration so the player starts from zero instead of the
                // saved position.
                playerConfiguration.position = 0L
                openPlayer.invoke(playerConfiguration)
            }
        }
        // Shown beside the card, on the manager that holds the listener above, so that its result reaches it.
        GuidedStepDialogFactory.Builder("requestKey", "bundleKey")
            .addAction(getString(R.string.continue_watching) + " " + playerConfiguration.formattedPosition, -1L)
            .addAction(
                getString(R.string.start_from_beginning),
                1L
            ).build().show(parentFragmentManager, "showWantContinueDialog")
    }

    override fun openPlayer(playerConfiguration: PlayerConfiguration) {
        val favoriteId = viewModel.getFavoriteId()
        // A saved position such as 120000 asks the user first, while 0 starts playing at once. The
        // favorite id is read before the dialog and passed to startPlayer on both paths.
        if (playerConfiguration.position != 0L) {
            showContinueDialog(playerConfiguration) {
                startPlayer(it, favoriteId)
            }
        } else {
            startPlayer(playerConfiguration, favoriteId)
        }
    }

    companion object Factory {
        private val TAG = MoreInfoFragment::class.java.simpleName

        /**
         * Copies the caller's entries into a new bundle, so later additions or removals in the
         * caller's bundle do not change the fragment's arguments.
         */
        fun newInstance(bundle: Bundle): MoreInfoFragment {
            val fragment = MoreInfoFragment()
            val arguments = Bundle()
            arguments.putAll(bundle)
            fragment.arguments = arguments
            return fragment
        }

        fun newInstance(payload: MoreInfoPayload.Movie): Fragment {
            val fragment = MoreInfoFragment()
            // Stored under "payload", the key that onCreate reads back through fromBundle.
            fragment.arguments = bundleOf("payload" to payload)
            return fragment
        }

        /**
         * Returns null when there is no Movie payload. Otherwise it keeps only the id, name and
         * vertical poster from it.
         */
        fun Bundle.fromBundle(): MoreInfoBaseObjectVod? {
            return BundleCompat.getParcelable(
                this, "payload", MoreInfoPayload.Movie::class.java
            )?.run {
                MoreInfoBaseObjectVod(
                    id = metadataId,
                    name = name,
                    verticalPosterUrl = verticalPosterUrl,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.currentPage(Mode.Fourth)
        viewModel.sendVodAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshAfterConnection()
    }

    override fun onResumeRefresh() {
        resetAdapter()
        // Clears the adapter before asking the view model to reload the VOD id.
        viewModel.refreshVodId()
    }
}
