/*
 * Provides the shared base for detail screens. It inflates a layout chosen by the subclass, looks
 * up its child views on every access instead of caching them, and fills them with progress, error,
 * description, rating and extra-info content. Subclasses supply button labels and react to chosen
 * actions and parental-control outcomes, and the action buttons built here send their clicks back
 * through onActionSelected. Once the view exists, connection status flows from an activity-scoped
 * view model into updateOnlineState. A PIN check is launched through a result launcher registered
 * at construction, and its reply is unpacked and passed to onParentalResult or onResultError.
 */
package app.viewmodel2

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.os.BundleCompat
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.feature.moreinfo.model.LoadStatus
import app.common.android.BaseFragment
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import com.zenrorio.vod.actions.model.actionsv2.Action as ActionItem
import app.error.DurationCodec
import app.error.ShowInfoFormatter
import com.zenrorio.contentcard.model.Show as ItemMetadata
import app.ui.widgets.RatingsRenderer
import com.zenrorio.serials.contentcard.model.Rating
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber

abstract class BaseDetailsFragment : BaseFragment(), DetailsView {
    /**
     * Scoped to the hosting activity, so every details fragment in the same activity shares one
     * instance and one connection status.
     */
    private val viewModel: TvodViewModel by activityViewModel()

    private val codec: DurationCodec by inject()

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed; the AndroidX result API rejects registration once the fragment has reached the
     * started state.
     */
    private val resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    // Only this code counts as a reply, and any other code, including a plain
                    // cancel, goes to onResultError.
                    ParentalControlResult.resultCode -> {
                        // Null when the reply has no intent or no extras, or holds no
                        // ParentalControlResult under that key. Each of these cases is treated as
                        // an error below.
                        val parcelableResult =
                                result.data?.extras?.let { extras ->
                                    BundleCompat.getParcelable(
                                            extras,
                                            "ParentalControlResult.KEY",
                                            ParentalControlResult::class.java,
                                    )
                                }

                        if (parcelableResult == null) {
                            Timber.e(
                                    "onActivityResult: NULL result data for code: ${ParentalControlResult.resultCode} " +
                                            "and key: ParentalControlResult.KEY",
                            )
                            onResultError()
                        } else {
                            Timber.d("onActivityResult: result is $result")
                            onParentalResult(parcelableResult)
                        }
                    }
                    else -> {
                        Timber.e("onActivityResult: unknown result code: ${result.resultCode}")
                        onResultError()
                    }
                }
            }

    /**
     * Each view getter runs findViewById on every read and returns null before onCreateView or
     * after the view is destroyed, so every caller must tolerate null.
     */
    protected val errorView: TextView?
        get() = view?.findViewById(R.id.errorView)

    protected val actionButton: Button?
        get() = view?.findViewById(R.id.actionButton)

    private val descriptionView: TextView?
        get() = view?.findViewById(R.id.descriptionView)

    protected val titleView: TextView?
        get() = view?.findViewById(R.id.epgItemTitle)

    private val defaultTitle: String
        get() = resources.getString(R.string.no_item_title)

    protected val genreView: TextView?
        get() = view?.findViewById(R.id.epgItemGenre)

    protected val yearView: TextView?
        get() = view?.findViewById(R.id.epgItemYears)

    protected val buttonContainer: ViewGroup?
        get() = view?.findViewById(R.id.button_panel)

    private val progressBar: ProgressBar?
        get() = view?.findViewById(R.id.progressBar)

    private val flowView: Flow?
        get() = view?.findViewById(R.id.flow)

    protected val imageView: ImageView?
        get() = view?.findViewById(R.id.backdropImage)

    protected val clickableView: View?
        get() = view?.findViewById(R.id.clickableLayout)

    private val defaultSubtitle: String
        get() = resources.getString(R.string.error_element)

    /**
     * Assigned in onCreate, so reading it earlier throws. Every action button created later
     * receives this same params object.
     */
    protected lateinit var btnLayoutParams: FlexboxLayout.LayoutParams

    protected val imageRequestOptions: RequestOptions
        get() = RequestOptions().placeholder(titleLayoutId).error(emptyLayoutId)

    /**
     * Builds the formatter input with the two fallback strings first and then the show's fields,
     * turning the age rating into a string or leaving it null. It reads resources, so it works
     * only while the fragment is attached.
     */
    val showMapper: (ItemMetadata) -> ShowInfoFormatter.PrefixResult = { show ->
        ShowInfoFormatter().formatShowData(
                ShowInfoFormatter.ShowData(
                        this.defaultSubtitle,
                        this.defaultTitle,
                        show.countries,
                        show.year,
                        show.genres,
                        show.ageRating?.toString(),
                ),
        )
    }

    protected val spinner: ProgressBar?
        get() = view?.findViewById(R.id.spinner)

    private val additionalInfoLabel: TextView?
        get() = view?.findViewById(R.id.epgAdditionalInfoLabel)

    private val additionalInfoValue: TextView?
        get() = view?.findViewById(R.id.epgAdditionalInfoValue)

    private fun onBackClick(v: View) {
        activity?.onBackPressed()
    }

    abstract fun getButtonText(action: ActionItem): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Buttons wrap their text horizontally and take a fixed height from a dimension resource.
        btnLayoutParams =
                FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        resources.getDimensionPixelSize(R.dimen.details_min_height),
                )
        // Arguments reach the subclass hook here, before the view is inflated.
        onLoadArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(contentLayoutId, container, false)

    abstract fun onActionSelected(action: ActionItem)

    private fun onActionClick(
        action: ActionItem,
        v: View,
    ) {
        onActionSelected(action)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The layout's actionButton is wired as a back button, not to any ActionItem.
        actionButton?.setOnClickListener { onBackClick(it) }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Only ONLINE
        // maps to true, and every other state maps to false.
        viewModel.statusSource.observe(viewLifecycleOwner) {
            updateOnlineState(it == ConnectionState.ONLINE)
        }
    }

    abstract fun onParentalResult(result: ParentalControlResult)

    abstract fun onResultError()

    fun setNoInternetConnection(isNoInternetConnection: Boolean) {
        viewModel.setConnected(isNoInternetConnection)
    }

    /**
     * IDLE hides the progress bar and IN_PROGRESS shows it, while any other status leaves its
     * visibility as it is.
     */
    fun onLoadStatusChanged(loadStatus: LoadStatus) {
        when (loadStatus) {
            LoadStatus.IDLE -> hideProgress()
            LoadStatus.IN_PROGRESS -> showProgress()
            else -> Unit
        }
    }

    /**
     * A non-null throwable shows its message with an icon chosen by isError, for example the
     * no-internet icon when isError is true. A null throwable hides the error view but keeps its
     * space, because it is set to INVISIBLE.
     */
    override fun showError(
        throwable: Throwable?,
        isError: Boolean,
    ) {
        throwable?.let {
            Timber.e(it.message)
            hideProgress()
            errorView?.visibility = View.VISIBLE
            errorView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (isError) R.drawable.ic_no_internet else R.drawable.ic_no_channel,
                    0,
                    0,
                    0,
            )
            errorView?.text = it.message
        } ?: run {
            errorView?.visibility = View.INVISIBLE
        }
    }

    open fun onLoadSuccess(result: Any) {
        hideProgress()
    }

    private fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * onLoadSuccess, showError and the IDLE status all go through this method, so an override
     * changes all three.
     */
    open fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * A null result leaves both views as they were. Otherwise production goes to the label and
     * genres go to the value view.
     */
    protected fun showAdditionalInfo(additionalInfo: ShowInfoFormatter.PrefixResult?) {
        additionalInfo?.let { info ->
            additionalInfoLabel?.apply {
                visibility = View.VISIBLE
                text = info.production
            }
            additionalInfoValue?.apply {
                visibility = View.VISIBLE
                text = info.genres
            }
        }
    }

    /**
     * Renders only when the root view is a ViewGroup and the layout holds the flow helper;
     * otherwise the ratings are dropped without notice.
     */
    protected fun showRating(rating: List<Rating>) {
        (view as? ViewGroup)?.let { root ->
            flowView?.let { flow ->
                RatingsRenderer(
                        root.context,
                        rating,
                        flow,
                        root,
                ).render()
            }
        }
    }

    /**
     * Null leaves the description view untouched, so earlier text stays visible, while an empty
     * string is shown as is.
     */
    open fun showDescription(description: String?) {
        description?.let { desc ->
            descriptionView?.apply {
                visibility = View.VISIBLE
                text = desc
            }
        }
    }

    // The description panel is kept non-interactive whatever the connection state is.
    open fun updateOnlineState(isMdsOnline: Boolean) {
        clickableView?.apply {
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /**
     * Each button gets its own generated id so several buttons never share one, and a null label
     * leaves the button without text.
     */
    open fun createActionButton(action: ActionItem): Button =
            Button(context).apply {
                id = View.generateViewId()
                text = getButtonText(action)
                layoutParams = btnLayoutParams
                setOnClickListener { onActionClick(action, it) }
            }

    /**
     * The clickable panel is enabled only when the show has a non-empty description, and a null or
     * empty one disables it. A later updateOnlineState call turns it off again.
     */
    protected fun updateActionAvailability(show: ItemMetadata) {
        show.description?.takeIf { it.isNotEmpty() }?.let {
            clickableView?.isClickable = true
            clickableView?.isFocusable = true
            clickableView?.isFocusableInTouchMode = true
        } ?: run {
            clickableView?.isClickable = false
            clickableView?.isFocusable = false
            clickableView?.isFocusableInTouchMode = false
        }
    }

    /**
     * Requires an attached activity, and the reply comes back through resultLauncher.
     */
    protected fun requestPinVerification(contentData: ParentalControlContentData) {
        ActivityParentalControl.launch(
                requireActivity(),
                resultLauncher,
                ParentalControlRequest.VerifyPin(contentData = contentData),
        )
    }

    companion object {
        private val TAG = BaseDetailsFragment::class.java.simpleName
    }
}
