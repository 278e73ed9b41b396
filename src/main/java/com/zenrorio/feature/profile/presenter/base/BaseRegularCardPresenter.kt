/*
 * Inflates a shared profile-card layout that has an image, a title and a value. Subclasses bind
 * their own items by passing these three pieces to setViewHolderData.
 */
package com.zenrorio.feature.profile.presenter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.RegularProfileCardViewBinding

abstract class BaseRegularCardPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
        val binding = RegularProfileCardViewBinding.inflate(view, parent, false)
        return RegularProfileCardViewHolder(binding)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * Subclasses call this from onBindViewHolder with a drawable resource id. A null title or
     * value leaves that text view empty.
     */
    fun setViewHolderData(
        viewHolder: RegularProfileCardViewHolder,
        imageId: Int,
        title: String?,
        value: String?,
    ) {
        viewHolder.imageView.setImageResource(imageId)
        viewHolder.titleView.text = title
        viewHolder.valueView.text = value
    }

    /**
     * Looks up the three views once when the holder is created, so each bind reuses them instead
     * of searching the view hierarchy again.
     */
    class RegularProfileCardViewHolder(binding: RegularProfileCardViewBinding) :
        ViewHolder(binding.root) {
        val titleView: TextView = binding.itemTitle
        val valueView: TextView = binding.itemValue
        val imageView: ImageView = binding.itemImage
    }
}
