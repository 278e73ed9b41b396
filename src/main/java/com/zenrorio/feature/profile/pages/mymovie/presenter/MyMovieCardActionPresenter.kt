/*
 * Leanback presenter that inflates the card layout and fills its title and icon from a
 * MyMovieCardItem. Bound items of any other type leave the card untouched. On unbind, the card is
 * stripped of extra container children while the title and icon views are kept.
 */
package com.zenrorio.feature.profile.pages.mymovie.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.MyMovieCardViewBinding
import com.zenrorio.feature.profile.pages.mymovie.model.MyMovieCardItem
import com.zenrorio.feature.profile.view.ProfileCardItemContainer

class MyMovieCardActionPresenter : Presenter() {

    /**
     * Caches the binding's views once per inflated card, so bind and unbind don't look them up
     * again.
     */
    class MyMovieViewHolder(binding: MyMovieCardViewBinding): Presenter.ViewHolder(binding.root) {
        val titleView: TextView = binding.title
        val iconView: ImageView = binding.icon
        val container: ProfileCardItemContainer = binding.container
    }

    override fun onCreateViewHolder(parent: ViewGroup?): MyMovieViewHolder {

        val binding = MyMovieCardViewBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false)

        return MyMovieViewHolder(binding)
    }

    /**
     * Null items and items that aren't MyMovieCardItem are ignored, so the card keeps whatever it
     * last showed.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        item?.let {
            if (it is MyMovieCardItem) {
                // The smart cast relies on every holder coming from onCreateViewHolder above.
                viewHolder as MyMovieViewHolder
                viewHolder.titleView.text = it.title
                viewHolder.iconView.setImageResource(it.icon)
            }
        }
    }

    /**
     * Unbinding removes any other child of the card container; title and icon stay as last bound.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        viewHolder as MyMovieViewHolder
        // Walks from the last child down to index 0, because removeViewAt shifts later children
        // left; counting upward would skip the child after each removed one.
        for (i in viewHolder.container.childCount - 1 downTo 0) {
            val child = viewHolder.container.getChildAt(i)
            if (child !== viewHolder.titleView && child !== viewHolder.iconView) viewHolder.container.removeViewAt(i)
        }
    }
}
