/*
 * A compound action button that inflates a layout with an inner Button and a TextView into itself.
 * It forwards its text and click listener to the inner button. The secondary text is shown only
 * when it is non-empty. When the container itself gains focus, it passes focus to the inner
 * button.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrorio.R

class CustomVodActionButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Looked up on every access instead of being cached; the child exists only after the init
     * block has inflated the layout.
     */
    private val button: Button
        get() = findViewById(R.id.actionButton)

    private val additionalInfo: TextView
        get() = findViewById(R.id.additionalInfo)

    var text: String
        get() = button.text.toString()
        set(value) {
            button.text = value
        }

    var additionalString: String?
        get() = additionalInfo.text.toString()
        set(value) {
            // Null or empty hides the field with GONE, so it takes no layout space. The old text
            // is kept, so the getter still returns it.
            if (value.isNullOrEmpty()) additionalInfo.visibility = View.GONE
            else {
                additionalInfo.visibility = View.VISIBLE
                additionalInfo.text = value
            }
        }

    init {
        inflate(context, R.layout.action_button_item, this)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Focus is handed on only on gain; losing focus leaves the inner button as it is.
        if (gainFocus) button.requestFocus()
    }

    /**
     * The listener goes to the inner button, not to this layout, so clicks are delivered from the
     * button.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }
}
