/*
 * Configures a Leanback rows fragment so that rows align at a fixed pixel offset from the grid's
 * low edge, and it tracks focus inside the row at adapter position 2. While the fragment is
 * resumed, a child-attach listener watches for that row. Once the row is attached, a global focus
 * listener tells the hosting activity, which must implement ILeanback, whether focus lies inside
 * that row. onPause removes both listeners, and onResume adds them back.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.tv.view.ILeanback

@SuppressLint("RestrictedApi")
class BannerRowFragment : RowsSupportFragment() {

    companion object {
        val TAG = BannerRowFragment::class.java.simpleName
    }

    /**
     * A percent of 0 means only the pixel OFFSET places the alignment line.
     */
    private var OFFSET_PERCENT = 0f
    private var onGlobalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    /**
     * Evaluates to 564 pixels and is used as windowAlignmentOffset.
     */
    private val OFFSET = (-150 + 714)
    private val displayMetrics = DisplayMetrics()
    private val listener = OnChildAttachStateChangeListener()

    /**
     * Left empty so that the superclass cannot overwrite the alignment values set in onCreateView.
     */
    override fun setAlignment(windowAlignOffsetFromTop: Int) {
        // alignment is configured in onCreateView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Does nothing if the fragment has no activity yet.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Alignment is set after super.onCreateView because verticalGridView exists only once the
        // superclass has built the view.
        verticalGridView.windowAlignmentOffset = OFFSET
        verticalGridView.setWindowAlignmentOffsetPercent(OFFSET_PERCENT)
        verticalGridView.windowAlignment = VerticalGridView.WINDOW_ALIGN_LOW_EDGE
        verticalGridView.setHasOverlappingRendering(true)
        // Lets children draw outside their own bounds.
        verticalGridView.setClipChildren(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalGridView.setVerticalSpacing(0)
    }

    override fun onResume() {
        super.onResume()
        verticalGridView.addOnChildAttachStateChangeListener(listener)
        // A row that is already attached before the listener is added gets no attach callback, so
        // it is passed to the listener directly.
        verticalGridView.findViewHolderForAdapterPosition(2)?.itemView?.let {
            if (it.isAttachedToWindow) listener.onChildViewAttachedToWindow(it)
        }
    }

    override fun onPause() {
        super.onPause()
        verticalGridView.removeOnChildAttachStateChangeListener(listener)
        onGlobalFocusChangeListener?.let {
            verticalGridView.viewTreeObserver.removeOnGlobalFocusChangeListener(it)
        }
        onGlobalFocusChangeListener = null
    }

    inner class OnChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            val viewHolder = verticalGridView.findContainingViewHolder(view)
            if (viewHolder != null) {
                if (viewHolder.adapterPosition == 2) {
                    // The argument ignores the old and new focus pair: it is true while any view
                    // inside this row holds focus.
                    onGlobalFocusChangeListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
                        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                            App.logger.d(TAG, "old: $oldFocus new : $newFocus find ${view.findFocus()}")
                            (activity as ILeanback).fadeCategory(view.findFocus() != null)
                        }
                    }

                    // Registered on the row's tree observer, so onPause removes it through
                    // verticalGridView's observer.
                    view.viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener)
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            App.logger.d(TAG, "onChildViewDetachedFromWindow")
            val viewHolder = verticalGridView.findContainingViewHolder(view)
            if (viewHolder != null) {
                // Stops reporting focus to the activity once the row at position 2 leaves the
                // window.
                if (viewHolder.adapterPosition == 2) {
                    view.viewTreeObserver.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener)
                }
            }
        }

    }

}
