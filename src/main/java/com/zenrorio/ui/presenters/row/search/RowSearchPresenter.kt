/*
 * Presents a search row whose field reports every text change to searchAction. When the field
 * gains focus it calls focusAction and shows the keyboard, and losing focus hides it.
 */
package com.zenrorio.ui.presenters.row.search

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.tools.utils.hideKeyboard
import com.zenrorio.tools.utils.showKeyboard

class RowSearchPresenter(
    private val searchAction: (query: String) -> Unit,
    private val focusAction: () -> Unit
) : RowPresenter() {

    private fun addTextChanges(view: View) {
        // The lambda's view is the field itself, so the keyboard calls target it rather than the
        // row.
        view.findViewById<EditText>(R.id.search_field).setOnFocusChangeListener { view, isFocused ->
            if (isFocused) {
                focusAction()
                view.showKeyboard()
            } else {
                view.hideKeyboard()
            }
        }
        // This uses the same search_field id as above, so both listeners sit on one field.
        view.findViewById<TextView>(R.id.search_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            // Fires after each edit, including clearing, and a null Editable is reported as an
            // empty string.
            override fun afterTextChanged(text: Editable?) = searchAction(text?.toString() ?: "")
        })
    }

    override fun createRowViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.row_search, container, false)
        addTextChanges(view)
        return ViewHolder(view)
    }
}
