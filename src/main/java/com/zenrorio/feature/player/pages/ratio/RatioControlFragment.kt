/*
 * Shows a panel of five aspect-ratio buttons. It marks the button matching the current ratio with
 * a trailing check icon and gives that button focus. Clicks from every button go to one listener
 * supplied by the host. The ratio and the listener are read only once, when the view is created,
 * so the host must set both before then.
 */
package com.zenrorio.feature.player.pages.ratio

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentRatioSelectionBinding
import com.zenrorio.videoplayer.common.VideoRatio

internal class RatioControlFragment :
    Fragment(R.layout.fragment_ratio_selection) {

    /**
     * One listener is shared by all five buttons. It stays null unless setOnClickListener is
     * called, and in that case initButtons attaches no click handling.
     */
    private var onClickListener: View.OnClickListener? = null

    private val binding by viewBinding(FragmentRatioSelectionBinding::bind, R.id.container)

    /**
     * This defaults to best fit, so without a call to setCurrentRatio the auto button is the one
     * marked.
     */
    private var currentVideoRatio: VideoRatio = VideoRatio.SURFACE_BEST_FIT

    /**
     * Sizes the drawable to its intrinsic width and height. If the resource can't be loaded it
     * returns null, and the button then shows no icon.
     */
    private fun getLeftDrawable(@DrawableRes resid: Int): Drawable? =
        ContextCompat.getDrawable(App.context, resid)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }

    private fun initButtons(view: View) {
        val btnAuto = view.findViewById<Button>(R.id.onairtv_ratio_auto)
        val btnWide = view.findViewById<Button>(R.id.onairtv_ratio_wide)
        val btnSq = view.findViewById<Button>(R.id.onairtv_ratio_sq)
        val btnFitScreen = view.findViewById<Button>(R.id.onairtv_ratio_fit_screen)
        val btnFillScreen = view.findViewById<Button>(R.id.onairtv_ratio_fill_screen)
        // Any ratio not named in these branches falls back to marking the auto button.
        val selected = when (currentVideoRatio) {
            VideoRatio.SURFACE_BEST_FIT -> btnAuto
            VideoRatio.SURFACE_16_9 -> btnWide
            VideoRatio.SURFACE_4_3 -> btnSq
            VideoRatio.SURFACE_FIT_SCREEN -> btnFillScreen
            else -> btnAuto
        }
        // In relative order the third argument is the end slot, so the check appears after the
        // text, on the right in left-to-right locales.
        selected.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            getLeftDrawable(R.drawable.ic_check_focusable),
            null
        )
        // This padding is a raw pixel count, not dp.
        selected.compoundDrawablePadding = 40
        // Focusing the marked button puts the D-pad cursor on the current choice when the panel
        // opens.
        selected.requestFocus()
        if (onClickListener != null) {
            btnAuto.setOnClickListener(onClickListener)
            btnWide.setOnClickListener(onClickListener)
            btnSq.setOnClickListener(onClickListener)
            btnFitScreen.setOnClickListener(onClickListener)
            btnFillScreen.setOnClickListener(onClickListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This reads the ratio and listener stored earlier. Changing them after this point does
        // not update the buttons.
        initButtons(view)

        binding.qualityButtonContainer.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.backgroundLevel2
            )
        )
    }

    /**
     * This only takes effect if called before onViewCreated runs.
     */
    fun setCurrentRatio(currentVideoRatio: VideoRatio) {
        this.currentVideoRatio = currentVideoRatio
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }
}
