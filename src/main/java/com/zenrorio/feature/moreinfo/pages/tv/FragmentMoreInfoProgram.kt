/*
 * Shows the more-info page for a TV program and keeps its views in step with an injected view
 * model. In onViewCreated the fragment subscribes to the view model's LiveData streams for the
 * show, title, time, progress, poster, error text and a row of action buttons it builds at
 * runtime. Clicks on buttons and the description, and failed poster loads, go back to the view
 * model, which answers through those same streams; the remember button text is one example. The
 * description details open in a child fragment on the back stack, and the back callback pops that
 * stack before the activity handles back.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.contentcard.model.Show
import com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory
import com.zenrorio.feature.moreinfo.pages.details.DetailsFragment
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.notification.common.NotificationsStateChanged
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.tools.helpers.mapping.TimeTitleH2SpannableUtils
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.tv.programs.EpgAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Needs arguments readable by updateArguments, and a view model that receives epgEvent and
 * categoryId from them before it loads data.
 */
open class FragmentMoreInfoProgram : AbstractFragmentMoreInfoFactory(), KoinComponent {
    companion object {
        private const val TAG = "FragmentMoreInfoEpg"

        fun getInstance(bundle: Bundle) = FragmentMoreInfoProgram().apply {
            arguments = bundle
        }
    }

    override val errorImageId = R.drawable.stub_horizontal
    override val placeholderImageId = R.drawable.stub_horizontal

    protected val viewModel: FragmentMoreInfoEpgViewModel by inject()
    override val layoutId = R.layout.fragment_more_info_program

    private val notificationHelper: NotificationHelper by inject()

    private val channelProvider: ChannelsProvider by inject()

    /**
     * When there is no child entry to pop, the callback disables itself before calling the
     * activity's onBackPressed; otherwise the dispatcher would call this same callback again and
     * loop.
     */
    final override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    private fun onBlackoutMessageReceived(message: String?) {
        getErrorTextView()?.apply {
            // A null or empty message hides the error view, and clearing the compound drawables
            // leaves only the text visible.
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = message
            getErrorTextView()?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            showObservable.observe(viewLifecycleOwner) { setData(it) }
            loadStatusObservable.observe(viewLifecycleOwner) { updateLoadProgressBarStatus(it) }
            descriptionBundleObservable.observe(viewLifecycleOwner) { onDetailsPrepared(it) }
            nameObservable.observe(viewLifecycleOwner) { setTitle(it) }
            // The duration is set on every emission, but the progress bar is only shown when
            // progressItem is true and is never hidden here.
            timeItemObservable.observe(viewLifecycleOwner) { timeItem ->
                setDuration(timeItem.allTime, timeItem.time)
                if (timeItem.progressItem) {
                    showProgressProgram(timeItem.allTime, timeItem.time)
                }
            }
            rememberBtnTextObservable.observe(viewLifecycleOwner) {
                setRememberButtonText(it)
            }
            streamItemObservable.observe(viewLifecycleOwner) { onStreamItemReceived(it) }
            timeTypeVisibilityObservable.observe(viewLifecycleOwner) { isBot ->
                getTimeTypeTextView()?.visibility = if (isBot) View.VISIBLE else View.GONE
            }
            buttonItemObservable.observe(viewLifecycleOwner) { populateButtons(it) }
            toastTextObservable.observe(viewLifecycleOwner) { showErrorToast(it) }
            // A null channel poster URL is loaded as an empty string.
            channelsPosterImageObservable.observe(viewLifecycleOwner) { setChannelPosterImage(it ?: "") }
            isNoInternetConnectionObservable.observe(viewLifecycleOwner) {
                notifyActivityViewModelThatConnectionLost(it)
            }
            // Every switch to ONLINE reloads everything through loadAll; all other states are
            // ignored.
            mdsConnectionStateObserver.observe(viewLifecycleOwner) {
                if (it == MdsConnectionState.ONLINE) {
                    viewModel.loadAll()
                }
            }
            blackoutMessage.observe(viewLifecycleOwner) {
                onBlackoutMessageReceived(it)
            }
        }
        getDescriptionContainer()?.setOnClickListener {
            viewModel.onDescriptionClicked()
        }
    }

