/*
 * Base guided-step screen that shows a poster image and a progress bar inside the fragment's own
 * view, and hands results back through the parent fragment manager. The poster and progress
 * lookups go through requireView, so they can only run once the view exists. Poster loading
 * quietly does nothing when no poster view is found.
 */
package com.zenrorio.feature.pay.guided

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import dialog.Loader
import app.dialog2.MessageDialog
import app.util2.whenOrNull

abstract class GuidedPosterFragment : GuidedStepSupportFragment() {

    protected val loader: Loader = MessageDialog()

    companion object {
        private const val POSTER_VIEW_ID = 2131427467
    }
    private fun findPosterView(): ImageView? = requireView().findViewById(POSTER_VIEW_ID)

    /**
     * Returning null gives this step no background view.
     */
    override fun onCreateBackgroundView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    protected fun getProgressBar(): ProgressBar? = requireView().findViewById(2131428265)

    private fun createPosterOptions(): RequestOptions = RequestOptions().transform(CenterCrop())

    /**
     * Glide fetches the image, center-crops it and caches it on disk, then loads it into the view.
     */
    fun loadPoster(poster:String) {
        val posterView = findPosterView()
        if (posterView != null) {
            Glide.with(posterView.context)
                .load(poster)
                .apply(createPosterOptions())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(posterView)
        }
    }

    protected fun setProgressVisible(isVisible: Boolean) {
        // When whenOrNull yields null the bar becomes GONE, so a hidden bar takes no layout space.
        getProgressBar()?.visibility = whenOrNull(isVisible, View.VISIBLE) ?: View.GONE
    }

    /**
     * Wraps the Long under resultKey in a bundle for listeners registered on requestKey.
     */
    fun Fragment.setFragmentResult(requestKey: String, resultKey: String, result: Long) {
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(resultKey to result))
    }
}
