/*
 * Lays out a row of buttons in a FlexboxLayout from two data models, ButtonItem and ButtonView,
 * which it gets by invoking their providers. Each item becomes an inflated Button with uppercase
 * text and an optional start icon; the view variants use the supplied view itself. Every view then
 * gets a click listener, a freshly generated id and the item's tag before it is appended. The
 * generated ids let linkButtonFocus chain left/right focus across the Button children, and the
 * tags let getButtonByTag find a view later. Every call appends; nothing here removes earlier
 * children.
 */
package com.zenrorio.ui.buttons

import com.zenrorio.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout

/**
 * [FlexboxLayout] based button group.
 * Uses [ButtonItem] as data representation for data population into buttons.
 */
open class SimpleButtonGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Creates buttons from the [ButtonItem]'s and adds to group
     */
    private fun addItemViews(buttonItems: List<ButtonItem>) {
        // The when is exhaustive over the sealed ButtonItem, so adding a variant forces a new
        // branch here. An icon button's title uses the resolved titleRes first, then title, then
        // an empty string.
        buttonItems.forEach { item ->
            val view = when (item) {
                is ButtonItem.IconButtonItem -> createIconButton(
                    drawableStart = ContextCompat.getDrawable(context, item.iconRes),
                    title = item.titleRes?.let { context.resources.getString(it) } ?: item.title ?: ""
                )

                is ButtonItem.StringResItem -> context.resources.getString(item.titleRes).let(::createTextButton)
                is ButtonItem.TextItem -> createTextButton(item.title)
                is ButtonItem.ViewItem -> item.viewGroup
            }
            view.setOnClickListener(item.clickListener)
            // A generated id is required so that nextFocusLeftId and nextFocusRightId in
            // linkButtonFocus can refer to this view.
            view.id = View.generateViewId()
            view.tag = item.tag
            addView(view)
        }
    }

    /**
     * Appends buttons to group
     */
    private fun appendItems(items: List<ButtonItem>) {
        addItemViews(items)
    }

    /**
     * Makes all buttons focusable sequentially with TV remote
     */
    private fun linkButtonFocus() {
        var prev: View? = null
        // Walks only Button children in layout order, so non-Button views from ViewItem are left
        // out of the chain. Each button first points right to itself, and the next button
        // overwrites that, so only the last one keeps the self-reference; the first points left to
        // itself. Example with A, B, C: A left→A, right→B; B left→A, right→C; C left→B, right→C,
        // so focus stays put at both ends.
        children.filter { it is Button }.forEachIndexed { _, button ->
            button.nextFocusRightId = button.id
            if (prev != null) {
                button.nextFocusLeftId = prev!!.id
                prev!!.nextFocusRightId = button.id
            } else {
                button.nextFocusLeftId = button.id
            }
            prev = button
        }
    }

    private fun createIconButton(drawableStart: Drawable?, title: String): Button {
        return inflateButton().apply {
            setCompoundDrawablesWithIntrinsicBounds(
                drawableStart, null,
                null, null
            )
            text = title.uppercase()
        }
    }

    /**
     * Inflating with this as parent but attachToRoot false gives the group's layout params, while
     * addView does the attaching later.
     */
    private fun inflateButton(): Button = LayoutInflater.from(context)
        .inflate(R.layout.view_simple_button, this, false) as Button

    private fun createTextButton(text: String): Button = inflateButton().apply {
        this.text = text.uppercase()
    }

    /**
     * Appends buttons built by the providers and links their focus
     */
    fun addButtonsAndLinkFocus(providers: List<ButtonItemProvider>) {
        // All providers are invoked before any view is added. Focus is then relinked across every
        // Button child, including ones added by earlier calls.
        appendItems(providers.map { it.invoke() })
        linkButtonFocus()
    }

    /**
     * Appends buttons built by the providers
     */
    fun addButtons(vararg providers: ButtonItemProvider) {
        // Does not relink focus, so these buttons join the left/right chain only when a later
        // linking call runs.
        appendItems(providers.map { it.invoke() })
    }

    /**
     * Appends a button for each [ButtonView] that the providers build and links their focus
     */
    fun initButtons(providers: List<ButtonViewProvider>) {
        // ButtonView variants not listed in the when are skipped and add no view.
        providers.map { it.invoke() }.forEach { button ->
            val view = when (button) {
                is ButtonView.IconStartRes -> createIconButton(
                    drawableStart = ContextCompat.getDrawable(context, button.iconRes),
                    title = button.titleRes?.let { context.resources.getString(it) } ?: button.title ?: ""
                )

                is ButtonView.TitleRes -> createTextButton(context.resources.getString(button.titleRes))
                is ButtonView.Title -> createTextButton(button.title)
                is ButtonView.ViewGroupLayout -> button.viewGroup
                else -> return@forEach
            }
            // A background is set only when the ButtonView gives one, replacing whatever the
            // inflated layout set.
            button.backgroundRes?.let(view::setBackgroundResource)
            view.setOnClickListener(button.onClickListener)
            view.id = View.generateViewId()
            view.tag = button.tag
            addView(view)
        }
        linkButtonFocus()
    }

    fun initButtons(vararg providers: ButtonViewProvider) = initButtons(providers.asList())

    /**
     * Returns the first child view whose tag equals [tag], or null
     */
    fun getButtonByTag(tag: String): View? {
        // Checks every child, not only Buttons; children whose tag is null never match.
        return children.firstOrNull { it.tag == tag }
    }

}
