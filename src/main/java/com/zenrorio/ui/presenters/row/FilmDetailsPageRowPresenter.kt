/*
 * Renders a film details page as a Leanback row: title, duration, description, production and
 * genre lines, ratings, poster, error text and a row of action buttons. Each public setter first
 * stores its input in the DetailsData holder, then draws it only if a view holder already exists.
 * On bind, refreshData replays everything stored, so data set before the holder existed still
 * appears. A single viewHolder field, assigned in createRowViewHolder, is the target of all
 * drawing. Button building merges server actions with trailer and favorite extras, wires clicks to
 * OnDetailsClickListener and links D-pad focus between the back button, the buttons and the
 * description.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.FragmentMoreInfoBinding
import com.zenrorio.databinding.MergeMoreInfoDataBinding
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.serials.contentcard.model.Rating
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.custom.CheckableImageView
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

internal class FilmDetailsPageRowPresenter(
    private val onDetailsClickListener: OnDetailsClickListener,
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl,
    private val settingsRepository: SettingsRepository,
    private val actionButtonNameMerger: ActionButtonNameMerger,
    private val localButtonNameMerger: LocalBtnNameMerger,
    private val resourcesProvider: ResourcesProvider,
    private val logger: Logger
) : RowPresenter() {

    /**
     * Set when a WATCH or BUY button, or the first button, takes initial focus. While it is
     * non-null, rebuilds skip that initial focus request. Only setLastFocused replaces or clears
     * it.
     */
    private var lastFocused: View? = null
    /**
     * The only holder this presenter draws into. It is assigned in createRowViewHolder and never
     * cleared, so the most recently created holder wins.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Caches the last value passed to each setter so that refreshData can redraw it on bind.
     */
    private val detailsData = DetailsData()

    private val errorImageId = R.drawable.stub_vertical_big
    private val placeholderImageId = R.drawable.stub_vertical_big

    private var ageRating: Int? = null
    private var isSmoking: Boolean = false

    /**
     * Builds the production and genre lines from the show. The two resource labels fill the
     * mapper's prefixProductionString and prefixGenreString fields.
     */
    private val additionalInfo = { show: Show ->
        MapperShowDataToProductionString().map(
            MapperShowDataToProductionString.ShowData(
                prefixProductionString = getProductionString(),
                prefixGenreString = getGenresString(),
                countries = show.countries,
                year = show.year,
                genres = show.genres,
                ageRating = show.ageRating?.let { it.toString() },
            )
        )
    }
    /**
     * One LayoutParams instance is assigned to every generated button. It gives wrap-content width
     * and a fixed height from default_btn_height, and all buttons share this same object.
     */
    private val btnLayoutParams = FlexboxLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        resourcesProvider.getDimensionPixelSize(R.dimen.default_btn_height)
    )

    /**
     * Setting this toggles the progress bar and button container right away if a holder exists.
     * The stored value is applied again in onRowViewAttachedToWindow.
     */
    var shouldShowActionsLoading: Boolean = false
        set(value) {
            field = value
            updateActionsLoading(value)
        }

    /**
     * A null isViewingStarted is treated as false. The server button text is looked up by action
     * and is null when the map or its entry is absent.
     */
    private fun actionToButton(it: Action, media: VodStreamObject, btnContainer: ViewGroup) =
        generateButton(
            it,
            media.minPrice,
            btnContainer,
            media.isViewingStarted ?: false,
            media.isFavorite,
            media.actions.actionButtonText?.get(it),
        )

    private fun addClickListeners(vh: ViewHolder) {
        vh.binding.btnBack.setOnClickListener { onDetailsClickListener.onBackClicked() }

        vh.mergeMoreInfoData.descriptionContainer.setOnClickListener {
            onDetailsClickListener.onDescriptionClicked()
        }
    }

    /**
     * FAVORITE is added only when both the settings flag and the AppConfig flag are true. The same
     * list is returned so the call can be chained.
     */
    private fun addFavoriteAsACtionIfProdGEnabled(actions: MutableList<Action>) =
        actions.apply {
            if (settingsRepository.isProDgEnabled && AppConfig.PRODG_WATCH_LATER_IS_ENABLED)
                add(InAppTvodAction.FAVORITE)
        }

    /**
     * TRAILER is added only for a non-null, non-empty trailerUrl.
     */
    private fun addTrailerAsActionIfUrlExists(
        actions: MutableList<Action>,
        media: VodStreamObject
    ) =
        actions.apply {
            val vodTrailerIdOrUrl = media.trailerUrl
            if (!vodTrailerIdOrUrl.isNullOrEmpty()) {
                add(InAppTvodAction.TRAILER)
            }
        }

    /**
     * Chooses the action sent on click. When viewing has started, WATCH becomes CONTINUE_WATCH,
     * AVOD becomes CONTINUE_AVOD and BUY becomes CONTINUE_BUY. Everything else passes through, as
     * does every action when viewing has not started. Example: BUY with isViewingStarted=true
     * sends CONTINUE_BUY, while its label and focus handling still use BUY.
     */
    private fun convertAction(
        action: Action,
        isViewingStarted: Boolean
    ): Action = if (action == TvodAction.WATCH) {
        if (isViewingStarted) InAppTvodAction.CONTINUE_WATCH else action
    } else {
        when (action) {
            TvodAction.AVOD -> if (isViewingStarted) InAppTvodAction.CONTINUE_AVOD else action
            TvodAction.BUY -> if (isViewingStarted) InAppTvodAction.CONTINUE_BUY else action
            else -> action
        }
    }

    /**
     * The description container is clickable and focusable only when there is more to open: a
     * non-empty description or at least one staff entry. The body runs only while viewHolder is
     * set, but it edits the vh that was passed in.
     */
    private fun enableBtnMore(show: Show, vh: ViewHolder) {
        viewHolder?.run {
            if (show.description.isNullOrEmpty() &&
                show.staff.toList().isEmpty()
            ) {
                vh.mergeMoreInfoData.descriptionContainer.isClickable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = false
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = false
            } else {
                vh.mergeMoreInfoData.descriptionContainer.isClickable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusable = true
                vh.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * @param converted - action the button is created for
     * @param minPrice - price for getting specified contented
     * @param btnContainer - viewGroup used as parent for the created button
     * @param isFavorite - favorite state, true if favorite, false otherwise
     * @param isViewingStarted - controls button name setting, true if user
     * has already started watching specified content, false otherwise
     * @return - created button, or null if no button is created
     */
    private fun generateButton(
        converted: Action,
        minPrice: Double,
        btnContainer: ViewGroup,
        isViewingStarted: Boolean = false,
        isFavorite: Boolean?,
        actionServerButtonName: String?,
    ): View? {
        // FAVORITE yields a CheckableImageView checked from isFavorite, or no view when isFavorite
        // is null. Every other action yields a plain Button labelled by getBtnName.
        val button = when (converted) {
            InAppTvodAction.FAVORITE -> isFavorite?.let { isFav ->
                (LayoutInflater.from(btnContainer.context).inflate(
                    R.layout.action_favorite_button,
                    btnContainer,
                    false
                ) as CheckableImageView).apply { isChecked = isFav }
            }
            else -> Button(btnContainer.context).apply {
                text = getBtnName(converted, minPrice, isViewingStarted, actionServerButtonName)
            }
        }
        // A created view gets the shared layout params and a click listener that sends the
        // converted action. invokeOnAction then decides on initial focus using the unconverted
        // action.
        return button?.let {
            it.layoutParams = btnLayoutParams
            val buttonAction = convertAction(converted, isViewingStarted)
            it.setOnClickListener { _ ->
                onDetailsClickListener.onActionButtonClicked(buttonAction)
            }
            invokeOnAction(it, converted)
            it
        }
    }

    /**
     * For a TvodAction, the server name, or the local name when the server gives none, is merged
     * with minPrice by ActionButtonNameMerger. Any other action uses only the local name from
     * LocalBtnNameMerger.
     */
    private fun getBtnName(
        action: Action,
        minPrice: Double,
        isMelneNia: Boolean = false,
        actionServerButtonName: String? = null,
    ): String = (action as? TvodAction)?.let {
        actionButtonNameMerger.invoke(
            ActionButtonNameMerger.Param(
                minPrice = minPrice,
                btnServerName = actionServerButtonName
                    ?: getBtnName(it, isMelneNia),
                btnAction = it
            )
        )
    } ?: getBtnName(action, isMelneNia)

    private fun getBtnName(action: Action, isMelneNia: Boolean = false): String {
        return localButtonNameMerger.invoke(
            LocalBtnNameMerger.Param(action, isMelneNia)
        )
    }

    private fun getGenresString(): String {
        return resourcesProvider.getString(R.string.tv_card_info_genre)
    }

    private fun getOptionsPosterImage(): RequestOptions {
        return RequestOptions()
            .placeholder(placeholderImageId)
            .error(errorImageId)
    }

    private fun getProductionString(): String {
        return resourcesProvider.getString(R.string.tv_card_info_production)
    }

    private fun getRatingLayoutItem(ratingView: GridLayout): RatingItemBinding {
        return RatingItemBinding.inflate(
            LayoutInflater.from(ratingView.context),
            ratingView,
            false
        )
    }

    /**
     * Focus on buttons is requested unless the VOD object explicitly says false. With no VOD
     * object stored yet, the answer is true.
     */
    private fun getShouldRequestFocusOnButtons() =
        detailsData.vodStreamObject?.shouldSetInitialFocusOnButtons ?: true

    private fun initBackButton(vh: ViewHolder) {
        // Pointing nextFocusUpId at itself keeps D-pad up on the back button.
        vh.binding.btnBack.nextFocusUpId = vh.binding.btnBack.id
    }

    /**
     * The stub drawable serves as both the loading placeholder and the error image.
     */
    private fun internalSetPosterImage(posterUrl: String?, posterView: ImageView) {
        Glide.with(posterView.context)
            .load(posterUrl)
            .apply(getOptionsPosterImage())
            .into(posterView)
    }

    /**
     * A null or empty list leaves the container untouched. Otherwise the container is cleared,
     * shown, and given one item per rating whose source and current are both non-empty. If every
     * rating is filtered out, the container is visible but empty.
     */
    private fun internalSetRatings(ratings: List<Rating>?, vh: ViewHolder) {
        if (!ratings.isNullOrEmpty()) {
            with(vh.mergeMoreInfoData.ratingsContainer) {
                removeAllViews()
                visibility = View.VISIBLE

                ratings
                    .filter { it.source?.isNotEmpty() == true && it.current?.isNotEmpty() == true }
                    .forEach {
                        val ratingBinding = getRatingLayoutItem(this)
                        ratingBinding.ratingName.text = it.source
                        ratingBinding.ratingValue.text = it.current
                        addView(ratingBinding.root)
                    }
            }
        }
    }

    /**
     * Replays the cached data in this order: show, ratings, poster (even when null), buttons,
     * error. Each step goes through its public setter, which writes the same value back into
     * detailsData before drawing.
     */
    private fun refreshData() {
        detailsData.run {
            show?.let {
                setShowData(it)
            }
            ratings?.let {
                setRatings(it)
            }
            setPosterImage(posterUrl)
            vodStreamObject?.let {
                updateButtonState(it)
            }
            refreshErrorState(throwable, isError)
        }
    }

    private fun internalSetShowData(show: Show, vh: ViewHolder) {
        ageRating = show.ageRating
        isSmoking = show.isSmoking
        with(vh.mergeMoreInfoData) {
            title.text = show.name
            setDuration(duration, show.duration)
            setDescription(description, show.description)
            // The mapper combines the production and genre labels with countries, year, genres and
            // age rating into the two result lines.
            additionalInfo(show).apply {
                setAdditionalInfo(
                    additionalInfoProduction,
                    additionalInfoGenre,
                    this
                )
            }

            enableBtnMore(show, vh)
        }
    }

    /**
     * A non-null throwable is logged and its message shown. A null throwable makes the error text
     * INVISIBLE, so it still keeps its space in the layout.
     */
    private fun internalShowError(throwable: Throwable?, vh: ViewHolder) {
        throwable?.let {
            logger.e(TAG, "internalShowError: ", it)
            vh.mergeMoreInfoData.error.visibility = View.VISIBLE
            vh.mergeMoreInfoData.error.text = it.message
        } ?: run { vh.mergeMoreInfoData.error.visibility = View.INVISIBLE }
    }

    private fun internalUpdateButtonState(vodStreamObject: VodStreamObject, vh: ViewHolder) {
        logger.d(TAG, "updateButtonState: ${vodStreamObject.startWatchSecond}")
        val btnContainer = vh.mergeMoreInfoData.btnContainer
        // Records the index of the focused button before the container is cleared, so focus can
        // return to the same position afterwards. The value is -1 when nothing inside the
        // container had focus.
        val lastFocusedChildIndex = btnContainer.findFocus()?.let {
            btnContainer.indexOfChild(it)
        } ?: -1

        val back = vh.binding.btnBack

        btnContainer.removeAllViews()

        // The chain runs: server actions, then TRAILER, then FAVORITE, then TvodAction.NONE
        // removed, then views built, with nulls (FAVORITE without a favorite state) dropped. A
        // null actions list makes the whole result null. Example: [WATCH, NONE] with a trailer URL
        // and favorites enabled gives views for WATCH, TRAILER and FAVORITE.
        val collectionBtns = vodStreamObject
            .actions
            .actions
            ?.toMutableList<Action>()
            ?.let { actions ->
                addTrailerAsActionIfUrlExists(
                    actions,
                    vodStreamObject
                )
            }
            ?.let {
                addFavoriteAsACtionIfProdGEnabled(
                    it
                )
            }
            ?.filterNot {
                it is TvodAction && it == TvodAction.NONE
            }
            ?.mapNotNull {
                actionToButton(
                    it,
                    vodStreamObject,
                    btnContainer
                )
            }

        // This info line is shown only when its string is non-empty.
        vh.mergeMoreInfoData.melneNiaInfo.text = vodStreamObject.melneNiaString
        vh.mergeMoreInfoData.melneNiaInfo.visibility =
            if (vodStreamObject.melneNiaString.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        onButtonsCollectionCreated(collectionBtns, back, btnContainer, vh)

        // Focus returns to the same index only if focus on buttons is allowed and some button had
        // focus before the rebuild.
        if (getShouldRequestFocusOnButtons() && lastFocusedChildIndex > -1) {

            // Loading id can be visible longer than expected, so
            // view children can be not created yet
            if (btnContainer.childCount > lastFocusedChildIndex) {
                btnContainer.getChildAt(lastFocusedChildIndex).requestFocus()
            }
        }
    }

    private fun invokeOnAction(
        generatedButton: View,
        convertedAction: Action
    ) {
        // Only WATCH and BUY try to take initial focus. The first one whose requestFocus succeeds
        // while lastFocused is null is recorded, so later buttons do not take focus from it.
        when (convertedAction) {
            TvodAction.WATCH, TvodAction.BUY -> if (getShouldRequestFocusOnButtons()) {
                if (lastFocused == null && generatedButton.requestFocus()) {
                    lastFocused = generatedButton
                }
            }
            else -> logger.d(
                TAG,
                "generateButton: $convertedAction"
            )
        }
    }

    // decide focus when buttons loaded
    private fun onButtonsCollectionCreated(
        buttons: List<View>?,
        back: Button,
        container: ViewGroup,
        vh: ViewHolder
    ) {
        // A null or empty list hides the container and clears the back button's down and right
        // focus links.
        if (buttons.isNullOrEmpty()) {
            setFocusWhenButtonsEmpty(back, container)
        } else {
            setFocusWhenButtonsNotEmpty(back, buttons, vh, container)
        }
    }

    private fun setAdditionalInfo(
        production: TextView,
        genres: TextView,
        result: MapperShowDataToProductionString.Result
    ) {
        // Each line is shown only when it has text. An empty result leaves that view's current
        // visibility and text unchanged.
        if (!result.production.isNullOrEmpty()) {
            production.visibility = View.VISIBLE
            production.text = result.production
        }
        if (!result.genres.isNullOrEmpty()) {
            genres.visibility = View.VISIBLE
            genres.text = result.genres
        }
    }

    /**
     * A null description leaves the view's visibility and text unchanged.
     */
    private fun setDescription(textView: TextView, description: String?) {
        description?.let {
            textView.visibility = View.VISIBLE
            textView.text = it
        }
    }

    /**
     * The ISO duration is mapped to display text. The view is hidden when the input is null or
     * maps to an empty string.
     */
    private fun setDuration(durationTextView: TextView, duration: String?) {
        val duration = duration?.let { mapperIsoDurationToString.map(it) }
        durationTextView.text = duration
        durationTextView.visibility = if (duration.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setFocusWhenButtonsEmpty(back: Button, container: ViewGroup) {
        back.nextFocusDownId = View.NO_ID
        back.nextFocusRightId = View.NO_ID
        container.visibility = View.GONE
    }

    private fun setFocusWhenButtonsNotEmpty(
        back: Button,
        buttons: List<View>,
        vh: ViewHolder,
        container: ViewGroup,
    ) {
        // Plain Buttons get their list index as id (0, 1, 2, ...), and the focus links below use
        // those ids. The favorite CheckableImageView keeps the id from its layout.
        buttons.forEachIndexed { index, view ->
            (view as? Button)?.id = index
            container.addView(view)
        }
        container.visibility = View.VISIBLE
        // The back button moves down and right to the first button. The last button's right link
        // points to itself, so D-pad right stops there. Up from the description goes to the first
        // button. Finally the first button takes focus if allowed and nothing was focused before.
        back.nextFocusDownId = buttons.first().id
        back.nextFocusRightId = buttons.first().id
        buttons.last().nextFocusRightId = buttons.last().id
        vh.mergeMoreInfoData.descriptionContainer.nextFocusUpId = buttons.first().id
        if (getShouldRequestFocusOnButtons() && lastFocused == null && buttons.first()
                .requestFocus()
        ) {
            lastFocused = buttons.first()
        }
    }

    /**
     * The progress bar and the button container are never visible at the same time.
     */
    private fun updateActionsLoading(shouldShowActionsLoading: Boolean) {
        val loading = shouldShowActionsLoading
        logger.d(TAG, "should show loading - $loading")
        viewHolder?.mergeMoreInfoData?.loadProgressBar?.visibility =
            if (loading) View.VISIBLE else View.GONE
        viewHolder?.mergeMoreInfoData?.btnContainer?.visibility =
            if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Forces the row to the full screen width in pixels.
     */
    private fun updateWidth(width: Int) {
        viewHolder?.view?.layoutParams?.width = width
    }

    /**
     * Removes the views but leaves the cached vodStreamObject, so the next refreshData rebuilds
     * the buttons.
     */
    fun clearButtons() {
        viewHolder?.mergeMoreInfoData?.run {
            btnContainer.removeAllViews()
        }
    }

    /**
     * Besides inflating the layout, this stores the new holder in viewHolder so the setters can
     * draw into it.
     */
    override fun createRowViewHolder(parent: ViewGroup) =
        ViewHolder(
            FragmentMoreInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).also {
            logger.d(TAG, "created ViewHolder")
            viewHolder = it
        }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // Redraws every cached value into the holder after the base class binding.
        refreshData()
    }

    /**
     * On attach: set the full screen width, lock focus-up on the back button, wire the click
     * listeners and apply the current loading state.
     */
    override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        updateWidth(vh.view.context.resources.displayMetrics.widthPixels)
        (vh as ViewHolder).run {
            initBackButton(this)
            addClickListeners(this)
            updateActionsLoading(shouldShowActionsLoading)
        }
    }

    /**
     * Caches both values; only throwable affects what is drawn.
     */
    fun refreshErrorState(throwable: Throwable?, isError: Boolean) {
        logger.d(
            TAG,
            "refreshErrorState() called with: throwable = $throwable, isError = $isError"
        )
        detailsData.throwable = throwable
        detailsData.isError = isError
        viewHolder?.let {
            internalShowError(throwable, it)
        }
    }

    /**
     * Passing null lets the next button rebuild request initial focus again.
     */
    fun setLastFocused(lastFocused: View?) {
        this.lastFocused = lastFocused
    }

    fun setPosterImage(posterUrl: String?) {
        detailsData.posterUrl = posterUrl
        viewHolder?.binding?.poster?.let {
            internalSetPosterImage(posterUrl, it)
        }
    }

    fun setRatings(ratings: List<Rating>?) {
        detailsData.ratings = ratings
        viewHolder?.let {
            internalSetRatings(ratings, it)
        }
    }

    /**
     * This text is not stored in detailsData, so refreshData does not replay it. It takes effect
     * only if a holder exists at call time.
     */
    fun setRightHolderText(text: String) {
        viewHolder?.mergeMoreInfoData?.tvRightholder?.let { tvRightholder ->
            tvRightholder.visibility = View.VISIBLE
            tvRightholder.text = text
        }
    }

    fun setShowData(show: Show) {
        detailsData.show = show
        viewHolder?.let {
            internalSetShowData(show, it)
        }
    }

    fun updateButtonState(vodStreamObject: VodStreamObject) {
        detailsData.vodStreamObject = vodStreamObject
        viewHolder?.let {
            internalUpdateButtonState(vodStreamObject, it)
        }
    }

    /**
     * The merge binding is bound to the same root view as the main binding, so both reach views of
     * one layout.
     */
    protected class ViewHolder(
        val binding: FragmentMoreInfoBinding,
        val mergeMoreInfoData: MergeMoreInfoDataBinding = MergeMoreInfoDataBinding.bind(binding.root)
    ) : RowPresenter.ViewHolder(binding.root)

    /**
     * Holds the last value from each public setter. Fields stay null or false until their setter
     * is called.
     */
    private class DetailsData(
        var show: Show? = null,
        var ratings: List<Rating>? = null,
        var posterUrl: String? = null,
        var throwable: Throwable? = null,
        var isError: Boolean = false,
        var vodStreamObject: VodStreamObject? = null,
    )

    companion object {
        private const val TAG = "FilmDetailsPageRowPresenter"
    }
}
