/*
 * Shows the details screen for one TV program and acts as the view side of
 * ProgramDetailsViewModel. onLoadArguments passes the parcelled program into the view model, and
 * onViewCreated subscribes to its LiveData streams, binding each one into views inherited from
 * BaseDetailsFragment. Action buttons are rebuilt from view-model button items, and their clicks
 * are routed back to the view model. Stream items returned by the view model launch the player. A
 * back press first pops the details panels stacked in the child fragment manager. The dialog
 * listener set in onStart is cleared in onDestroyView.
 */
package app.moreinfo2

import com.zenrorio.R
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import com.zenrorio.vod.actions.model.actionsv2.Action as DetailsAction
import app.categories.ChannelsProvider
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.epg.artwork.EpgArtwork as EpgStatus
import com.zenrorio.contentcard.model.Show as PrefixResult
import app.playback.ColoredTimeSpanFormatter
import app.playback.DurationFormatter
import app.player.launch.PlayerLauncher
import com.zenrorio.tv.programs.EpgAction as ActionKey
import app.viewmodel2.BaseDetailsFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.feature.moreinfo.pages.details.DetailsFragment
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.tv.categories.type.CategoryType
import notification.NotificationDialogListener as Listener
import notification.NotificationDialogController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

open class ProgramInfoFragment : BaseDetailsFragment(), KoinComponent {

    override val titleLayoutId: Int get() = R.drawable.placeholder_image

    override val emptyLayoutId: Int get() = R.drawable.placeholder_image

    override val contentLayoutId: Int get() = R.layout.detailed_program

    private val epgManager: NotificationDialogController by inject()
    private val categoryRepository: ChannelsProvider by inject()

    /**
     * On each press, pops one child back-stack entry while any remain. When none remain, the
     * callback disables itself before re-dispatching, so the repeated press goes to the next
     * handler instead of looping back into this one.
     */
    private val backHandler = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!hasBackStack()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    protected val detailsViewModel: ProgramDetailsViewModel by viewModel()

    companion object {
        // The bundle is expected to hold the "infoObject" parcelable that onLoadArguments reads.
        fun newInstance(bundle: Bundle): ProgramInfoFragment {
            val fragment = ProgramInfoFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The cast means a DetailsAction that is not an ActionKey throws ClassCastException. REMEMBER
     * gets an empty label and asks for the reminder state; the real text arrives later through
     * getReminderStateLive and setRememberBridge. NONE returns null.
     */
    override fun getButtonText(action: DetailsAction): String? = when (action as ActionKey) {
        ActionKey.NONE -> null
        ActionKey.WATCH -> getString(R.string.watch)
        ActionKey.REPLAY -> getString(R.string.replay)
        ActionKey.REMEMBER -> {
            detailsViewModel.updateReminderState()
            ""
        }
    }

    /**
     * Visibility is switched on only for a non-null URL, but the load still runs for null. Glide
     * reports that case as a failed load, so PosterTarget informs the view model.
     */
    protected open fun setPoster(posterUrl: String?) {
        posterUrl?.let { _ ->
            imageView?.visibility = View.VISIBLE
        }

        val imageView = imageView ?: return
        val context = this.context ?: return

        Glide.with(context)
            .load(posterUrl)
            .apply(imageRequestOptions)
            .into(PosterTarget(imageView))
    }

    /**
     * Matching is by equality against the ActionKey constants, so no cast is needed here. A value
     * equal to none of them, or NONE, changes nothing.
     */
    override fun onActionSelected(action: DetailsAction) {
        when (action) {
            ActionKey.NONE -> {
                "onActionClicked $action"
            }
            ActionKey.WATCH ->
                detailsViewModel.onActionWatchClicked()
            ActionKey.REPLAY ->
                detailsViewModel.onActionReplayClicked()
            ActionKey.REMEMBER ->
                detailsViewModel.onActionRememberClicked()
        }
    }

    override fun onResultError() {
        detailsViewModel.clearPendingAction()
    }

    override fun onParentalResult(result: ParentalControlResult) {
        detailsViewModel.handleResult(result)
    }

    /**
     * Draws into the given ImageView and falls back to the placeholder when Glide releases the
     * load. Failures are passed to the view model after the default handling.
     */
    inner class PosterTarget(private val imageView: ImageView) : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            imageView.setImageDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            detailsViewModel.onImageLoadFailed()
        }
    }

