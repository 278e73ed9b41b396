/*
 * Base Leanback presenter that inflates an ImageCardView, loads its main image through Glide with
 * size-bounded options, and hands typed items to subclasses. onCreateViewHolder builds the card
 * and clears its info-area background. onBindViewHolder casts each non-null item to T, delegates
 * to bindViewHolder and logs how long binding took. onUnbindViewHolder cancels the card's pending
 * Glide load so a recycled view does not receive a late image.
 */
package com.zenrorio.ui.presenters.card.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.ui.custom.ImageCardView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class CardPresenter<T> : Presenter(), KoinComponent {

    companion object {
        private const val TAG = "CardPresenter"
    }

    private val layoutInflater = LayoutInflater.from(App.context)

    /**
     * Only the base getImageOptions reads these dimension resources, so a subclass that overrides
     * getImageOptions makes them irrelevant to image sizing.
     */
    open val cardViewWidth = R.dimen.cv_channel_image_width
    open val cardViewHeight = R.dimen.cv_channel_image_height
    open val layoutId = R.layout.horizontal_image_view_card
    open val stubDrawableResId = R.drawable.stub_horizontal

    abstract fun bindViewHolder(viewHolder: ViewHolder, item: T)

    protected open fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView {
        // attachToRoot is false because Leanback attaches the view itself, and the root of
        // layoutId must be an ImageCardView or this cast throws.
        return layoutInflater.inflate(layoutId, parent, false) as ImageCardView
    }

    private val glideRequests by inject<RequestManager>()

    /**
     * This is a getter, so each access calls getImageOptions again and picks up subclass
     * overrides.
     */
    protected open val options: RequestOptions get() = getImageOptions()

    /**
     * The stub drawable shows both while loading and on failure, and override requests pixel sizes
     * resolved from cardViewWidth and cardViewHeight.
     */
    protected open fun getImageOptions() = RequestOptions()
        .placeholder(stubDrawableResId)
        .error(stubDrawableResId)
        .override(
            getResolvedDimen(cardViewWidth),
            getResolvedDimen(cardViewHeight)
        )

    protected fun getResolvedDimen(id: Int): Int =
        ResourceHelper.getPixeDimension(id)

    /**
     * The cast to T is unchecked, so the adapter must give this presenter only items of type T; a
     * null item skips binding, but its time is still logged.
     */
    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val timeStart = System.currentTimeMillis()
        @Suppress("UNCHECKED_CAST")
        item?.let {
            bindViewHolder(viewHolder, it as T)
        }
        logd(
            "bindViewHolder ${System.currentTimeMillis() - timeStart}",
            TAG
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = getLayoutView(parent.context, parent)
        updateBackGroundColor(cardView)
        return Presenter.ViewHolder(cardView)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        val cardView = viewHolder?.view as? ImageCardView
        // Glide's clear cancels any pending request for the view before it is reused.
        cardView?.mainImage?.let { glideRequests.clear(it) }
    }

    protected fun setImage(mainImage: ImageView?, verticalPosterUrl: String?) {
        mainImage?.let { it.loadImage(verticalPosterUrl, options) }
    }

    open fun updateBackGroundColor(imageCardView: ImageCardView) {
        // Color int 0 is fully transparent.
        imageCardView.setInfoAreaBackgroundColor(0)
    }
}
