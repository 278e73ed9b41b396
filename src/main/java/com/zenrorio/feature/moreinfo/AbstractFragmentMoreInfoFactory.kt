/*
 * Base fragment for the more-info pages, with a companion that routes a bundle holding a "type" or
 * a MoreInfoPayload to the concrete page fragment that handles it. A page inflates its layoutId,
 * and subclasses then fill it through the protected setters for poster, background, duration,
 * ratings, additional info, description and action buttons. Every view getter calls findViewById
 * on the current view, so the setters do nothing before onCreateView or after the view is
 * destroyed. The activity-scoped view model supplies the connection state, which is observed in
 * onViewCreated and passed to updateSignalsStatus. The load progress bar is driven by
 * updateLoadProgressBarStatus and hidden again by setData and showError.
 */
package com.zenrorio.feature.moreinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.contentcard.mapping.MapperShowDataToProductionString
import com.zenrorio.contentcard.model.Show
import com.zenrorio.databinding.RatingItemBinding
import com.zenrorio.feature.moreinfo.model.LoadStatus
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.model.MoreInfoResult
import com.zenrorio.feature.moreinfo.pages.search.FragmentMoreInfoSearchItemCatchup
import com.zenrorio.feature.moreinfo.pages.search.model.FragmentMoreInfoSearchItemEpg
import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerials
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchup
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoProgram
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoEpgOnClickListener
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilm
import com.zenrorio.feature.persons.PersonsCardFragment
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import com.zenrorio.tools.helpers.GlideRequestListener
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.DTORating
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Concrete pages must supply onActionClicked, which handles button clicks, and getBtnName, which
 * gives each generated button its label.
 */
abstract class AbstractFragmentMoreInfoFactory : AbstractBackPressedFragment(), FragmentMoreInfo {

    /**
     * Koin's sharedViewModel resolves this from the hosting activity, so every page in that
     * activity shares one connection-state stream and one connectionLost sink.
     */
    private val activitySharedViewModel: ActivityMoreInfoViewModel by sharedViewModel()
    /**
     * The base class only stores this listener and returns it from getOnClickListener; it never
     * invokes it.
     */
    private var onClickListener: MoreInfoEpgOnClickListener? = null