    /**
     * A result that is not a PrefixResult throws ClassCastException.
     */
    override fun onLoadSuccess(result: Any) {
        super.onLoadSuccess(result)
        showAdditionalInfo(result as PrefixResult)
    }

    private fun showAdditionalInfo(show: PrefixResult) {
        // Pointing left and right focus at itself keeps horizontal D-pad moves on clickableView.
        clickableView?.let {
            it.nextFocusRightId = it.id
            it.nextFocusLeftId = it.id
        }
        // Calls the inherited overload with the mapped show, then fills the description, the
        // action state and the poster.
        showAdditionalInfo(showMapper.invoke(show))
        showDescription(show.description)
        updateActionAvailability(show)
        setPoster(show.posterUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener registered in onStart so the controller stops calling into this view
        // model after the view is gone.
        epgManager.setListener(null)
    }

    override fun onLoadArguments(arguments: Bundle?) {
        // A missing bundle or parcelable leaves the view model untouched. Otherwise program,
        // category id and past flag are set in that order.
        arguments?.let { args ->
            val programInfo = BundleCompat.getParcelable(
                args,
                "infoObject",
                MoreInfoProgressTvProgramObjectImpl::class.java
            )
            programInfo?.let {
                detailsViewModel.setCurrentProgram(programInfo.program)
                detailsViewModel.setCategoryId(programInfo.categoryId)
                detailsViewModel.setPastFlag(programInfo.isCurrentlyWatchedArchive())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Cancelling the dialog refreshes the reminder state, which updates the REMEMBER button
        // text.
        epgManager.setListener(object : Listener {
            override fun onDialogCancelled() {
                detailsViewModel.updateReminderState()
            }
        })
    }

    private fun getDescriptionText(item: ProgramDetailsViewModel.NameItem): String {
        // A null start time gives an empty description.
        val description = item.formattedStartTime ?: return ""

        // For past programs the bracketed marker is removed with no trimming. For example, "20:00
        // (сейчас)" becomes "20:00 " with the trailing space kept.
        return if (item.programType == EpgStatus.PAST) {
            description.replace("(сейчас)", "")
        } else {
            description
        }
    }

    // Pops the child back stack if it has entries; returns whether it did
    private fun hasBackStack(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            // popBackStack only schedules the pop. Focus is sent back to clickableView so it is
            // not left on the panel being removed.
            childFragmentManager.popBackStack()
            clickableView?.requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * Exposes backHandler to the base class. It is final, so subclasses cannot replace the back
     * logic.
     */
    final override val controller: OnBackPressedCallback get() = backHandler

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All observers use viewLifecycleOwner, so they stop with the view and are registered
        // again for each new view.
        super.onViewCreated(view, savedInstanceState)
        detailsViewModel.getShowLive().observe(viewLifecycleOwner) {
            onLoadSuccess(it)
        }
        detailsViewModel.getLoadingState().observe(viewLifecycleOwner) {
            onLoadStatusChanged(it)
        }
        detailsViewModel.getDetailsLive().observe(viewLifecycleOwner) {
            bindDetailsBridge(it)
        }
        detailsViewModel.getNameLive().observe(viewLifecycleOwner) {
            it?.let(::bindTitleBridge)
        }
        detailsViewModel.getTimeLive().observe(viewLifecycleOwner) {
            // The time text is always refreshed, but the progress bar is updated only when
            // progressItem is set.
            setProgressTimeBridge(it.allTime, it.time)
            if (it.progressItem) {
                setProgressBarBridge(it.allTime, it.time)
            }
        }
        detailsViewModel.getReminderStateLive().observe(viewLifecycleOwner) {
            setRememberBridge(it)
        }
        detailsViewModel.getChannelLive().observe(viewLifecycleOwner) {
            handleStreamBridge(it)
        }
        detailsViewModel.getButtonsLive().observe(viewLifecycleOwner) {
            setButtonsBridge(it)
        }
        detailsViewModel.getFavoriteLive().observe(viewLifecycleOwner) {
            genreView?.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        detailsViewModel.getReminderErrorLive().observe(viewLifecycleOwner) {
            showToastBridge(it)
        }
        detailsViewModel.getChannelPosterLive().observe(viewLifecycleOwner) {
            // A null channel poster is passed on as an empty string.
            loadPosterBridge(it ?: "")
        }
        detailsViewModel.status.observe(viewLifecycleOwner) {
            setNoInternetConnection(it)
        }
        detailsViewModel.statusSource.observe(viewLifecycleOwner) {
            // When the connection comes back online, the view model is asked to reload the EPG.
            if (it == ConnectionState.ONLINE) {
                detailsViewModel.onEpgChanged()
            }
        }
        detailsViewModel.getMessageLive().observe(viewLifecycleOwner) {
            applyBlackout(it)
        }
        detailsViewModel.parentalControlData.observe(viewLifecycleOwner) {
            requestPinVerification(it)
        }
        // Tapping clickableView behaves like the WATCH action.
        clickableView?.setOnClickListener {
            detailsViewModel.onActionWatchClicked()
        }
    }

    /**
     * A null or empty message hides errorView. Any message shows it without compound drawables.
     */
    private fun applyBlackout(blackoutMessage: String?) {
        errorView?.let {
            it.visibility = if (blackoutMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.text = blackoutMessage
            errorView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun setProgressTimeBridge(allTime: Long, time: Long) {
        val timePlaceholder = titleView
        timePlaceholder?.let {
            it.setCompoundDrawables(null, null, null, null)
            it.visibility = View.VISIBLE
            // If time is below allTime, the pair (time, allTime) is passed. Otherwise (allTime,
            // -1) is passed. For example, 30/60 gives (30, 60), while 70/60 or 60/60 gives (60,
            // -1).
            it.text = get<DurationFormatter>().formatProgress(
                time.takeIf { time < allTime } ?: allTime,
                allTime.takeIf { time < allTime } ?: -1
            )
        }
    }

    private fun setRememberBridge(text: String) {
        val rememberBtn = buttonsByAction[ActionKey.REMEMBER]
        rememberBtn?.text = text
    }

    /**
     * Initialised at construction, so it exists before any observer can call setButtonsBridge.
     */
    private val buttonsByAction = linkedMapOf<DetailsAction, Button>()

    private fun setButtonsBridge(buttonItem: List<ProgramDetailsViewModel.ButtonItem>) {
        // actionButton takes focus first. A button marked focused-by-default then takes it over
        // and becomes clickableView's up target.
        actionButton?.requestFocus()
        buttonsByAction.clear()
        // Items are dropped when getButtonAction returns null, which happens when buttonContainer
        // is missing.
        buttonItem.mapNotNull { item ->
            getButtonAction(item.action)?.let { button ->
                button to item
            }
        }.forEach { (viewButton, controlButton) ->
            viewButton.isEnabled = controlButton.isEnabled
            if (controlButton.isFocusedByDefault) {
                viewButton.requestFocus()
                clickableView?.nextFocusUpId = viewButton.id
            }
            // The linked map keeps the order in which each action was first added. A repeated
            // action replaces its button but keeps its slot. The map is cleared at the start of
            // each call, so an action missing from this list has no button.
            buttonsByAction[controlButton.action] = viewButton
        }

        // With no button or no enabled button, actionButton and clickableView point at each other
        // for down, right and up. A missing view id falls back to -1.
        if (buttonsByAction.isEmpty() || buttonsByAction.values.all { !it.isEnabled }) {
            actionButton?.nextFocusDownId = clickableView?.id ?: -1
            actionButton?.nextFocusRightId = clickableView?.id ?: -1
            clickableView?.nextFocusUpId = actionButton?.id ?: -1
        } else {
            // The first enabled button blocks leftward moves and is actionButton's down and right
            // target. The last button, enabled or not, blocks rightward moves.
            buttonsByAction.values.firstOrNull { it.isEnabled }?.let {
                it.nextFocusLeftId = it.id
                actionButton?.nextFocusDownId = it.id
                actionButton?.nextFocusRightId = it.id
            }

            buttonsByAction.values.lastOrNull()?.let {
                it.nextFocusRightId = it.id
            }
        }
        // clickableView's down target is itself, so focus stops at the bottom of the screen.
        clickableView?.nextFocusDownId = clickableView?.id ?: -1

        // The container is rebuilt from the map's buttons in order. It is made visible only when
        // it has children; an empty list does not hide it.
        buttonContainer?.let { container ->
            container.removeAllViews()
            buttonsByAction.values.forEach {
                container.addView(it)
            }
            if (container.childCount > 0) {
                container.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null without buttonContainer. Otherwise builds a fresh button with a generated id.
     * Calling getButtonText here also triggers a reminder-state update for REMEMBER. Up focus goes
     * to actionButton and down focus to clickableView, or to the button itself when either is
     * missing.
     */
    private fun getButtonAction(action: DetailsAction): Button? {
        return buttonContainer?.let { view ->
            Button(view.context).apply {
                id = View.generateViewId()
                text = getButtonText(action)
                layoutParams = btnLayoutParams
                nextFocusUpId = actionButton?.id ?: id
                nextFocusDownId = clickableView?.id ?: id
                setOnClickListener { onActionSelected(action) }
                setTextColor(
                    androidx.appcompat.content.res.AppCompatResources.getColorStateList(
                        view.context,
                        R.color.action_button_text_selector
                    )
                )
            }
        }
    }

    private fun bindDetailsBridge(detailsItem: ProgramDetailsViewModel.DetailsItem) {
        // A null show returns from inside the builder, so nothing is committed and no analytics
        // are sent. Each commit adds a back-stack entry, which backHandler later pops one at a
        // time.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.panelsContainer,
                DetailsFragment.Factory.newInstance(
                    DetailsFragment.Factory.buildArguments(
                        show = detailsItem.show ?: return,
                        duration = detailsItem.duration
                    )
                )
            )
            .addToBackStack(DetailsFragment::class.java.simpleName)
            .commit()

        detailsViewModel.sendDetailsActionAnalytics()
    }

    /**
     * Past and current programs get the highlight colour; all other states get the primary colour.
     */
    private fun getStatusColor(item: EpgStatus) = when (item) {
        EpgStatus.PAST,
        EpgStatus.CURRENT ->
            R.color.highlight

        else ->
            R.color.primary
    }

    private fun bindTitleBridge(title: ProgramDetailsViewModel.NameItem) {
        yearView?.let {
            // yearView gets the program name in white, followed by the start time coloured by
            // program state.
            it.text = get<ColoredTimeSpanFormatter>().formatTimePrefix(
                progressTimePrefix = title.name ?: "",
                time = getDescriptionText(title),
                progressTimeColorId = getStatusColor(title.programType),
                progressTextColorId = R.color.white
            )
        }
    }

    private fun toCategoryItem(id: String): CategoryItem {
        // A category id unknown to the repository maps to CategoryType.NONE.
        val category = categoryRepository.getCategoryType(id) ?: CategoryType.NONE

        return CategoryItem(id, category)
    }

    private fun showToastBridge(string: String) {
        // Hides the progress indicator before showing the reminder error as a short toast.
        hideProgress()
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
    }

    private fun handleStreamBridge(streamItem: ProgramDetailsViewModel.ActionItem) {
        // Live items start the channel and replay items start the EPG event. The optional category
        // id is resolved to a CategoryItem in both cases.
        when (streamItem) {
            is ProgramDetailsViewModel.ActionItem.LiveItem -> {
                val context = context ?: requireContext()
                PlayerLauncher(context).playLiveChannel(
                    streamItem.channel,
                    streamItem.categoryId?.let { id ->
                        toCategoryItem(id = id) // get category item from channel category id
                    },
                    fragment = this
                )
            }
            is ProgramDetailsViewModel.ActionItem.ReplayItem -> {
                val context = context ?: requireContext()
                PlayerLauncher(context).playReplay(
                    streamItem.epgEvent,
                    streamItem.categoryId?.let { id ->
                        toCategoryItem(id = id) // get category item from channel category id
                    },
                    fragment = this
                )
            }
        }
    }

    /**
     * Loads directly into the view without PosterTarget, so a failed channel poster is not
     * reported to the view model.
     */
    private fun loadPosterBridge(posterUrl: String) {
        val imageView = imageView ?: return

        val context = this.context ?: return

        Glide.with(context)
            .load(posterUrl)
            .apply(imageRequestOptions)
            .into(imageView)
    }

    private fun setProgressBarBridge(allTime: Long, time: Long) {
        spinner?.let { progressBar ->
            progressBar.visibility = View.VISIBLE
            // The bar's maximum is allTime and its progress is time while time is below it. Once
            // time reaches allTime, progress drops to 0. For example, 30/60 shows 30, and 60/60
            // shows 0.
            progressBar.max = allTime.toInt()
            progressBar.progress = (time.takeIf { it < allTime } ?: 0).toInt()
        }
    }
}
