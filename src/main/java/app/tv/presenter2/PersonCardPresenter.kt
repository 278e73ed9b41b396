/*
 * Shows a Person as a stats card row as wide as the display. createRowViewHolder inflates the
 * binding, and onBindRowViewHolder passes Person items to PersonViewHolder.bind. bind fills in the
 * poster and name, plus a full-name caption and a birthday when there is one. Any other item type
 * leaves the view as it was last bound.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import extensions.formatDashedDate
import app.person.Person
import app.ui.binding.StatsCardBinding
import viewext.loadWithCacheStrategy
import com.zenrorio.tools.utils.setVisible
import util.ifElseLazy
import core.PlayerParamsFactory
import holder.ImageType

class PersonCardPresenter : RowPresenter() {

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    /**
     * Only a Person bound to a PersonViewHolder updates the view; any other pair keeps the old
     * content.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        when {
            item is Person && holder is PersonViewHolder -> holder.bind(item)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val binding = StatsCardBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        // The width comes from display metrics, so the card spans the whole screen width whatever
        // the parent's size.
        binding.root.layoutParams.width = binding.root.context.resources.displayMetrics.widthPixels
        return PersonViewHolder(binding = binding)
    }

    class PersonViewHolder(private val binding: StatsCardBinding) :
        RowPresenter.ViewHolder(binding.root) {

        private fun hideBirthday() {
            binding.tvPersonBirthdayTitle.visibility = View.GONE
            binding.tvPersonBirthday.visibility = View.GONE
        }

        private fun showBirthday(birthday: String) {
            binding.tvPersonBirthdayTitle.text = binding.root.context.resources.getString(R.string.birthday)
            binding.tvPersonBirthday.text = formatDashedDate(birthday)
            binding.tvPersonBirthdayTitle.visibility = View.VISIBLE
            binding.tvPersonBirthday.visibility = View.VISIBLE
        }

        fun bind(model: Person) {
            binding.ivPersonPoster.loadWithCacheStrategy(
                url = model.posterUrl(),
                params = PlayerParamsFactory.defaults.create(binding.root.context),
                type = ImageType.ALL
            )
            binding.valueText.text = model.name
            val captionText = binding.captionText
            // The caption shows only when fullName is non-null, non-blank and differs from name;
            // e.g. name "A", fullName "A B" shows it, while "A" or "  " hides it.
            val fullName = model.fullName
            if (model.name != fullName && fullName != null && !fullName.isBlank()) {
                captionText.text = fullName
                captionText.setVisible(visible = true)
            } else {
                captionText.setVisible(visible = false)
            }
            // A null birthday calls neither branch, so this recycled holder keeps the birthday
            // visibility from its previous bind; a blank one hides it.
            model.birthday()?.let { birthday ->
                ifElseLazy(!birthday.isBlank(), { showBirthday(birthday) }, { hideBirthday() })
            }
        }
    }
}
