/*
 * Shows five aspect-ratio buttons, marks and focuses the one matching the stored ratio code, and
 * hands every click to one listener supplied by the owner. setCurrentRatio and setOnClickListener
 * only store values. initButtons reads them once, from onViewCreated, so both must be called
 * before the view is created to have any effect. The same listener instance is attached to all
 * five buttons.
 */
package com.zenrorio.phoenix.tv.view.player

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

class RatioControlFragment : Fragment() {

    private var onClickListener: View.OnClickListener? = null
    private var currentVideoRatio = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ratio_selection_view, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtons(view)
    }

    @SuppressLint("NewApi")
    private fun getLeftDrawable(id: Int): Drawable? {
        // Bounds are set to the drawable's intrinsic size. A null drawable is passed through
        // unchanged.
        val mDrawable: Drawable? = ContextCompat.getDrawable(App.context, id)
        mDrawable?.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)

        return mDrawable
    }

    private fun initButtons(view: View) {
        val btnAutiRatio = view.findViewById<Button>(R.id.onairtv_ratio_auto)
        val btnWideRatio = view.findViewById<Button>(R.id.onairtv_ratio_wide)
        val btnSquareRatio = view.findViewById<Button>(R.id.onairtv_ratio_sq)
        val btnFitScreen = view.findViewById<Button>(R.id.onairtv_ratio_fit_screen)
        val btnFillScreen = view.findViewById<Button>(R.id.onairtv_ratio_fill_screen)

        val mDrawable = getLeftDrawable(
            R.drawable.ic_check_focusable
        )

        // The button matching the current ratio is marked with a check icon
        val selectedRatio = when (currentVideoRatio) {
            // Any value without its own branch falls back to the auto button.
            0 -> btnAutiRatio
            // Codes map as 0 auto, 1 fit screen, 2 fill screen, 3 wide, 4 square. For example,
            // setCurrentRatio(2) puts the check on the fill-screen button.
            1 -> btnFitScreen
            3 -> btnWideRatio
            4 -> btnSquareRatio
            2 -> btnFillScreen
            else -> btnAutiRatio
        }

        // The check icon goes in the end slot with 40 pixels of padding before it, and the marked
        // button takes initial focus.
        selectedRatio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mDrawable, null)
        selectedRatio.compoundDrawablePadding = 40
        selectedRatio.requestFocus()


        // With no listener set, the buttons get no click handlers at all.
        if (onClickListener != null) {
            btnAutiRatio.setOnClickListener(onClickListener)
            btnWideRatio.setOnClickListener(onClickListener)
            btnSquareRatio.setOnClickListener(onClickListener)
            btnFitScreen.setOnClickListener(onClickListener)
            btnFillScreen.setOnClickListener(onClickListener)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        this.onClickListener = listener
    }

    fun setCurrentRatio(currentVideoRatio: Int) {
        this.currentVideoRatio = currentVideoRatio
    }
}
