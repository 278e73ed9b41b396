/*
 * Presents a search row with a single text field. Every edit sends the current text to
 * searchAction. Gaining focus calls focusAction and shows the keyboard, and losing focus hides it.
 */
package presenter

import com.zenrorio.R
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import app.ui.ext.hideKeyboard
import app.ui.ext.showKeyboard

class SearchRowPresenter(
    private val searchAction: (String) -> Unit,
    private val focusAction: () -> Unit,
) : RowPresenter() {

    init {
        // Removes the row header and turns off the select effect for this row.
        headerPresenter = null
        selectEffectEnabled = false
    }

    private fun bindSearchField(view: View) {
        view.findViewById<EditText>(R.id.editSearch).apply {
             onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus: Boolean -> onFocusChanged(v, hasFocus) }
        }

        // Looks up the same field again as a TextView; after each change it passes the full
        // current text, or an empty string when the editable is null.
        view.findViewById<TextView>(R.id.editSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

                override fun afterTextChanged(editable: Editable?) {
                    searchAction(editable?.toString().orEmpty())
                }
            })

    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        when {
            hasFocus -> {
                // focusAction runs before the keyboard is shown.
                focusAction.invoke()
                view.showKeyboard()
            }
            else -> view.hideKeyboard()
        }
    }


    /**
     * Listeners are bound once per inflated view, when the holder is created, not each time the
     * row is bound.
     */
    override fun createRowViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.search_field, container, false)
        bindSearchField(view)
        return ViewHolder(view)
    }

}
