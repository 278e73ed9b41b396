/*
 * Shows a title's details row on a TV screen: poster, text facts, ratings, an error line, a note
 * line, and a row of action buttons whose clicks go to the callback. Each public setter saves its
 * value in `state` and draws it at once only if a holder exists. `onBindRowViewHolder` replays all
 * saved values through the same setters, so data may arrive before or after the view is created.
 * The presenter keeps only the last holder it created, so every setter draws into that one row.
 * Initial focus goes to the first WATCH or BUY button, and otherwise to the first button, only
 * while `focusedView` is null.
 */
package app.tv.presenter2

import com.zenrorio.R
import app.vod.buttons.ButtonAction
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction as ExtraAction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import app.common.android.ResourceHelper
import com.zenrorio.util.AppConfig
import app.error.DurationCodec
import app.error.ShowInfoFormatter
import com.zenrorio.contentcard.model.Show as ItemMetadata
import com.zenrorio.settings.SettingsRepository
import app.tornetro.pricing.ButtonActionMapper
import app.tornetro.pricing.PriceLabelMapper
import com.zenrorio.databinding.MergeMoreInfoDataBinding as DetailsBinding
import com.zenrorio.databinding.FragmentMoreInfoBinding as GuidelinesBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.OnDetailsClickListener as UserActionCallback
import com.zenrorio.serials.contentcard.model.Rating as Ratings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.ui.custom.CheckableImageView
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import domain.parental.VodStreamObject

