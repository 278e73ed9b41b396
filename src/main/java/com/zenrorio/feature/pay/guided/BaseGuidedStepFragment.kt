/*
 * Gives guided-step fragments shared helpers: an error dialog per instance, lookups of the
 * progress bar, content and root views by id, progress bar toggling, and Glide loading of a
 * center-cropped poster into a background image view. Every lookup goes through requireView(), so
 * these helpers work only while the fragment has a view and throw before onCreateView or after
 * onDestroyView.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.kotlinutil.extensions.then

abstract class BaseGuidedStepFragment : GuidedStepSupportFragment() {

    protected val errorDialog: ErrorDialog = ErrorDialogImpl()

    override fun onCreateBackgroundView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Null means no background view is supplied from here; any poster is drawn through
        // backGroundImage instead.
        return null
    }

    protected fun getProgressBar(): ProgressBar? {
        return requireView().findViewById(R.id.progressBar)
    }

    /**
     * Looks up the same content_frame id as getConten_parent, so both return the same view.
     */
    protected fun getContent() =
        requireView().findViewById<View>(R.id.content_frame)

    protected fun getRoot_item() =
        requireView().findViewById<View>(R.id.guidedstep_root)

    protected fun getView_root() =
        requireView().findViewById<View>(R.id.guidedstep_background_view_root)

    protected fun getConten_parent() =
        requireView().findViewById<View>(R.id.content_frame)

    protected fun showHideProgressBar(isVisible: Boolean) {
        getProgressBar()?.also {
            // Hiding uses GONE, so the bar frees its layout space; if the layout has no
            // progressBar, nothing happens.
            it.visibility = isVisible.then(View.VISIBLE) ?: View.GONE
        }
    }

    private val imageViewBackGround: ImageView?
        get() = requireView().findViewById(R.id.backGroundImage)

    fun setBackgroundImage(poster: String) {
        imageViewBackGround?.also {
            // Glide.with ties the request to the image view's context, and DiskCacheStrategy.ALL
            // keeps both the source and the cropped result on disk.
            Glide.with(it.context)
                .load(poster)
                .apply(optionsBackgroundImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(it)
        }
    }

    private val optionsBackgroundImage: RequestOptions
        get() = RequestOptions().transform(CenterCrop())


    /**
     * Only subclasses can call this extension; it posts the single Long under resultKey, and the
     * listener registered for requestKey on parentFragmentManager receives it.
     */
    fun Fragment.setFragmentResult(requestKey: String, resultKey: String, result: Long) {
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(resultKey to result)
        )
    }

    companion object {
        const val TAG: String = "BaseGuidedStepFragment"
    }

}
