/*
 * Draws a person's details as one headerless row as wide as the screen. It shows a poster, the
 * name, an original name only when that name differs from the main one, and a birthday that is
 * shown or hidden based on its content. createRowViewHolder inflates the binding, and
 * onBindRowViewHolder fills it through bind when the bound item is a Person.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrorio.R
import com.zenrorio.databinding.PersonDetailsItemBinding
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.persons.model.Person
import com.zenrorio.tools.extensions.toUiDateFromNetwork
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.custom.SquareImageRequestOptions

class PersonRowPresenter : RowPresenter() {

    class PersonViewHolder(private val binding: PersonDetailsItemBinding) : RowPresenter.ViewHolder(binding.root) {

        /**
         * Hides the title and the value together so that no empty label is left behind.
         */
        private fun hideBirthday() {
            with(binding) {
                tvPersonBirthdayTitle.visibility = View.GONE
                tvPersonBirthday.visibility = View.GONE
            }
        }

        /**
         * Sets only the texts and leaves the views' visibility as it is.
         */
        private fun showBirthday(birthday: String) {
            binding.tvPersonBirthdayTitle.text = ResourceHelper.getString(R.string.birth_date)
            binding.tvPersonBirthday.text = birthday.toUiDateFromNetwork()
        }

        fun bind(model: Person) {
            with(binding) {
                ivPersonPoster.loadImage(
                    model.posterUrl,
                    SquareImageRequestOptions.get(),
                    DiskCacheStrategy.ALL
                )
                tvPersonName.text = model.name

                tvPersonOriginalName.apply {
                    // Example: name "X" with fullName "X" or a blank fullName hides the view,
                    // while fullName "X Y" shows it.
                    if (model.name != model.fullName && !model.fullName.isNullOrBlank()) {
                        text = model.fullName
                        setExist(true)
                    } else {
                        setExist(false)
                    }
                }

                // A null birthday skips this block, so the birthday views keep whatever text and
                // visibility they already had.
                model.birthday?.let {
                    it.isNotBlank().then(
                        { showBirthday(it) },
                        { hideBirthday() }
                    )
                }
            }
        }
    }

    init {
        // The row has no header presenter and no select dimming effect.
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val binding = PersonDetailsItemBinding.inflate(inflater, parent, false)

        binding.root.apply {
            // Width is forced to the screen width in pixels, which overrides the width given in
            // the layout.
            layoutParams.width = context.resources.displayMetrics.widthPixels
        }

        return PersonViewHolder(binding)
    }

    /**
     * Items that are not Person, and holders not created by this presenter, get only the base
     * bind.
     */
    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        (item as? Person)?.let {
            (vh as? PersonViewHolder)?.bind(it)
        }
    }
}