class VodDetailsPresenter(
    private val onDetailsClickListener: UserActionCallback,
    private val mapperIsoDurationToString: DurationCodec,
    private val settingsRepository: SettingsRepository,
    private val actionButtonNameMerger: PriceLabelMapper,
    private val localButtonNameMerger: ButtonActionMapper,
    resourcesProvider: ResourceHelper
) : RowPresenter() {

    /**
     * Set in `createRowViewHolder` and read by every setter; while it is null, setters only record
     * values in `state`.
     */
    private var viewHolder: ViewHolder? = null
    /**
     * Kept so `onRowViewAttachedToWindow` can apply a loading flag that was set before the view
     * existed.
     */
    private var loading = false
    private var hasPlayableFlag = false
    private var releaseYear: String? = null
    /**
     * Non-null once some view has taken initial focus, which blocks later automatic focus
     * requests; `setFocusedView(null)` allows them again.
     */
    private var focusedView: View? = null

    /**
     * Holds the latest value from each setter so `bindState` can redraw a new or rebound holder.
     */
    private val state = ContentState()
    /**
     * Turns show metadata into the production and genre strings; the age rating becomes its
     * `toString()` text, or null when absent.
     */
    private val moreInfoMapper = { movieData: ItemMetadata ->
        ShowInfoFormatter().formatShowData(
            ShowInfoFormatter.ShowData(
                countries = movieData.countries,
                year = movieData.year,
                genres = movieData.genres,
                ageRating = movieData.ageRating?.toString()
            )
        )
    }

    /**
     * One params instance is assigned to every button built here, giving each the dimension-based
     * height and wrap-content width.
     */
    private val buttonLayoutParams =
        FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            resourcesProvider.getDimensionPixelSize(R.dimen.button_height)
        )

    private val placeholderResId = R.drawable.ic_placeholder
    private val errorResId = R.drawable.ic_placeholder

    /**
     * True when no stream is set or the stream leaves the flag null; only an explicit false stops
     * focus requests on buttons.
     */
    private val canRequestFocus: Boolean
        get() {
            return state.vodStream?.shouldSetInitialFocusOnButtons ?: true
        }

    /**
     * The progress bar and the button row swap visibility, so they never show at the same time.
     */
    private fun setLoadingVisible(shouldShow: Boolean) {
        viewHolder?.let { holder ->
            holder.mergeMoreInfoData.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
            holder.mergeMoreInfoData.btnContainer.visibility = if (shouldShow) View.GONE else View.VISIBLE
        }
    }

    /**
     * Widens the whole row view, not each button, to the display width; nothing happens if the
     * view has no layout params yet.
     */
    private fun setButtonWidth(displayWidth: Int) {
        viewHolder?.apply {
            view.layoutParams?.width = displayWidth
        }
    }

    fun clearButtons() {
        viewHolder?.mergeMoreInfoData?.btnContainer?.removeAllViews()
    }

    /**
     * Every new holder replaces the stored one, so setters draw into the most recently created row
     * only.
     */
    protected override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(GuidelinesBinding.inflate(LayoutInflater.from(parent.context), parent, false)).also {
            viewHolder = it
        }
    }

    fun setErrorState(errorText: String?) {
        state.errorText = errorText
        viewHolder?.let { showErrorText(errorText, it) }
    }

    fun setFocusedView(view: View?) {
        focusedView = view
    }

    fun setPosterUrl(url: String?) {
        state.posterUrl = url
        viewHolder?.let { loadPoster(url, it.binding.poster) }
    }

    fun setRatings(ratings: List<Ratings>?) {
        state.ratings = ratings
        viewHolder?.let { showRatings(ratings, it) }
    }

    fun setDetailsNote(text: String) {
        state.detailsNote = text
        viewHolder?.mergeMoreInfoData?.tvRightholder?.apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        setLoadingVisible(isLoading)
    }

    fun setShow(show: ItemMetadata) {
        state.show = show
        viewHolder?.let { bindShowInfo(show, it) }
    }

    /**
     * The row is redrawn from `state` each time it binds, which makes the order of setter calls
     * and view creation irrelevant.
     */
    protected override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        bindState()
    }

    fun setVodStream(vodStreamObject: VodStreamObject) {
        state.vodStream = vodStreamObject
        viewHolder?.let { bindButtons(vodStreamObject, it) }
    }

    /**
     * Width, the description click listener and loading visibility are applied here because they
     * need an inflated, attached row.
     */
    protected override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(vh)
        val displayWidth = vh.view.context.resources.displayMetrics.widthPixels
        setButtonWidth(displayWidth)
        bindDetailsButton(vh as ViewHolder)
        setLoadingVisible(loading)
    }

    private fun bindDetailsButton(holder: ViewHolder) {
        holder.mergeMoreInfoData.descriptionContainer.setOnClickListener {
            onDetailsButtonClick(it)
        }
    }

    /**
     * Uses false for the continue flag when the stream leaves it null; the label override is
     * looked up by this exact action.
     */
    private fun createActionView(buttonAction: ButtonAction, stream: VodStreamObject, container: ViewGroup) =
        buildButtonView(
            buttonAction, stream.minPrice, container, stream.isViewingStarted ?: false, stream.isFavorite,
            stream.actions.actionButtonText?.get(buttonAction)
        )

    private fun onDetailsButtonClick(view: View) {
        onDetailsClickListener.onDescriptionClicked()
    }

    /**
     * FAVORITE is added only when both the repository setting and the app config flag are on.
     */
    private fun addFavoriteAction(actionList: MutableList<ButtonAction>): MutableList<ButtonAction> {
        if (settingsRepository.isProDgEnabled && AppConfig.PRODG_WATCH_LATER_IS_ENABLED) {
            actionList.add(ExtraAction.FAVORITE)
        }
        return actionList
    }

    /**
     * A null or empty trailer URL adds nothing.
     */
    private fun addTrailerAction(actionList: MutableList<ButtonAction>, vod: VodStreamObject): MutableList<ButtonAction> {
        if (vod.trailerUrl.isNullOrEmpty().not()) {
            actionList.add(ExtraAction.TRAILER)
        }
        return actionList
    }

    /**
     * Only WATCH, AVOD and BUY have continue variants; for example, WATCH with the flag true
     * becomes CONTINUE_WATCH, and any other action is returned unchanged.
     */
    private fun resolveContinueAction(action: ButtonAction, isMelneNia: Boolean): ButtonAction {
        return when (action) {
            TvodAction.WATCH -> {
                if (isMelneNia) {
                    ExtraAction.CONTINUE_WATCH
                } else {
                    action
                }
            }

            TvodAction.AVOD -> {
                if (isMelneNia) {
                    ExtraAction.CONTINUE_AVOD
                } else {
                    action
                }
            }

            TvodAction.BUY -> {
                if (isMelneNia) {
                    ExtraAction.CONTINUE_BUY
                } else {
                    action
                }
            }

            else -> action
        }
    }

    /**
     * A missing or empty description makes the description block neither clickable nor focusable,
     * so remote focus skips it.
     */
    private fun updateDetailsButtonState(showElement: ItemMetadata, holder: ViewHolder) {
        viewHolder?.apply {
            val hasDescription = showElement.description.isNullOrEmpty().not()
            holder.mergeMoreInfoData.descriptionContainer.isClickable = hasDescription
            holder.mergeMoreInfoData.descriptionContainer.isFocusable = hasDescription
            holder.mergeMoreInfoData.descriptionContainer.isFocusableInTouchMode = hasDescription
        }
    }

    /**
     * Returns null for FAVORITE when the favourite status is null, and `mapNotNull` in
     * `bindButtons` then drops that button.
     */
    private fun buildButtonView(
        action: ButtonAction, vodPrice: Double, container: ViewGroup, isMelneNia: Boolean,
        favoriteStatus: Boolean?, label: String?,
    ): View? {
        val button: View? = when (action) {
            ExtraAction.FAVORITE -> {
                favoriteStatus?.let {
                    (LayoutInflater.from(container.context).inflate(R.layout.flag_view_item, container, false)
                        as CheckableImageView).apply {
                            isChecked = it
                        }
                }
            }

            else -> Button(container.context).apply {
                // The label comes from the original action, while the click below sends the
                // continue variant; WATCH with the flag set still gets its WATCH-derived text.
                text = getButtonText(action, vodPrice, isMelneNia, label)
            }
        }

        button?.apply {
            layoutParams = buttonLayoutParams
            val actionToUserRequest = resolveContinueAction(action, isMelneNia)
            setOnClickListener { onActionButtonClick(actionToUserRequest, it) }

            // Runs while the button is being built, before `addButtonViews` inserts it into the
            // container.
            requestFocusForButton(this, action)
        }
        return button
    }

    private fun onActionButtonClick(buttonAction: ButtonAction, view: View) {
        onDetailsClickListener.onActionButtonClicked(buttonAction)
    }

    /**
     * A server label is used only if it is non-empty, and `forcePrice` is true exactly when no
     * label was given. For example, with label "" the local name is passed and `forcePrice` is
     * true. If the price mapper returns null, the local name is used.
     */
    private fun getButtonText(buttonAction: ButtonAction, vodPrice: Double, isMelneNia: Boolean, label: String?): String {
        return when (buttonAction) {
            is TvodAction -> {
                actionButtonNameMerger.invoke(
                    PriceLabelMapper.PriceParam(
                        minPrice = vodPrice,
                        btnServerName = label?.takeIf { it.isNotEmpty() } ?: getButtonNameForAction(buttonAction, isMelneNia),
                        btnAction = buttonAction,
                        forcePrice = label.isNullOrEmpty()
                    )
                )
                    ?: getButtonNameForAction(buttonAction, isMelneNia)
            }
            else -> getButtonNameForAction(buttonAction, isMelneNia)

        }
    }

    /**
     * Non-TvodAction buttons, such as TRAILER and FAVORITE, get their text only from this mapper.
     */
    private fun getButtonNameForAction(buttonAction: ButtonAction, isMelneNia: Boolean): String {
        return localButtonNameMerger.invoke(ButtonActionMapper.ButtonParam(buttonAction, isMelneNia))
    }

    /**
     * The same drawable serves as both the loading placeholder and the error image.
     */
    private fun createPosterRequestOptions(): RequestOptions {
        return RequestOptions()
            .placeholder(placeholderResId)
            .error(errorResId)
    }

    private class ContentState(
        var show: ItemMetadata? = null,
        var ratings: List<Ratings>? = null,
        var posterUrl: String? = null,
        var errorText: String? = null,
        var vodStream: VodStreamObject? = null,
        var detailsNote: String? = null,
    )

    /**
     * The merged details binding is bound onto the same root, so both bindings refer to views of
     * one inflated layout.
     */
    protected class ViewHolder(
        val binding: GuidelinesBinding,
        val mergeMoreInfoData: DetailsBinding = DetailsBinding.bind(binding.root),
    ) : RowPresenter.ViewHolder(binding.root)

    private fun loadPoster(url: String?, image: ImageView) {
        Glide.with(image.context).load(url).apply(createPosterRequestOptions()).into(image)
    }

    private fun showRatings(
        ratings: List<Ratings>?,
        holder: ViewHolder
    ) {
        // With null or empty ratings the container keeps whatever views and visibility it already
        // had.
        if (ratings.isNullOrEmpty()) return

        holder.mergeMoreInfoData.ratingsContainer.apply {
            removeAllViews()
            visibility = View.VISIBLE
            ratings.forEach { rating ->
                RatingItemBinding.inflate(LayoutInflater.from(context), this, false).apply {
                    ratingName.text = rating.source
                    ratingValue.text = rating.current
                }.let { addView(it.root) }
            }
        }
    }

    /**
     * Text views become visible only when they have content and are never hidden again here, so a
     * later show without a description keeps the earlier visibility.
     */
    private fun bindShowInfo(
        showElement: ItemMetadata,
        holder: ViewHolder
    ) {
        releaseYear = showElement.year
                holder.mergeMoreInfoData.apply {
            title.text = showElement.name
            setDuration(duration, showElement.duration)
            setDescription(description, showElement.description)
            setMoreInfoTexts(additionalInfoProduction, additionalInfoGenre, moreInfoMapper.invoke(showElement))
        }
        updateDetailsButtonState(showElement, holder)
    }


    private fun setDescription(view: TextView, description: String?) {
        description?.let {
            view.visibility = View.VISIBLE
            view.text = it
        }
    }

    private fun setMoreInfoTexts(
        productionView: TextView,
        genreView: TextView,
        content: ShowInfoFormatter.PrefixResult
    ) {
        if (content.production.isNullOrEmpty().not()) {
            productionView.visibility = View.VISIBLE
            productionView.text = content.production
        }

        if (content.genres.isNullOrEmpty().not()) {
            genreView.visibility = View.VISIBLE
            genreView.text = content.genres
        }
    }

    /**
     * A null duration, or an empty mapped string, hides the view; otherwise the mapped text is
     * shown.
     */
    private fun setDuration(ratingView: TextView, duration: String?) {
        val parsedDuration = duration?.let { mapperIsoDurationToString(it) }
        ratingView.text = parsedDuration
        ratingView.visibility = if (parsedDuration.isNullOrEmpty().not()) View.VISIBLE else View.GONE
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space in the layout when there is no
     * error.
     */
    private fun showErrorText(errorText: String?, holder: ViewHolder) {
        if (errorText != null) {
            holder.mergeMoreInfoData.error.apply {
                visibility = View.VISIBLE
                text = errorText
            }
        } else {
            holder.mergeMoreInfoData.error.visibility = View.INVISIBLE
        }
    }

    /**
     * Rebuilds the whole button row on each call and tries to keep focus on the same position
     * afterwards.
     */
    private fun bindButtons(
        it: VodStreamObject,
        holder: ViewHolder
    ) {
        val buttonsContainer = holder.mergeMoreInfoData.btnContainer
        // `indexOfChild` yields -1 when the focused view is not a direct child of the container,
        // and -1 also stands for nothing focused, so no refocus is attempted.
        val focusedIndex = buttonsContainer.findFocus()?.let {
            buttonsContainer.indexOfChild(it)
        } ?: -1

        // Old buttons are removed before new ones are built so listeners and focus do not stay on
        // stale views.
        buttonsContainer.removeAllViews()

        // NONE is always dropped; when watching is blocked by an error, AVOD and WATCH are dropped
        // too.
        val filterActions = if (it.isWatchRestrictedByError) {
            listOf<ButtonAction>(TvodAction.NONE, TvodAction.AVOD, TvodAction.WATCH)
        } else {
            listOf(TvodAction.NONE)
        }

        // Example: actions [WATCH, NONE] with a trailer and favourites enabled become [WATCH,
        // NONE, TRAILER, FAVORITE], then [WATCH, TRAILER, FAVORITE] after filtering. With a null
        // favourite status the last item yields no view. A null action list gives null and hides
        // the row.
        val buttonViews = it.actions.actions
            ?.toMutableList<ButtonAction>()
            ?.let { actions -> addTrailerAction(actions, vod = it) }
            ?.let { addFavoriteAction(it) }
            ?.filterNot { filterActions.contains(it) }
            ?.mapNotNull { action ->
                createActionView(action, it, buttonsContainer)
            }
        holder.mergeMoreInfoData.apply {
            melneNiaInfo.text = it.melneNiaString
            melneNiaInfo.visibility = if (it.melneNiaString.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        }
        showButtons(buttonViews, buttonsContainer, holder)

        // Example: if the third button (index 2) had focus and the new row has at least three
        // children, focus returns to index 2; with only two children nothing is focused.
        if (canRequestFocus && focusedIndex > -1 && buttonsContainer.childCount > focusedIndex) {
            (buttonsContainer.getChildAt(focusedIndex)).requestFocus()
        }
    }

    /**
     * Only WATCH and BUY may take initial focus, and only while no focused view is recorded; the
     * button is recorded only if `requestFocus` returned true.
     */
    private fun requestFocusForButton(button: View?, action: ButtonAction) {
        when (action) {
            TvodAction.WATCH, TvodAction.BUY -> {
                if (canRequestFocus && focusedView.isNotExisting && button?.requestFocus() == true) {
                    focusedView = button
                }
            }

            else -> Unit
        }
    }

    private fun showButtons(
        buttonViews: List<View>?,
        buttonsContainer: ViewGroup,
        holder: ViewHolder
    ) {
        // Non-empty is required because `addButtonViews` reads `first()` and `last()`.
        if (!buttonViews.isNullOrEmpty()) {
            addButtonViews(buttonViews, holder, buttonsContainer)
        } else {
            buttonsContainer.setVisible(false)
        }
    }

    companion object {
        private val TAG = VodDetailsPresenter::class.java.simpleName
    }

    /**
     * Show is drawn before the stream, and poster and error are replayed even when null, so a null
     * error hides any old error text.
     */
    private fun bindState() {
        state.show?.let { setShow(it) }
        state.ratings?.let { setRatings(it) }
        setPosterUrl(state.posterUrl)
        state.vodStream?.let { setVodStream(it) }
        setErrorState(state.errorText)
        state.detailsNote?.let { setDetailsNote(it) }
    }

    private val View?.isNotExisting: Boolean get() = this == null

    /**
     * Only `Button` instances get their list index as id; a favourite view keeps the id from its
     * layout. For example, with buttons at indexes 0, 1 and 2, the description's up-focus targets
     * id 0 and the last button's right-focus targets id 2.
     */
    private fun addButtonViews(views: List<View>, holder: ViewHolder, container: ViewGroup) {
        views.forEachIndexed { index, view ->
            if (view is Button) {
                view.id = index
            }
            container.addView(view)
        }.also {
            container.setVisible(true)
        }

        // Keep focus from leaving the button row to the right
        views.last().nextFocusRightId = views.last().id
        holder.mergeMoreInfoData.descriptionContainer.nextFocusUpId = views.first().id

        // Used when no WATCH or BUY button took focus, so the first view in the row becomes the
        // fallback for initial focus.
        if (canRequestFocus && focusedView.isNotExisting && views.first().requestFocus()) {
            focusedView = views.first()
        }
    }
}