    /**
     * The result must be a Show, otherwise the cast throws ClassCastException.
     */
    override fun setData(result: Any) {
        super.setData(result)
        setShow(result as Show)
    }

    private fun showErrorToast(string: String) {
        hideLoadProgressBar()
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }


    /**
     * Both branches pass the activity when the fragment is attached and fall back to App.context
     * when it is not. Live playback takes the channel, and replay first converts the stored event
     * with toEpgEvent.
     */
    private fun onStreamItemReceived(streamItem: FragmentMoreInfoEpgViewModel.StreamItem) {
        when (streamItem) {
            is FragmentMoreInfoEpgViewModel.StreamItem.LiveItem -> PlayerPrepareUtil(activity ?: App.context).checkAuthAndStartPlayLive(
                streamItem.channel,
                streamItem.categoryId, owner = this@FragmentMoreInfoProgram
            )

            is FragmentMoreInfoEpgViewModel.StreamItem.ReplayItem -> PlayerPrepareUtil(
                activity ?: App.context
            ).startReplay(streamItem.epgEvent.toEpgEvent(), streamItem.categoryId, owner = this@FragmentMoreInfoProgram)
        }
    }

    /**
     * Combines the program name (empty when null) with its start time as a spannable. The time
     * colour depends on the program type, and the body uses a fixed colour.
     */
    private fun setTitle(title: FragmentMoreInfoEpgViewModel.NameItem) {
        getTitleTextView()?.setText(
            TimeTitleH2SpannableUtils.addDefaultSpannableTimeToTitle(
                title = title.name ?: "",
                time = getTitleTime(title),
                timeColor = chooseTitleTimeColor(title.programType),
                bodyColor = R.color.lighten100
            )
        )
    }

    @ColorRes
    private fun chooseTitleTimeColor(programType: ProgramTimeType): Int {
        // Past and current programs use spannable_time_colors, and every other type uses
        // lighten60.
        return when (programType) {
            ProgramTimeType.PAST, ProgramTimeType.CURRENT -> R.color.spannable_time_colors
            else -> R.color.lighten60
        }
    }

    private fun getTitleTime(item: FragmentMoreInfoEpgViewModel.NameItem): String {
        return (when (item.programType) {
            // For past programs the parenthesised literal marker is stripped from the formatted
            // start time, other types keep the string as is, and a null time becomes an empty
            // string.
            ProgramTimeType.PAST -> item.formattedStartTime?.replace("(сейчас)", "")
            else -> item.formattedStartTime
        } ?: "")
    }

    private fun setDuration(allTime: Long, time: Long) {
        getDurationTextView()?.apply {
            setCompoundDrawables(null, null, null, null)
            visibility = View.VISIBLE
            // The then call on the comparison picks -1 or time, with the elvis falling back to
            // time when it yields null. For example, allTime 3600000 and time 4000000 give -1.
            text = TimeUtils.formatDateMillisPastLeftUTC(allTime, (allTime <= time).then(-1L) ?: time)
        }
    }

    private fun setRememberButtonText(text: String) {
        // Does nothing when the current button map holds no REMEMBER entry.
        buttons[EpgAction.REMEMBER]?.text = text
    }

    private fun setShow(show: Show) {
        getDescriptionContainer()?.apply {
            // Pointing left and right focus at itself stops D-pad focus from leaving the
            // description sideways.
            nextFocusRightId = id
            nextFocusLeftId = id
        }
        // getAdditionalInfo returns a function, which is applied to the show here.
        setAdditionalInfo(getAdditionalInfo()(show))
        setDescription(show.description)
        enableBtnMore(show)
        setPosterImage(show.posterUrl)
        setBackgroundImage(show.posterUrl)
    }

