package app.tv.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.O_2
import androidx.leanback.widget.W_2
import app.R
import app.ui.presenter.BaseTextPresenter

class CardPresenter : BaseTextPresenter() {

    override fun g(parent: ViewGroup): O_2.a_2 {
        // Passing parent with attachToRoot false gives the card parent-based layout params without
        // adding it to parent.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        return W_2.a_2(view)
    }
}
