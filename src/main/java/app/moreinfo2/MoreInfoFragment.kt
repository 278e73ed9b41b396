/*
 * Shows one program's details and drives its playback. Once the view exists, each LiveData stream
 * of DetailsViewModel is routed to one UI step: loaded data binds description, extra info, poster
 * and action availability, action lists become buttons wired for D-pad focus, a player
 * configuration launches playback, and a details item opens DetailsActivity. Button presses do not
 * play anything directly; they start a parental check whose PIN result returns to the view model
 * through onParentalResult. The current event comes from arguments read in onLoadArguments, and
 * content is reloaded whenever the connection source reports ONLINE.
 */
package app.moreinfo2

import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.tv.programs.CatchupAction as ButtonAction
import com.zenrorio.contentcard.model.Show as ItemMetadata
import app.model.Mode
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import app.viewmodel2.BaseDetailsFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.common.serialization.Item
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramObject
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.vod.model.DTORating
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.BundleCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

open class MoreInfoFragment : BaseDetailsFragment(), KoinComponent {

    companion object {
        /**
         * The bundle becomes the fragment arguments; onLoadArguments looks in a bundle for an
         * IMoreInfoProgramObject under the key "infoObject".
         */
        fun newInstance(bundle: Bundle): MoreInfoFragment {
            val fragment = MoreInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    protected val viewModel: DetailsViewModel by viewModel()

    /**
     * Insertion order matters because setActionButtons treats the first and last entries as the
     * ends of the focus row. An action seen again replaces its button but keeps its original
     * position, and entries from earlier calls stay in the map.
     */
    private val actionButtons = LinkedHashMap<Action, Button>()

    private fun buildPlayerIntent(data: PlayerConfiguration): Intent? {
        // The activity is preferred as the context, with requireContext as the fallback when the
        // fragment is not attached to one.
        val fetcher = PlayerPrepareUtil(activity ?: requireContext())
        // Without stream data no intent is built, and startPlayer opens ActivityRalnoRa instead.
        val streamData = fetcher.prepareStreamObject(data) ?: return null
        return Intent(
            context,
            ActivityPlayer::class.java
        ).run {
            putExtras(
                ActivityPlayer.toBundle(
                    ActivityPlayerPayload.ActivityPlayerPayloadVOD(
                        streamData
                    )
                )
            )
        }
    }

    private fun showExpired(message: String) {
        // Turning off focus as well as clicks keeps D-pad navigation from landing on WATCH. If no
        // WATCH button exists, only the error is shown.
        actionButtons[ButtonAction.WATCH]?.apply {
            isFocusableInTouchMode = false
            isFocusable = false
            isClickable = false
            isEnabled = false
        }
        showError(Throwable(message), true)
    }

    // resource ids
    override val titleLayoutId: Int get() = 2131231421
    /**
     * The empty layout uses the same id as the title layout.
     */
    override val emptyLayoutId: Int get() = 2131231421
    override val contentLayoutId: Int get() = 2131624096

    open fun playContent(isTrailer: Boolean) {
        // Playback itself starts only when getConfigLive emits a configuration, which is handled
        // by startPlayer.
        viewModel.checkParentalControl(isTrailer)
    }

    /**
     * The cast throws ClassCastException for any Action that is not a CatchupAction.
     */
    override fun getButtonText(action: Action): String? = when (action as ButtonAction) {
        ButtonAction.WATCH -> getString(2131951673)
        ButtonAction.TRAILER -> getString(2131952586)
        ButtonAction.NONE -> null
    }

    protected open fun bindPlayButton() {
        // The click only asks the view model for the details item; DetailsActivity opens when
        // getDetailsItemLive emits and openDetails runs.
        clickableView?.setOnClickListener { viewModel.updateDetailsItem() }
    }

    override fun onActionSelected(action: Action) {
        when (action) {
            // Any other action, including NONE, is ignored.
            ButtonAction.WATCH -> playContent(false)
            ButtonAction.TRAILER -> playContent(true)
            else -> {
            }
        }
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    protected open fun openDetails(detailsItem: DetailsViewModel.DetailsItem) {
        val intent = Intent(context, DetailsActivity::class.java).apply {
            putExtras(DetailsActivity.buildArguments(detailsItem.show))
        }
        startActivity(intent)
    }

    protected open fun refreshData() {
        // Runs on every onLoadSuccess, before the result is bound.
        viewModel.updateActions()
    }

    private fun setActionButtons(actions: List<Action>?) {
        // Actions for which createActionButton returns null are dropped. A null list adds nothing,
        // but the existing buttons are still laid out again.
        actions?.mapNotNull { action -> createActionButton(action)?.let { button -> button to action } }
            ?.forEach { actionButtons[it.second] = it.first }

        val buttons = actionButtons.values

        if (buttons.isNotEmpty()) {
            // Pointing the last button's right focus at itself stops D-pad right at the end of the
            // row. For example, with [WATCH, TRAILER], WATCH takes focus and TRAILER's right focus
            // stays on TRAILER.
            buttons.last().nextFocusRightId = buttons.last().id
            buttons.first().requestFocus()
            actionButton?.nextFocusDownId = buttons.first().id
            actionButton?.nextFocusRightId = buttons.first().id
            clickableView?.nextFocusUpId = buttons.first().id
        } else {
            // With no buttons, the focus links from actionButton are cleared, while
            // clickableView's up link is left as it was.
            actionButton?.nextFocusDownId = View.NO_ID
            actionButton?.nextFocusRightId = View.NO_ID
        }
        // Detaching every child first avoids adding a button that already has a parent, which
        // addView rejects.
        buttonContainer?.removeAllViews()
        buttons.forEach { button -> buttonContainer?.addView(button) }

        buttonContainer?.also { container ->
            if (container.childCount > 0) {
                container.visibility = View.VISIBLE
            }
        }
    }

    private fun setTitle(name: String?) {
        yearView?.text = name
    }

    /**
     * Loads straight into the ImageView, replacing whatever poster is shown. It is fed from the
     * description stream, with null passed as an empty string.
     */
    private fun loadPoster(url: String) {
        imageView?.also { view ->
            context?.let {
                Glide.with(it).load(url)
                    .apply(imageRequestOptions)
                    .into(view)
            }
        }
    }

    private fun startPlayer(conf: PlayerConfiguration?) {
        // A null configuration starts nothing, and ActivityRalnoRa is opened when no player intent
        // can be built.
        conf
            ?.let {
                activity?.startActivity(
                    buildPlayerIntent(it)
                        ?: Intent(requireContext(), ActivityRalnoRa::class.java)
                )
            }
    }

    protected open fun setPosterUrl(url: String?) {
        // Visibility is changed only for a non-null URL; load failures go to
        // PosterTarget.onLoadFailed.
        url?.let { imageView?.visibility = View.VISIBLE }
        imageView?.also { view ->
            context?.let {
                Glide.with(it).load(url)
                    .apply(imageRequestOptions)
                    .into(PosterTarget(view))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is tied to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        viewModel.getShowLiveData().observe(viewLifecycleOwner) { onLoadSuccess(it) }
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) { onLoadStatusChanged(it) }
        viewModel.getDetailsItemLive().observe(viewLifecycleOwner) { openDetails(it) }
        viewModel.getTitleLive().observe(viewLifecycleOwner) { setTitle(it) }
        viewModel.getConfigLive().observe(viewLifecycleOwner) { startPlayer(it) }
        viewModel.getActionsLive().observe(viewLifecycleOwner) { setActionButtons(it) }
        viewModel.getDescriptionLive().observe(viewLifecycleOwner) { loadPoster(it.orEmpty()) }
        viewModel.getTimeLeftLive().observe(viewLifecycleOwner) { showExpired(it) }
        viewModel.status.observe(viewLifecycleOwner) { setNoInternetConnection(it) }
        viewModel.statusSource.observe(viewLifecycleOwner) { status ->
            if (status == ConnectionState.ONLINE) {
                viewModel.loadCurrentEventContent()
            }
        }
        viewModel.getDurationTextLive().observe(viewLifecycleOwner) { tagline ->
            titleView?.apply {
                // An empty duration text hides the view with GONE, so it takes no layout space.
                if (tagline.isNotEmpty()) {
                    visibility = View.VISIBLE
                    setText(tagline)
                } else {
                    visibility = View.GONE
                }
            }
        }
        viewModel.parentalControlData.observe(viewLifecycleOwner, ::requestPinVerification)

        viewModel.getErrorLive().observe(viewLifecycleOwner) { showError(it, true) }
        bindPlayButton()
    }

    override fun onResume() {
        super.onResume()
        // Reports Mode.Default on every resume, not only the first.
        viewModel.currentPage(Mode.Default)
    }

    override fun updateOnlineState(isMdsOnline: Boolean) {
        super.updateOnlineState(isMdsOnline)
        buttonContainer?.also { container ->
            for (index in 0 until container.childCount) {
                // Only clickability follows the online flag; the children stay focusable.
                container.getChildAt(index).isClickable = isMdsOnline
            }
        }
    }

    override fun onResultError() {
        // Drops the action that was waiting on the parental check.
        viewModel.clearPendingAction()
    }

    override fun onParentalResult(result: ParentalControlResult) {
        viewModel.handleResult(result)
    }

    override fun onLoadSuccess(result: Any) {
        // The base class handles the result first; result types other than the two below are
        // ignored after refreshData.
        super.onLoadSuccess(result)
        refreshData()
        when (result) {
            is ItemMetadata -> {
                bindProgram(result)
            }
            is Item.ReceiveArrayItem<*> -> {
                handleReceivedList(result)
            }
        }
    }

    private fun bindProgram(result: ItemMetadata) {
        showDescription(result.description)
        showAdditionalInfo(
            showMapper.invoke(result)
        )
        setPosterUrl(
            result.posterUrl
        )
        updateActionAvailability(result)
    }

    private fun handleReceivedList(result: Item.ReceiveArrayItem<*>) {
        // Only the first element's type is checked, and the cast assumes every element is a
        // DTORating. An empty list shows nothing.
        result.data.firstOrNull()?.let { item ->
            when (item) {
                is DTORating -> showRating(result.data as List<DTORating>)
            }
        }
    }

    override fun onLoadArguments(data: Bundle?) {
        // A null bundle or a missing parcelable leaves the current event unset.
        data?.let {
            val infoObject: IMoreInfoProgramObject? = BundleCompat.getParcelable(
                data,
                "infoObject",
                IMoreInfoProgramObject::class.java
            )

            infoObject?.let { parcelable ->
                viewModel.setCurrentEvent(parcelable.program)
            }
        }
    }

    /**
     * It is an inner class so that a failed load can call the fragment's viewModel.
     */
    inner class PosterTarget(
        private val imageView: ImageView
    ) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            viewModel.updateDescription()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Glide requires a target to stop using its resource once the load is cleared, so the
            // drawable is swapped for the placeholder.
            imageView.setImageDrawable(placeholder)
        }
    }
}
