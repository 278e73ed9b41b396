/*
 * Binds a Person to a square card, with the name as the title, the post as the subtitle and the
 * poster as the main image.
 */
package com.zenrorio.ui.presenters.card.person

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.persons.model.Person
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.presenters.card.base.SquareCardPresenter

class PersonCardPresenter : SquareCardPresenter<Person>() {

    private fun setTextData(person: Person, viewHolder: Presenter.ViewHolder) {
        viewHolder.view.findViewById<TextView>(R.id.titleText).text = person.name
        viewHolder.view.findViewById<TextView>(R.id.subtitleText).apply {
            // Receives false for a null or empty post. The text is assigned only when the post is
            // non-null, so a null post leaves the previous text in place.
            setExist(!person.post.isNullOrEmpty())
            if (person.post != null) text = person.post
        }
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Person) {
        setTextData(item, viewHolder)
        setImage(viewHolder.view.findViewById<ImageView>(R.id.main_image), item.posterUrl)
    }
}
