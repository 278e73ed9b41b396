/*
 * Presents banner cards for recommendations. onCreateViewHolder sizes the card and builds the
 * Glide options from the parent's current size. onBindViewHolder shows either a bundled drawable
 * or a remote image, and onUnbindViewHolder clears the image request. The options must exist
 * before any bind, which holds as long as a holder is created before it is bound.
 */
package com.zenrorio.ui.presenters.card

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.custom.BannerImageCardView

class BannerCardPresenterImpl : Presenter() {

    /**
     * Set in onCreateViewHolder, so reading it earlier throws; each new holder replaces it with
     * options sized to the parent at that moment.
     */
    private lateinit var options: RequestOptions

    private fun initOptions(parent: ViewGroup) {
        options = RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.stub_horizontal)
                .error(R.drawable.stub_horizontal)
                .skipMemoryCache(false)
                .override(parent.width, parent.height)
                .priority(Priority.HIGH)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        (viewHolder.view as BannerImageCardView).apply {
            isFocusable = false
            val movie = item as RecommendationImpl
            // A poster value that parses as an Int is used as a drawable resource id, so "42"
            // shows resource 42; a URL string or a null value yields null here and falls through
            // to Glide.
            movie.posterUrl?.toIntOrNull()?.let { drawableResId ->
                mainImageView.setImageDrawable(ResourceHelper.getDrawable(drawableResId))
            } ?: run {
                Glide.with(App.context)
                        .load(movie.posterUrl)
                        .apply(options)
                        .into(mainImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        (BannerImageCardView(parent.context)).apply {
            cardType = 0
            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.fading100))
            setMainImageDimensions(parent.width, parent.height)
        }.also { view ->
            initOptions(parent)
            // This return exits onCreateViewHolder from inside the also lambda.
            return ViewHolder(view)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Glide.with(App.context).clear((viewHolder.view as BannerImageCardView).mainImageView)
    }
}
