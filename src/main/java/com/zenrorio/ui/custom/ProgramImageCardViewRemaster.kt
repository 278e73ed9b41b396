/*
 * Builds a program card by inflating a layout into this ImageCardView subclass; its width comes
 * from ResourceHelper.getPixeDimension(cardViewWidth) and its height wraps the content. The title
 * and content setters store the string and push it straight into their text views. The child view
 * accessors look up their view by id on every read and cache nothing. Subclasses choose a
 * different layout by overriding layoutId.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

open class ProgramImageCardViewRemaster constructor(context: Context, cardViewWidth: Int) : ImageCardView(context) {

    companion object {
        val TAG = "ProgramImageCardViewRemaster"
    }

    protected open val layoutId: Int
        get() = R.layout.custom_program_cardview_layout

    init {
        val inflater = LayoutInflater.from(context)
        // With this card as the root and attaching on, inflate returns the card itself, so these
        // layout params size the card. layoutId is read here during construction, so an override
        // must not depend on subclass fields that are not yet initialised.
        inflater.inflate(layoutId, this)
                .layoutParams = ViewGroup.LayoutParams(ResourceHelper.getPixeDimension(cardViewWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    var titleText: String? = null
        set(title) {
            field = title
            titleTextView.text = title
        }

    internal val titleTextView: TextView
        get() = findViewById(R.id.title_text)

    var contentText: String? = null
        set(content) {
            field = content
            contentTextView.text = content
        }

    internal val contentTextView: TextView
        get() = findViewById(R.id.content_text)

    internal val mainImageView: ImageView
        get() = findViewById(R.id.main_image)

    internal val timeLineView: ViewGroup
        get() = findViewById(R.id.content_frame_timeline)

    internal val progressBar: ProgressBar
        get() = findViewById(R.id.cardProgressBar)

}