    /**
     * Built once per fragment instance. The same LayoutParams object is assigned to every button
     * from generateButton and is returned by getBtnLayoutParams. Width wraps the content and
     * height comes from the default button height dimension.
     */
    private val btnLayoutParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            ResourceHelper.getPixeDimension(R.dimen.default_btn_height)
    )

    private val mapperIsoDurationToString by inject<MapperIsoDurationToStringImpl>()
    /**
     * Maps a Show to the production and genre strings by combining its countries, year, genres and
     * age rating with the two label strings. The labels are read again from resources on each
     * call. A null ageRating is passed on as null, not as "null".
     */
    private val additionalInfo: (Show) -> MapperShowDataToProductionString.Result = {
        MapperShowDataToProductionString().map(
            MapperShowDataToProductionString.ShowData(
                getProductionString(),
                getGenresString(),
                it.countries,
                it.year,
                it.genres,
                it.ageRating?.toString()
            )
        )
    }

    /**
     * Invoked from the click listener of each button built by generateButton, with the action that
     * button was built for.
     */
    abstract fun onActionClicked(action: Action)

    companion object {
        // A bundle without the "type" key fails at once with IllegalArgumentException. Otherwise
        // the bundle is passed unchanged to the chosen page's getInstance.
        fun getInstance(args: Bundle): Fragment {
            if (!args.containsKey("type")) throw IllegalArgumentException("undefined type")
            return onTypeReceived(args)
        }

        // Picks the concrete more-info page for the content type stored in the bundle
        private fun onTypeReceived(args: Bundle): Fragment {
            // This when has no else branch, so a new VodType value must get a branch here. For
            // example, VOD_SEARCH_ITEM_VOD opens the same film page as VOD_FILM.
            return when (args.getSerializable("type") as VodType) {
                VodType.VOD_FILM, VodType.VOD_SEARCH_ITEM_VOD -> FragmentMoreInfoFilm.getInstance(args)
                VodType.VOD_CATCHUP -> FragmentMoreInfoCatchup.getInstance(args)
                VodType.EPG_EVENT -> FragmentMoreInfoProgram.getInstance(args)
                VodType.VOD_SEARCH_ITEM_CATCHUP -> FragmentMoreInfoSearchItemCatchup.getInstance(args)
                VodType.VOD_SEARCH_ITEM_PROGRAM -> FragmentMoreInfoSearchItemEpg.getInstance(args)
            }
        }

        // Fixed key string, paired with getBundleKey, for passing a MoreInfoResult back out of a
        // page.
        fun getRequestKey(): String {
            return "com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory.REQUEST"
        }

        fun getBundleKey(): String {
            return "com.zenrorio.feature.moreinfo.AbstractFragmentMoreInfoFactory.BUNDLE"
        }

        // Returns null when the bundle is null or has nothing stored under getBundleKey().
        fun openResult(bundle: Bundle?): MoreInfoResult? {
            return bundle?.getParcelable(getBundleKey())
        }

        // Payload-based counterpart to getInstance. Because the when is used as a value and has no
        // else, these three branches cover every MoreInfoPayload the compiler accepts.
        fun newInstance(payload: MoreInfoPayload): Fragment {
            return when(payload) {
                is MoreInfoPayload.Movie -> FragmentMoreInfoFilm.newInstance(payload)
                is MoreInfoPayload.Serial -> FragmentMoreInfoSerials.newInstance(payload)
                is MoreInfoPayload.Person -> PersonsCardFragment.newInstance(payload)
            }
        }

        // Log tag passed to loge in showError.
        val TAG: String = AbstractFragmentMoreInfoFactory::class.java.simpleName
        private const val PAYLOAD = "payload"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the fragment arguments, which may be null, to updateArguments before any view
        // exists.
        updateArguments(arguments)
    }

    /**
     * Passes false for attachToRoot because the fragment framework attaches the returned view to
     * the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no btnBack, the safe call skips this and no back handling is attached.
        getBackButtonTextView()?.setOnClickListener { activity?.onBackPressed() }

        // Tying the observer to viewLifecycleOwner stops callbacks once the view is destroyed.
        // Only ONLINE maps to true; every other state maps to false.
        activitySharedViewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            updateSignalsStatus(it == MdsConnectionState.ONLINE)
        }
    }

    /**
     * The base version ignores the result and only hides the load progress bar.
     */
    override fun setData(result: Any) {
        hideLoadProgressBar()
    }

    /**
     * With a throwable, the error view is shown with a problem icon when isError is true, or an
     * event icon otherwise. Its message is logged and displayed if present. With a null throwable,
     * the error view becomes INVISIBLE, so it keeps its layout space, and the load bar is left as
     * it is.
     */
    override fun showError(throwable: Throwable?, isError: Boolean) {
        throwable?.let {
            it.message?.let { message -> loge(message, TAG, throwable) }
            hideLoadProgressBar()
            getErrorTextView()?.visibility = View.VISIBLE
            getErrorTextView()?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isError)
                        R.drawable.ic_report_problem
                    else
                        R.drawable.ic_event,
                    0, 0, 0
            )
            getErrorTextView()?.text = throwable.message
        } ?: run {
            getErrorTextView()?.visibility = View.INVISIBLE
        }
    }

    protected fun getPosterImageView(): ImageView? = view?.findViewById(R.id.poster)
    /**
     * Poster options set only a placeholder and an error image, with no transform, unlike the
     * background options.
     */
    protected fun getOptionsPosterImage(): RequestOptions {
        return RequestOptions()
                .placeholder(placeholderImageId)
                .error(errorImageId)
    }

    /**
     * The poster view is made visible only for a non-null URL, but a null URL is still passed to
     * Glide. If the fragment has no context, nothing is loaded.
     */
    protected open fun setPosterImage(posterUrl: String?) {
        posterUrl?.let { getPosterImageView()?.visibility = View.VISIBLE }
        getPosterImageView()?.let {
            context?.let { context ->
                Glide.with(context)
                        .load(posterUrl)
                        .apply(getOptionsPosterImage())
                        .into(it)
            }
        }
    }

    @Deprecated("should be deleted in next release (backBlurPoster, fader)")
    protected fun getBackGroundImageView(): ImageView? = view?.findViewById(R.id.back_blur_poster)
    /**
     * CenterCrop scales the image to fill the background view and crops the overflow.
     */
    private fun getOptionsBackgroundImage(): RequestOptions {
        return RequestOptions()
                .placeholder(placeholderImageId)
                .error(errorImageId)
                .transform(CenterCrop())
    }

    /**
     * The block given to GlideRequestListener sets the background bitmap to null. Loading is
     * skipped when the layout has no back_blur_poster view.
     */
    protected fun setBackgroundImage(posterUrl: String?) {
        getBackGroundImageView()?.let { backGroundImageView ->
            context?.let { context ->
                Glide.with(context)
                        .load(posterUrl)
                        .apply(getOptionsBackgroundImage())
                        .listener(GlideRequestListener {
                            backGroundImageView.setImageBitmap(null)
                        })
                        .into(backGroundImageView)
            }
        }
    }

    /**
     * Each of these lookups returns null when the id is absent from the page layout or when no
     * view exists.
     */
    protected fun getBackButtonTextView(): Button? = view?.findViewById(R.id.btnBack)
    protected fun getTitleTextView(): TextView? = view?.findViewById(R.id.title)
    protected fun getErrorTextView(): TextView? = view?.findViewById(R.id.error)
    protected fun getProgressBar(): ProgressBar? = view?.findViewById(R.id.progress_bar)
    private fun getDescriptionTextView(): TextView? = view?.findViewById(R.id.description)
    private fun getRatingsContainer(): ViewGroup? = view?.findViewById(R.id.ratingsContainer)
    protected fun getDurationTextView(): TextView? = view?.findViewById(R.id.duration)

    protected fun getButtonContainer(): ViewGroup? = view?.findViewById(R.id.btnContainer)

    private fun getLoadProgressBar(): ProgressBar? = view?.findViewById(R.id.loadProgressBar)

    private fun getAdditionalInfoProductionTextView(): TextView? = view?.findViewById(R.id.additional_info_production)
    private fun getAdditionalInfoGenresRatingTextView(): TextView? = view?.findViewById(R.id.additional_info_genre)

    /**
     * The ISO duration text is converted by the injected mapper. A null input or an empty mapped
     * result hides the view (GONE), so it takes no space; for example, a null duration gives a
     * null durationStr, which gives GONE.
     */
    protected fun setDuration(duration: String?) {
        val durationStr = duration?.let { mapperIsoDurationToString.map(it) }
        getDurationTextView()?.let {
            it.text = durationStr
            it.visibility = if (durationStr.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun getGenresString(): String = ResourceHelper.getString(R.string.tv_card_info_genre)

    private fun getProductionString(): String = ResourceHelper.getString(R.string.tv_card_info_production)

    /**
     * A null result returns early and leaves both views in their current visibility. Otherwise
     * production goes into one view and genres into the other.
     */
    protected fun setAdditionalInfo(additionalInfo: MapperShowDataToProductionString.Result?) {
        additionalInfo?.run {
            getAdditionalInfoProductionTextView()?.run {
                visibility = View.VISIBLE
                text = production
            }
            getAdditionalInfoGenresRatingTextView()?.run {
                visibility = View.VISIBLE
                text = genres
            }
        }
    }

    /**
     * Existing rows are removed first, so repeated calls replace the ratings instead of adding to
     * them. Entries with an empty source or an empty current value are dropped; for example,
     * [(IMDb, 7.1), ("", 5)] gives one row. The container is shown even when every entry is
     * filtered out.
     */
    protected fun setRating(rating: List<DTORating>) {
        getRatingsContainer()?.removeAllViews()
        getRatingsContainer()?.apply {
            visibility = View.VISIBLE
            rating.filter { it.source.isNotEmpty() && it.current.isNotEmpty() }
                    .forEach {
                        RatingItemBinding.inflate(LayoutInflater.from(context), this, false).apply {
                            ratingName.text = it.source
                            ratingValue.text = it.current
                        }.let { rating ->
                            addView(rating.root)
                        }
                    }
        }
    }

    open fun setOnClickListener(onClickListener: MoreInfoEpgOnClickListener?) {
        this.onClickListener = onClickListener
    }

    // The description container is only interactive when there is a description or staff to show
    protected fun enableBtnMore(show: Show) {
        // For example, a null or empty description with an empty staff list makes the container
        // non-clickable and non-focusable.
        if (show.description.isNullOrEmpty() && show.staff.toList().isEmpty()) {
            getDescriptionContainer()?.isClickable = false
            getDescriptionContainer()?.isFocusable = false
            getDescriptionContainer()?.isFocusableInTouchMode = false
        } else {
            getDescriptionContainer()?.isClickable = true
            getDescriptionContainer()?.isFocusable = true
            getDescriptionContainer()?.isFocusableInTouchMode = true
        }
    }

    /**
     * A null description leaves the view unchanged, while an empty string still makes the view
     * visible with no text.
     */
    open fun setDescription(description: String?) {
        description?.let {
            getDescriptionTextView()?.visibility = View.VISIBLE
            getDescriptionTextView()?.text = description
        }
    }

    protected fun getDescriptionContainer(): View? = view?.findViewById(R.id.description_container)

    /**
     * Returns null when the button container or the view is missing. The button is not added to
     * any container here, so the caller must add it. Each call gives the button a fresh generated
     * id, and its click calls onActionClicked with the captured action.
     */
    open fun generateButton(action: Action): Button? {
        return getButtonContainer()?.context?.let { it ->
            Button(it).also {
                it.id = View.generateViewId()
                it.text = getBtnName(action)
                it.layoutParams = btnLayoutParams
                it.setOnClickListener { onActionClicked(action) }
            }
        }
    }

    abstract fun getBtnName(action: Action): String?

    fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        // Forwards the flag to the activity-scoped view model, which is shared by all pages.
        activitySharedViewModel.connectionLost(isNoInternetConnection)
    }

    /**
     * Returns the mapping function itself, not a result; the caller applies it to a Show and
     * passes the output to setAdditionalInfo.
     */
    fun getAdditionalInfo() = additionalInfo

    protected fun getTimeTypeTextView(): TextView? = view?.findViewById(R.id.time_type)
    protected fun getBtnLayoutParams() = btnLayoutParams
    open fun getOnClickListener(): MoreInfoEpgOnClickListener? = onClickListener
    /**
     * Called on every connection-state change observed in onViewCreated. The base version makes
     * the description container non-interactive whatever the value of isMdsOnline.
     */
    open fun updateSignalsStatus(isMdsOnline: Boolean) {
        getDescriptionContainer()?.run {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    private fun showLoadProgressBar() {
        getLoadProgressBar()?.visibility = View.VISIBLE
    }

    /**
     * Only IN_PROGRESS and IDLE change the bar; every other LoadStatus leaves it as it is.
     */
    fun updateLoadProgressBarStatus(loadStatus: LoadStatus) {
        when (loadStatus) {
            LoadStatus.IN_PROGRESS -> showLoadProgressBar()
            LoadStatus.IDLE -> hideLoadProgressBar()
            else -> {}
        }
    }

    /**
     * GONE removes the bar from layout. This is called from setData, from showError with a
     * non-null throwable, and for the IDLE status.
     */
    open fun hideLoadProgressBar() {
        getLoadProgressBar()?.visibility = View.GONE
    }
}
