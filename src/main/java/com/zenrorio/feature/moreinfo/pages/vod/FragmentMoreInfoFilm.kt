/*
 * Backs a more-info screen for a single film: it works out which item to show from its arguments,
 * hands that to its view model, and turns play requests into player launches. The base object is
 * read in onCreate, either from the arguments directly or from a Movie payload, and stored on the
 * view model before any data is requested. When a saved watch position exists, a two-action dialog
 * asks whether to continue or restart. The dialog result comes back through a fragment result
 * listener, which sends a statistic and then opens the player. A custom item decoration spaces the
 * rows of the vertical grid.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class FragmentMoreInfoFilm : BaseFragmentMoreInfoVod() {
    companion object {
        private const val TAG = "FragmentMoreInfoFilm"

        /**
         * Copies every entry of the given bundle into a new Bundle, so later edits to the caller's
         * bundle do not reach these arguments.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoFilm {
            return FragmentMoreInfoFilm().apply {
                arguments = Bundle().apply { putAll(bundle) }
            }
        }

        const val RECOMMENDATIONS_ROW_POSITION = 2

        private const val PAYLOAD = "payload"

        /**
         * Stores the payload under PAYLOAD, the same key openBundle reads back when
         * toMoreInfoObject yields nothing.
         */
        fun newInstance(payload: MoreInfoPayload.Movie): Fragment = FragmentMoreInfoFilm().apply {
            arguments = bundleOf(PAYLOAD to payload)
        }

        /**
         * Returns null when no Movie payload is stored under PAYLOAD; otherwise builds the base
         * object from the payload's metadataId, name and vertical poster URL.
         */
        fun Bundle.openBundle(): MoreInfoBaseObjectVod? =
            getParcelable<MoreInfoPayload.Movie>(PAYLOAD)?.let {
                MoreInfoBaseObjectVod(
                    it.metadataId,
                    it.name,
                    it.verticalPosterUrl
                )
            }

        /**
         * Action ids for the continue dialog. The result listener treats only -1 as "continue";
         * every other value restarts from zero.
         */
        const val DIALOG_CONTINUE_KEY = -1L
        const val DIALOG_WATCH_KEY = 1L

        const val PERSONS_ROW_POSITION = 1
    }

    override val logTag = TAG

    override val viewModel: FragmentMoreInfoFilmViewModel by viewModel()

    override val logger by inject<Logger>()

    override var recommendationRowPosition = RECOMMENDATIONS_ROW_POSITION

    /**
     * The listener is registered before the dialog is shown, so the dialog's result under
     * requestKey is caught. Registering again with the same key replaces the earlier listener.
     */
    private fun showWantContinueDialog(
        playerConfiguration: PlayerConfiguration,
        openPlayer: (PlayerConfiguration) -> Unit
    ) {
        val requestKey = "requestKey"
        val bundleKey = "bundleKey"

        setFragmentResultListener(requestKey) { _, bundle ->
            val result = bundle.getLong(bundleKey)
            if (result == DIALOG_CONTINUE_KEY) {
                // The continue statistic is tagged "watch" when the configuration has no ad URL,
                // and "avod" when it has one.
                viewModel.sendStatistic(
                    MoreInfoVodStatistic.MelneNia(
                        playerConfiguration.metadataId, if (playerConfiguration.adUrl.isNullOrEmpty()) {
                            "watch"
                        } else {
                            "avod"
                        }
                    )
                )
                openPlayer.invoke(playerConfiguration)
            } else {
                viewModel.sendStatistic(MoreInfoVodStatistic.StartWatch(playerConfiguration.metadataId))
                // watch from the beginning
                playerConfiguration.position = 0
                openPlayer.invoke(playerConfiguration)
            }

        }
        GuidedStepDialogFactory.Builder(requestKey, bundleKey)
            .addAction(
                getString(R.string.continue_btn_ok) + " ${playerConfiguration.formattedPosition}",
                DIALOG_CONTINUE_KEY
            )
            .addAction(getString(R.string.continue_btn_start), DIALOG_WATCH_KEY)
            .build().show(parentFragmentManager, "showWantContinueDialog")
        logd("CONTINUE_WATCH: showWantContinueDialog: ", tag = TAG)
    }

    override fun checkForMelneNiaAndStartPlay(playerConfiguration: PlayerConfiguration) {
        logd(
            "CONTINUE_WATCH: checkForMelneNiaAndStartPlay: ", tag = TAG
        )
        // A non-zero saved position asks the user first; a position of 0 opens the player
        // directly, with no dialog.
        if (playerConfiguration.position != 0L) {
            showWantContinueDialog(playerConfiguration) {
                openPlayer(it)
            }
        } else {
            openPlayer(playerConfiguration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments are tried in order: first toMoreInfoObject, then the Movie payload. With
        // neither, or with no arguments at all, creation fails with IllegalArgumentException.
        val moreInfoObject = arguments?.let {
            it.toMoreInfoObject() as IMoreInfoBaseObjectVod?
        } ?: arguments?.openBundle() ?: throw IllegalArgumentException("No info to show")

        // The view model's loadData and refreshActions do nothing while this is null, so it has to
        // be set before loading starts.
        viewModel.moreInfoVodBaseData = moreInfoObject
    }

    override fun onResume() {
        super.onResume()
        with(viewModel) {
            currentPage(AppSatisticPage.MoreInfoVodFragment)
            sendScreenOpened()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemDecoration = VerticalSpaceItemDecoration(
            resources.getDimensionPixelSize(R.dimen.series_row_top_margin)
        )
        binding.moreInfoVerticalGrid.addItemDecoration(itemDecoration)

        refreshData()
    }

    /**
     * Nothing happens unless both contentId and streamUrl are non-empty. Otherwise the view model
     * posts a new watch item for that stream and content id.
     */
    override fun openPlayer(playerConfiguration: FilmWatchItem) {
        val contentId = playerConfiguration.contentId
        val streamUrl = playerConfiguration.streamUrl
        if (!contentId.isNullOrEmpty() && !streamUrl.isNullOrEmpty()) {
            viewModel.openPlayerForStreamUrl(streamUrl, contentId)
        }
    }

    override fun refreshOnResume() {
        // The buttons are cleared first, then the actions are reloaded for the current id.
        clearButtons()
        viewModel.refreshActions()
    }

    /**
     * Only the bottom offset is set. Adapter position 0 gets the full height and later rows get
     * half of it: with 24 px, the first row gets 24 and the rest get 12. A view without an adapter
     * position (-1) also gets the full height.
     */
    class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            outRect.bottom = if (parent.getChildAdapterPosition(view) >= 1) {
                verticalSpaceHeight / 2
            } else {
                verticalSpaceHeight
            }
        }
    }

    override var personsRowPosition: Int = 1

}