    /**
     * Loads through a DrawableTarget rather than straight into the view, so a failed load reaches
     * the view model.
     */
    override fun setPosterImage(posterUrl: String?) {
        posterUrl?.let {
            getPosterImageView()?.visibility = View.VISIBLE
        }
        getPosterImageView()?.let { imageView ->
            context?.let {
                Glide.with(it).load(posterUrl)
                    .apply(getOptionsPosterImage())
                    .into(DrawableTarget(imageView))
            }
        }
    }

    /**
     * Loads straight into the view, so a failure here is not reported to the view model.
     */
    private fun setChannelPosterImage(posterUrl: String) {
        getPosterImageView()?.let { imageView ->
            context?.let {
                Glide.with(it).load(posterUrl).apply(getOptionsPosterImage()).into(imageView)
            }
        }
    }

    private fun showProgressProgram(allTime: Long, time: Long) {
        getProgressBar()?.apply {
            visibility = View.VISIBLE
            max = allTime.toInt()
            // Once time reaches allTime the bar shows 0, otherwise it shows the elapsed time. For
            // example, max 3600000 with time 1800000 fills half the bar.
            progress = (allTime <= time).then(0) ?: time.toInt()
        }
    }

    /**
     * A Glide target that shows the placeholder on clear and the resource when it is ready. On
     * failure it runs the base handling and then notifies the view model.
     */
    inner class DrawableTarget(val imageView: ImageView) : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            imageView.setImageDrawable(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            viewModel.onProgramImageLoadFailed()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.setImageDrawable(resource)
        }
    }

    /**
     * mutableMapOf keeps insertion order, so "first" and "last" below follow the order in which
     * actions were added. Entries are rebuilt on each populateButtons call.
     */
    private val buttons: MutableMap<Action, Button> = mutableMapOf()

    override fun onActionClicked(action: Action) {
        when (action) {
            // NONE has no handler and is only logged.
            EpgAction.NONE -> loge("onActionClicked $action", TAG)
            EpgAction.WATCH -> viewModel.onActionWatchClicked()
            EpgAction.REPLAY -> viewModel.onActionReplayClicked()
            EpgAction.REMEMBER -> viewModel.onNotificationClicked()
        }
    }

    private fun populateButtons(buttonItems: List<FragmentMoreInfoEpgViewModel.ButtonItem>) {
        // Focus moves to the back button before the old buttons are dropped.
        getBackButtonTextView()?.requestFocus()
        buttons.clear()
        // A button is skipped when generateButton returns null, which happens when there is no
        // button container.
        buttonItems.mapNotNull { btnItem ->
            generateButton(btnItem.action)?.let { btn -> btn to btnItem }
        }.forEach { (btn, btnItem) ->
            btn.isEnabled = btnItem.isEnabled
            // The default-focused button takes focus and becomes the description's upward focus
            // target.
            if (btnItem.isFocusedBytDefault) {
                btn.requestFocus()
                getDescriptionContainer()?.nextFocusUpId = btn.id
            }
            buttons[btnItem.action] = btn
        }

        // With at least one enabled button, the back button's down and right focus lead to the
        // first enabled one. The first enabled button's left focus and the last button's right
        // focus point at themselves, so focus stops at both ends of the row.
        if (buttons.isNotEmpty() && buttons.values.any { it.isEnabled }) {
            buttons.values.firstOrNull { it.isEnabled }?.apply {
                nextFocusLeftId = id
                getBackButtonTextView()?.nextFocusDownId = id
                getBackButtonTextView()?.nextFocusRightId = id
            }
            buttons.values.lastOrNull()?.let {
                it.nextFocusRightId = it.id
            }
        } else {
            // With no enabled button, the back button and description are linked directly to each
            // other.
            getBackButtonTextView()?.nextFocusDownId = getDescriptionContainer()?.id ?: View.NO_ID
            getBackButtonTextView()?.nextFocusRightId = getDescriptionContainer()?.id ?: View.NO_ID
            getDescriptionContainer()?.nextFocusUpId = getBackButtonTextView()?.id ?: View.NO_ID
        }
        // The description's down focus points at itself, with 0 as the fallback id.
        getDescriptionContainer()?.nextFocusDownId = getDescriptionContainer()?.id ?: 0
        // The container is refilled in the map's insertion order. It is made visible when it has
        // children and is never hidden here.
        getButtonContainer()?.removeAllViews()
        buttons.values.forEach {
            getButtonContainer()?.addView(it)
        }

        if ((getButtonContainer()?.childCount ?: 0) > 0) {
            getButtonContainer()?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null without a container. Each call makes a new view id, and up and down focus fall
     * back to the button's own id when the back button or description is absent.
     */
    override fun generateButton(action: Action): Button? {
        return getButtonContainer()?.let { container ->
            Button(container.context).apply {
                id = View.generateViewId()
                text = getBtnName(action)
                layoutParams = getBtnLayoutParams()
                nextFocusUpId = getBackButtonTextView()?.id ?: id
                nextFocusDownId = getDescriptionContainer()?.id ?: id
                setOnClickListener { onActionClicked(action) }
                setTextColor(AppCompatResources.getColorStateList(container.context, R.color.text_color_focused_or_else))
            }
        }
    }

    /**
     * The cast throws for any Action that is not an EpgAction, and NONE gets no name.
     */
    override fun getBtnName(action: Action) = when (action as EpgAction) {
        EpgAction.NONE -> null
        EpgAction.WATCH -> getString(R.string.tv_action_watch_live)
        EpgAction.REPLAY -> getString(R.string.tv_action_watch_again)
        EpgAction.REMEMBER -> {
            // The real text arrives through rememberBtnTextObservable
            viewModel.updateRememberButtonText()
            ""
        }
    }

    private fun onBackPressed(): Boolean {
        // Returns true only when a child entry exists. It then pops the details fragment and
        // refocuses the description.
        return childFragmentManager.backStackEntryCount > 0 && childFragmentManager.run {
            popBackStack()
            getDescriptionContainer()?.requestFocus()
            true
        }
    }

    private fun onDetailsPrepared(descriptionArgs: FragmentMoreInfoEpgViewModel.DetailsItem) {
        // A null show makes the elvis return before commit, so neither the details fragment nor
        // the screen-shown event happens.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.details_overlay,
                DetailsFragment.newInstance(
                    DetailsFragment.buildArguments(
                        show = descriptionArgs.show ?: return,
                        duration = descriptionArgs.duration
                    )
                )
            )
            .addToBackStack("DetailsFragment")
            .commit()
        viewModel.sendUiProgramFullDescriptionScreenShown()
    }

    /**
     * Clearing the listener on pause means notification changes only refresh the remember text
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        notificationHelper.notificationsStateChanged = null
    }

    override fun onResume() {
        super.onResume()
        notificationHelper.notificationsStateChanged = object : NotificationsStateChanged {
            override fun onNotificationChanged() {
                viewModel.updateRememberButtonText()
            }
        }
    }

    /**
     * A null bundle, or one that maps to null, leaves the view model unchanged. A mapped object of
     * another type makes the cast throw.
     */
    override fun updateArguments(arguments: Bundle?) {
        arguments?.let { bundle ->
            (bundle.toMoreInfoObject() as MoreInfoProgressTvProgramObjectImpl?)?.let { info ->
                viewModel.apply {
                    epgEvent = info.program?.toEpgEvent()
                    // A missing categoryId falls back to the provider's all-category key.
                    categoryId = info.categoryId ?: channelProvider.getAllCategoryKey()
                    isCurrentlyWatchedArchive = info.isCurrentlyWatchedArchive()
                }
            }
        }
    }
}
