/*
 * Shows a title and a block of text in a scroll view whose height is fixed by the constructor. The
 * base presenter passes typed bindings and rows to the create and bind methods.
 */
package com.zenrorio.ui.presenters.row

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Row
import com.zenrorio.databinding.RowTextContentBinding
import com.zenrorio.showcase.model.PositionRow

class TextRowPresenter(private val height: Int) : BindingViewHolderRowPresenter<RowTextContentBinding, TextRowPresenter.TextRow>() {

    /**
     * The Row has a null header; the class is open so TextPositionRow can add a position through
     * PositionRow.
     */
    open class TextRow(val title: String?, val text: String) : Row(null)

    class TextPositionRow(title: String?, text: String, override val position: Int) : TextRow(title, text), PositionRow

    override fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder {
        val binding = RowTextContentBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        // Height is set once at creation, so every holder from this presenter shares it.
        binding.scrollView.layoutParams.height = height
        return ViewHolder(binding)
    }

    override fun onBindRowViewHolder(binding: RowTextContentBinding, item: TextRow) {
        binding.text.text = item.text
        binding.title.text = item.title
    }
}
