package com.zenrorio.feature.profile.presenter.base

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ProfileCardLargeDetailedBinding
import com.zenrorio.databinding.ProfileDetailBinding
import com.zenrorio.tools.utils.setExist

abstract class BaseLargeDetailedCardPresenter(protected val resources: Resources) : Presenter() {

    /**
     * Reassigned by every onCreateViewHolder call, so it holds the views of the most recently
     * created holder; subclasses bind each holder through its own view instead.
     */
    lateinit var binding: ProfileCardLargeDetailedBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ProfileCardLargeDetailedBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * Shows the detail row only for non-empty text. Null or "" hides the whole row rather than
     * leaving a title with no value. Both branches set visibility because recycled rows keep their
     * previous state.
     */
    protected fun ProfileDetailBinding.setUp(text: String?, stringId: Int) {
        val root = this.root
        if (!text.isNullOrEmpty()) {
            root.setExist(true)
            detailTitle.text = resources.getString(stringId)
            detailText.text = text
        } else {
            root.setExist(false)
        }
    }
}
