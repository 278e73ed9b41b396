/*
 * Builds a banner carousel from a horizontal banner grid that fills the view and a tab strip
 * pinned along its bottom edge, then rotates the banners on a timer. The grid and tab strip are
 * added and constrained in init, and the grid is linked to the tab strip once both are in place. A
 * coroutine scope lives from attach to detach and runs one rotation loop, which a focus search
 * restarts after moving the grid. A click on the view reports the current banner to a listener.
 */
package com.zenrorio.feature.banner

import com.zenrorio.R
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.BannersHorizontalGridView as BannersGridView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenrorio.ui.presenters.row.showcase.BannerListRowPresenter.OnBannerItemClickedListener as OnBannerClickListener
import java.util.concurrent.TimeUnit

class BannerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * The constructor assigns this grid a generated id, because the ConstraintSet calls below
     * address views only by id.
     */
    val bannersHorizontalGridView = BannersGridView(context)
    private val tabLayout = LayoutInflater.from(context).inflate(R.layout.banner_page_tab_layout, this, false) as LinearLayout
    /**
     * Created in onAttachedToWindow and cancelled in onDetachedFromWindow; while it is null,
     * startTimer launches nothing and rotationJob becomes null.
     */
    private var scope: CoroutineScope? = null
    /**
     * When set, focusSearch returns this view for FOCUS_UP instead of asking the parent.
     */
    var nextFocusUp: ViewGroup? = null
    private var rotationJob:Job? = null

    companion object {
        val tag = BannerView::class.java.simpleName
    }

    init {
        bannersHorizontalGridView.id = View.generateViewId()
        constrainBannersGrid()
        constrainTabLayout()
    }

    private fun constrainBannersGrid() {
        bannersHorizontalGridView.isDuplicateParentStateEnabled = true
        bannersHorizontalGridView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(bannersHorizontalGridView)

        val bannerPageConstraintSet = ConstraintSet()
        // The set is cloned after addView so that it holds the grid's entry; applyTo then writes
        // back the four parent edges, so the grid fills the view.
        bannerPageConstraintSet.clone(this)

        bannerPageConstraintSet.connect(bannersHorizontalGridView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        bannerPageConstraintSet.connect(bannersHorizontalGridView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        bannerPageConstraintSet.connect(bannersHorizontalGridView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        bannerPageConstraintSet.connect(bannersHorizontalGridView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        bannerPageConstraintSet.applyTo(this)
    }

    private fun constrainTabLayout() {
        tabLayout.isFocusable = true
        tabLayout.isFocusableInTouchMode = true
        tabLayout.isDuplicateParentStateEnabled = true
        // One unit above this view's own Z, so the tab strip draws over the full-size grid.
        tabLayout.translationZ = this.translationZ + 1
        addView(tabLayout)

        val tabLayoutConstraintSet = ConstraintSet()
        tabLayoutConstraintSet.clone(this)

        tabLayoutConstraintSet.connect(tabLayout.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        tabLayoutConstraintSet.connect(tabLayout.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        tabLayoutConstraintSet.connect(tabLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        tabLayoutConstraintSet.applyTo(this)
        // This runs last, after the grid and the tab strip have both been added.
        bannersHorizontalGridView.setupWithTabLayout(tabLayout)
    }

    // Switches to the next banner after the current banner's show time (5 s when it has none).
    private fun startTimer() {
        // The previous loop is cancelled first, so each view runs only one rotation loop, even
        // when focus searches restart it.
        rotationJob?.cancel()
        // Unconfined starts the loop in the caller's thread; after the first delay it resumes off
        // the main thread, which is why the grid step below switches to Main.
        rotationJob = scope?.launch(Dispatchers.Unconfined) {
            var delayMs: Long
            while (isActive) {
                val showTime = when (val banner = bannersHorizontalGridView.item) {
                    is RecommendationImpl.Banner.BroadCastProgram -> banner.showTime
                    is RecommendationImpl.Banner.Promotion -> banner.showTime
                    is RecommendationImpl.Banner.IpVodImpl -> banner.showTime
                    is RecommendationImpl.Banner.Channel -> banner.showTime
                    is RecommendationImpl.Banner.CollectionItem -> banner.showTime
                    is RecommendationImpl.Banner.ServicePackageItem -> banner.showTime
                    else -> null
                }
                // A banner with showTime 7 waits 7 * 1000 = 7000 ms; a non-banner or null item
                // waits 5000 ms.
                delayMs = if(showTime != null) TimeUnit.MILLISECONDS.convert(showTime.toInt().toLong(), TimeUnit.SECONDS) else 5_000L
                delay(delayMs)
                withContext(Dispatchers.Main) { bannersHorizontalGridView.nextItemInDirection(FOCUS_RIGHT) }
            }
        }

    }

    /**
     * A click on the whole view, not only on the grid, reports the grid's current item with its
     * realPosition and the given row position; items that are not a Banner are ignored.
     */
    fun setOnBannerClickListener(onBannerClickListener: OnBannerClickListener, rowPosition: Int) = setOnClickListener {
        bannersHorizontalGridView.item
            .takeIf { it is RecommendationImpl.Banner }
            ?.also { onBannerClickListener.onBannerClicked(it as RecommendationImpl.Banner, bannersHorizontalGridView.realPosition, rowPosition) }
    }

    override fun focusSearch(direction: Int): View? {
        // nextFocusUp is used only for FOCUS_UP; for any other direction, or when it is null, the
        // parent's search is used.
        var focusSearch: View? = nextFocusUp?.takeIf { direction == FOCUS_UP }
        if (focusSearch == null) {
            focusSearch = super.focusSearch(direction)
        }
        // Each focus search, whether or not focus leaves, also moves the grid one item that way
        // and restarts the timer, so a manual step gets a full show time.
        bannersHorizontalGridView.nextItemInDirection(direction)
        startTimer()
        return focusSearch
    }

    override fun onAttachedToWindow() {
        // The scope must exist before startTimer, or the launch would be skipped; a new scope is
        // made on each attach.
        scope = CoroutineScope(Dispatchers.Default)
        super.onAttachedToWindow()
        startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope also cancels rotationJob, its child, so no rotation runs while
        // detached.
        scope?.cancel()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The tab strip's activated state follows this view's focus.
        tabLayout.isActivated = gainFocus
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
    }
}
