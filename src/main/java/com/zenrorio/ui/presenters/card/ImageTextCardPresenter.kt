/*
 * Presents cards made of a poster and one line of text, in an orientation fixed at construction.
 * isVertical picks both the Glide options and which binding-backed holder onCreateViewHolder
 * creates. bindViewHolder then dispatches on the holder's type to fill the matching binding's text
 * and image.
 */
package com.zenrorio.ui.presenters.card

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.databinding.CustomTextPosterHorizontalCardviewLayoutBinding
import com.zenrorio.databinding.CustomTextPosterVerticalCardviewLayoutBinding
import com.zenrorio.feature.services.presenter.ImageTextItem
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.ui.custom.HorizontalImageRequestOptions
import com.zenrorio.ui.custom.VerticalImageRequestOptions
import com.zenrorio.ui.presenters.card.base.CardPresenter

class ImageTextCardPresenter(private val isVertical: Boolean) : CardPresenter<ImageTextItem>() {

    /**
     * The options follow the same flag as the holder, so a vertical layout gets the vertical
     * options and a horizontal layout the horizontal ones.
     */
    override val options: RequestOptions = if (isVertical) {
        VerticalImageRequestOptions.get()
    } else {
        HorizontalImageRequestOptions.get()
    }

    private fun getHorizontalBinding(context: Context) =
            CustomTextPosterHorizontalCardviewLayoutBinding.inflate(LayoutInflater.from(context))

    private fun getVerticalBinding(context: Context) =
            CustomTextPosterVerticalCardviewLayoutBinding.inflate(LayoutInflater.from(context))

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: ImageTextItem) {
        // The branches repeat because the two bindings are distinct generated types; a holder of
        // any other type is left unbound, since the when has no else.
        when (viewHolder) {
            is VerticalViewHolder -> {
                setText(item.text, viewHolder.viewBinding.titleText)
                setPoster(item.posterUrl, viewHolder.viewBinding.mainImage)
            }
            is HorizontalViewHolder -> {
                setText(item.text, viewHolder.viewBinding.titleText)
                setPoster(item.posterUrl, viewHolder.viewBinding.mainImage)
            }
        }
    }

    /**
     * Uses the presenter-wide options, so every poster gets the size and placeholders chosen by
     * isVertical; a null posterUrl is passed to Glide unchanged.
     */
    private fun setPoster(posterUrl: String?, mainImage: AppCompatImageView) {
        Glide.with(mainImage.context)
                .load(posterUrl)
                .apply(options)
                .into(mainImage)
    }

    private fun setText(text: String, titleText: AppCompatTextView) {
        titleText.text = text
    }

    /**
     * isVertical.then chooses between the vertical and horizontal holder; both bindings are
     * inflated without a parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = isVertical.then(
            VerticalViewHolder(getVerticalBinding(parent.context)),
            HorizontalViewHolder(getHorizontalBinding(parent.context))
    )

    /**
     * As a data class, two holders compare equal when they wrap the same binding.
     */
    data class VerticalViewHolder(val viewBinding: CustomTextPosterVerticalCardviewLayoutBinding) : Presenter.ViewHolder(viewBinding.root)

    data class HorizontalViewHolder(val viewBinding: CustomTextPosterHorizontalCardviewLayoutBinding) : Presenter.ViewHolder(viewBinding.root)
}
