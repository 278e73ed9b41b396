/*
 * A horizontal grid that shows banners as a carousel that wraps around endlessly. When an adapter
 * is set, the grid starts near the middle of the Int range, aligned to a multiple of the real
 * banner count, and builds one page dot per banner in a bottom container. Direction requests go
 * into a subject and are throttled to the last one in each 300 ms window. Each request that gets
 * through becomes a one-step smooth scroll, and the dot for the new page is marked selected.
 * setupWithTabLayout must run before setAdapter for the dots to appear, and the throttle
 * subscription lasts only from attach to detach.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.leanback.widget.HorizontalGridView
import com.zenrorio.R
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.banner.BannerItemBridgeAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class BannersHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    /**
     * The cast is non-null, so this throws unless the adapter is a BannerItemBridgeAdapter.
     */
    private val realSize: Int
        get() = (adapter as BannerItemBridgeAdapter).realSize

    private var bottomContainer: ViewGroup? = null
    private var scrollerThrottler: Disposable? = null

    /**
     * Clears every dot and then selects the dot for the wrapped position. For example, with 3
     * banners, position 7 selects dot 1.
     */
    private fun scroll(position: Int) {
        bottomContainer?.apply {
            findViewById<LinearLayout>(R.id.tabDots)?.also { tabDotsLinear ->
                for (i in 0..tabDotsLinear.childCount) tabDotsLinear.getChildAt(i)?.isSelected = false
                tabDotsLinear.getChildAt(position % realSize)?.isSelected = true
            }
        }
        smoothScrollToPosition(position)
    }

    /**
     * Holds direction requests from nextItemInDirection until the throttled subscription handles
     * them.
     */
    private val onFocusSearch = BehaviorSubject.create<Int>()

    private fun scrollPage(direction: Int) {
        // With zero banners or one banner, there is nothing to page through.
        if (realSize <= MIN_SIZE_SCROLLS_AFTER) return
        // Directions other than left and right are ignored.
        when (direction) {
            View.FOCUS_LEFT -> {
                scroll(selectedPosition - 1)
            }
            View.FOCUS_RIGHT -> {
                scroll(selectedPosition + 1)
            }
        }
    }

    /**
     * Maps the large virtual position back to a real banner index.
     */
    val realPosition: Int
        get() = selectedPosition % realSize

    /**
     * Returns null if the adapter is not a BannerItemBridgeAdapter. Otherwise returns the inner
     * adapter's item at the real position.
     */
    val item: Any?
        get() = (adapter as? BannerItemBridgeAdapter)?.adapter?.run {
            get(realPosition)
        }

    /**
     * Does not scroll directly. The request goes through the 300 ms throttle first.
     */
    fun nextItemInDirection(direction: Int) {
        onFocusSearch.onNext(direction)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the latest direction in each 300 ms window reaches scrollPage, so holding a key
        // moves at most one page per window.
        scrollerThrottler = onFocusSearch
            .throttleLast(300L, TimeUnit.MILLISECONDS)
            .rxThreadIoToMain()
            .subscribe { scrollPage(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops paging after detach. A later attach creates a new subscription.
        scrollerThrottler?.dispose()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        if (adapter == null) return
        // The start is placed far from 0 so the user can scroll left for a long time, and it is
        // aligned so the real position starts at 0. For example, with 4 banners: 1073741823 % 4 =
        // 3, so the start is 1073741820, which maps to banner 0.
        selectedPosition = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % realSize)
        // With only one banner, the dots are hidden and none are built.
        if (realSize <= MIN_SIZE_SCROLLS_AFTER) {
            bottomContainer?.visibility = INVISIBLE
            return
        }

        bottomContainer?.visibility = VISIBLE
        bottomContainer?.isActivated = false

        bottomContainer?.findViewById<LinearLayout>(R.id.tabDots)?.apply dots@{
            // Removes old dots so that setting the adapter again does not duplicate them.
            removeAllViews()

            for (i in 0 until realSize) {
                LayoutInflater.from(this@dots.context)
                    .inflate(R.layout.recomendation_banner_pager_dot, this@dots, false)
                    .also { inflater ->
                        if (i == 0) inflater.isSelected = true
                        addView(inflater)
                    }
            }
        }
    }

    /**
     * Hides the container until setAdapter decides whether to show it. This must be called before
     * setAdapter.
     */
    fun setupWithTabLayout(bottomContainer: ViewGroup) {
        with(bottomContainer) {
            visibility = INVISIBLE
        }
        this.bottomContainer = bottomContainer
    }

    companion object {
        private const val MIN_SIZE_SCROLLS_AFTER = 1
    }
}
