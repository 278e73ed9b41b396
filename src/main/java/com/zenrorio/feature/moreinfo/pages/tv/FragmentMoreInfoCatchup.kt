/*
 * Shows the details screen for a catch-up TV program and turns view-model output into views.
 * onViewCreated subscribes to the view model's observables, and each one feeds a single setter:
 * show data, name, posters, duration, action buttons, expiry and player configuration. A button
 * click calls openPlayer, which asks the view model for a stream. The view model then emits a
 * PlayerConfiguration, and startPlay opens ActivityPlayer, or ActivityRalnoRa when no stream
 * object can be prepared. The buttons map is shared by addButtons, onCatchupExpired and the focus
 * wiring, while updateSignalsStatus turns the clickability of the container's children on or off.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.common.serialization.Item
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.ralnora.pages.ActivityRalnoRa
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramObject
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.tv.programs.CatchupAction
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.DTORating

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

open class FragmentMoreInfoCatchup : AbstractFragmentMoreInfoFactory(), KoinComponent {

    override val errorImageId: Int = R.drawable.stub_horizontal
    override val placeholderImageId: Int = R.drawable.stub_horizontal
    override val layoutId: Int = R.layout.fragment_more_info_program

    /**
     * Resolved by Koin's viewModel delegate, so it lives as long as the fragment and survives view
     * re-creation.
     */
    protected val viewModel: FragmentMoreInfoCatchupViewModel by viewModel()
    /**
     * Keyed by action and rebuilt from each action list. The default map keeps insertion order,
     * which fixes the button order and which button counts as first or last.
     */
    private val buttons = mutableMapOf<Action, Button>()

    /**
     * A null list keeps the current buttons and only lays them out again, while a non-null list,
     * even an empty one, replaces them all. Actions for which generateButton returns null get no
     * button.
     */
    private fun addButtons(actions: List<Action>?) {
        if (actions != null) buttons.clear()
        actions?.map { action ->
            generateButton(action)?.let { button -> button to action }
        }
            ?.filterNotNull()
            ?.forEach { buttons[it.second] = it.first }

        val collection = buttons.values

        if (collection.isNotEmpty()) {
            // Pointing the last button's right focus at itself stops D-pad navigation at the end
            // of the row.
            collection.last().nextFocusRightId = collection.last().id
            collection.first().requestFocus()
            // The back button and description container link to the first button, so focus enters
            // the row at its start.
            getBackButtonTextView()?.nextFocusDownId = collection.first().id
            getBackButtonTextView()?.nextFocusRightId = collection.first().id
            getDescriptionContainer()?.nextFocusUpId = collection.first().id
        } else {
            // With no buttons, the back button's focus links are cleared so they do not point at
            // views that are gone.
            getBackButtonTextView()?.nextFocusDownId = View.NO_ID
            getBackButtonTextView()?.nextFocusRightId = View.NO_ID
        }
        // Clearing the container first lets the same Button instances be added again without
        // already having a parent.
        getButtonContainer()?.removeAllViews()
        collection.forEach { getButtonContainer()?.addView(it) }
        // The container is only ever made visible here and is never hidden.
        getButtonContainer()?.apply {
            if (childCount > 0) {
                visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val TAG = "FragmentMoreInfoCatchup"

        fun getInstance(bundle: Bundle): FragmentMoreInfoCatchup {
            return FragmentMoreInfoCatchup().apply {
                arguments = bundle
            }
        }
    }

    private fun getPlayerIntent(playerConfiguration: PlayerConfiguration): Intent? {
        // Falls back to the application context when the fragment is not attached to an activity.
        val streamObject = PlayerPrepareUtil(activity ?: App.context).prepareStreamObject(playerConfiguration)

        // A null stream object yields a null intent, and startPlay then opens ActivityRalnoRa
        // instead.
        return streamObject?.let {
            Intent(context, ActivityPlayer::class.java).apply {
                putExtras(
                    ActivityPlayer.toBundle(ActivityPlayerPayload.ActivityPlayerPayloadVOD(streamObject))
                )
            }
        }
    }

    /**
     * Only the WATCH button is disabled; the TRAILER button, if present, stays usable.
     */
    private fun onCatchupExpired(expireMessage: String) {
        buttons[CatchupAction.WATCH]?.apply {
            isFocusableInTouchMode = false
            isFocusable = false
            isClickable = false
            isEnabled = false
        }

        showError(Throwable(expireMessage), true)
    }

    private fun setArrayData(result: Item.ReceiveArrayItem<*>) {
        // The element type is judged by the first item alone, and the whole list is then cast.
        if (result.data[0] is DTORating) {
            val list = result.data as List<DTORating>
            setRating(list)
        }
    }

    /**
     * Loads straight into the view, unlike setPosterImage, which goes through DrawableTarget so
     * failures reach the view model.
     */
    private fun setChannelPosterImage(posterUrl: String) {
        getPosterImageView()?.let { posterImageView ->
            context?.let { context ->
                Glide.with(context)
                    .load(posterUrl)
                    .apply(getOptionsPosterImage())
                    .into(posterImageView)
            }
        }
    }

    private fun setName(name: String?) {
        getTitleTextView()?.text = name
    }

    private fun setShowData(result: Show) {
        setDescription(result.description)
        // getAdditionalInfo returns a function, which is applied to the show here.
        setAdditionalInfo(getAdditionalInfo()(result))
        setBackgroundImage(result.posterUrl)
        setPosterImage(result.posterUrl)
        enableBtnMore(result)
    }

    private fun startPlay(playerConfiguration: PlayerConfiguration?) {
        // A null configuration starts nothing.
        playerConfiguration?.let {
            activity?.startActivity(
                getPlayerIntent(playerConfiguration)
                    ?: Intent(requireContext(), ActivityRalnoRa::class.java)
            )
        }
    }

    protected open fun addClickListeners() {
        getDescriptionContainer()?.setOnClickListener {
            viewModel.onDescriptionClicked()
        }
    }

    override fun getBtnName(action: Action): String? {
        // Any action that is not a CatchupAction fails this cast. NONE maps to no name.
        return when (action as CatchupAction) {
            CatchupAction.WATCH -> getString(R.string.action_watch)
            CatchupAction.TRAILER -> getString(R.string.vod_action_trailer)
            CatchupAction.NONE -> null
        }
    }

    override fun onActionClicked(action: Action) {
        when (action) {
            // NONE only logs and opens nothing.
            CatchupAction.NONE ->
                loge("onActionClicked $action", TAG)
            CatchupAction.WATCH ->
                openPlayer(isTrailer = false)
            CatchupAction.TRAILER ->
                openPlayer(isTrailer = true)
        }
    }

    /**
     * Open so that subclasses can route the details item elsewhere.
     */
    protected open fun onDescriptionBundlePrepared(detailsItem: FragmentMoreInfoCatchupViewModel.DetailsItem) {
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtras(
            DetailsActivity.buildArguments(detailsItem.show)
        )
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.MoreInfoCatchupFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every observer is bound to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        viewModel.showObservable.observe(viewLifecycleOwner) { setData(it) }
        viewModel.loadStatusObservable.observe(viewLifecycleOwner) { updateLoadProgressBarStatus(it) }
        viewModel.descriptionBundleObservable.observe(viewLifecycleOwner) { onDescriptionBundlePrepared(it) }
        viewModel.nameObservable.observe(viewLifecycleOwner) { setName(it) }
        viewModel.playerConfigurationObservable.observe(viewLifecycleOwner) { startPlay(it) }
        viewModel.actionsObservable.observe(viewLifecycleOwner) { addButtons(it) }
        // A null poster URL is passed on as an empty string.
        viewModel.channelsPosterImageObservable.observe(viewLifecycleOwner) { setChannelPosterImage(it.orEmpty()) }
        viewModel.catchupExpiredMessageObservable.observe(viewLifecycleOwner) { onCatchupExpired(it) }
        viewModel.isNoInternetConnectionObservable.observe(viewLifecycleOwner) { notifyActivityViewModelThatConnectionLost(it) }
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            // Data is reloaded each time the MDS state reports ONLINE, not only the first time.
            if (it == MdsConnectionState.ONLINE) viewModel.loadData()
        }
        viewModel.timeStringObserver.observe(viewLifecycleOwner) { time ->
            getDurationTextView()?.apply {
                // An empty time string hides the duration view entirely.
                if (time.isNotEmpty()) {
                    visibility = View.VISIBLE
                    text = time
                } else {
                    visibility = View.GONE
                }
            }
        }
        addClickListeners()
    }

    override fun setData(result: Any) {
        super.setData(result)
        // The button state is refreshed on every setData call before dispatching on type. Result
        // types other than Show and ReceiveArrayItem get no further handling here.
        updateButtonState()
        when {
            result is Show -> setShowData(result)
            result is Item.ReceiveArrayItem<*> -> setArrayData(result)
        }
    }

    protected override fun setPosterImage(posterUrl: String?) {
        // The poster is made visible only for a non-null URL and is never hidden here, yet the
        // Glide load runs either way.
        posterUrl?.let {
            getPosterImageView()?.visibility = View.VISIBLE
        }
        getPosterImageView()?.let { posterImageView ->
            context?.let { context ->
                Glide.with(context)
                    .load(posterUrl)
                    .apply(getOptionsPosterImage())
                    .into(DrawableTarget(posterImageView))
            }
        }
    }

    /**
     * A Glide target that sets the drawable by hand, so a load failure can be reported to the view
     * model.
     */
    inner class DrawableTarget(val imageView: ImageView) : CustomTarget<Drawable>() {

        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // Runs after the base handling, so the view model hears of every poster failure.
            viewModel.onProgramImageLoadFailed()
        }
    }

    /**
     * Hands the program's EPG event to the view model. Null arguments or a null mapped object
     * leave it unchanged.
     */
    override fun updateArguments(arguments: Bundle?) {
        arguments?.let {
            (it.toMoreInfoObject() as IMoreInfoProgramObject?)?.let { programObject ->
                viewModel.setEpgEvent(programObject.program?.toEpgEvent())
            }
        }
    }

    protected open fun updateButtonState() {
        viewModel.updateBtnState()
    }

    override fun updateSignalsStatus(isMdsOnline: Boolean) {
        super.updateSignalsStatus(isMdsOnline)
        getButtonContainer()?.apply {
            // Children are clickable only while MDS is online; their focusability is not changed.
            for (i in 0 until childCount) {
                getChildAt(i).isClickable = isMdsOnline
            }
        }
    }

    /**
     * The isTrailer flag picks the trailer stream instead of the program stream.
     */
    open fun openPlayer(isTrailer: Boolean = false) {
        viewModel.generateStreamObject(isTrailer)
    }
}
