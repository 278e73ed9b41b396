/*
 * Puts four kinds of scrollable views behind one interface that reports item count and current
 * position and scrolls to a position after checking it lies in [0, itemCount). Each subclass reads
 * the count from its own adapter or helper, logs and ignores out-of-range targets, and then
 * animates the view pager, starts a smooth scroller, or calls the list view's own jump method. A
 * companion holds a current controller whose setter is private.
 */
package app.scroll.pager

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

import logging.Logger

import widgets.ItemListView
import widgets.LegacyPagerContainerView
import widgets.PagerContainerView

sealed class ScrollController {
    companion object Companion {
        /**
         * Code outside this class cannot assign it, and readers must handle null.
         */
        var current: ScrollController? = null
            private set
    }

    abstract val itemCount: Int
    abstract val currentPosition: Int

    abstract fun scrollTo(position: Int)

    class ViewPagerScroller(private val view: PagerContainerView) : ScrollController() {
        // A missing adapter counts as zero items, so every scrollTo is then rejected as out of
        // range.
        override val itemCount: Int
            get() = view.viewPager.adapter?.itemCount ?: 0

        override val currentPosition: Int
            get() =  view.viewPager.currentItem

        override fun scrollTo(position: Int) {
            val count = itemCount
            // Example: with 3 items, positions 0 to 2 pass; 3 or -1 are logged and ignored.
            if (position !in 0..<count) {
                if (Logger.isEnabled()) {
                    Logger.log("$position is not in range [0, $count)")
                }
                return
            }
            // Passing true asks the pager to animate to the page.
            view.viewPager.setCurrentItem(position, true)
        }
    }

    class LegacyViewPagerScroller(private val view: LegacyPagerContainerView) : ScrollController() {
        override val itemCount: Int
            get() = view.viewPager.adapter?.count ?: 0

        override val currentPosition: Int
            get() =  view.viewPager.currentItem

        override fun scrollTo(position: Int) {
            val count = itemCount
            if (position !in 0..<count) {
                if (Logger.isEnabled()) {
                    Logger.log("$position is not in range [0, $count)")
                }
                return
            }
            view.viewPager.setCurrentItem(position, true)
        }
    }

    class SmoothRecyclerScroller(private val view: ItemListView, private val direction: Direction) : ScrollController() {
        override val itemCount: Int
            get() = ScrollViewHelper.itemCount(view)

        override val currentPosition: Int
            get() = ScrollViewHelper.currentPosition(view, direction)

        override fun scrollTo(position: Int) {
            val count = itemCount
            if (position !in 0..<count) {
                if (Logger.isEnabled()) {
                    Logger.log("$position is not in range [0, $count)")
                }
                return
            }
            view.context.let {
                val scroller = ItemSmoothScroller(it)
                scroller.targetPosition = position
                // With no layout manager attached the call is skipped and nothing scrolls.
                view.layoutManager?.startSmoothScroll(scroller)
            }
        }

        class ItemSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            private val MILLISECONDS_PER_INCH = 50f

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Speed is 50 ms per inch divided by density: at 320 dpi each pixel takes about
                // 0.156 ms, so 1000 pixels take about 156 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }

            /**
             * SNAP_TO_START aligns the target item's start edge with the list's start edge.
             */
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    }

    class RecyclerScroller(private val view: ItemListView, private val direction: Direction) : ScrollController() {
        override val itemCount: Int
            get() = ScrollViewHelper.itemCount(view)

        override val currentPosition: Int
            get() = ScrollViewHelper.currentPosition(view, direction)

        override fun scrollTo(position: Int) {
            val count = itemCount
            if (position !in 0..<count) {
                if (Logger.isEnabled()) {
                    Logger.log("$position is not in range [0, $count)")
                }
                return
            }
            view.R1(position)
        }
    }
}
