/*
 * Tab bar that builds one focusable view per enabled page, sorted by ordinal. Each view is added
 * both to this layout and to the Flow helper from the inflated binding, which arranges them. Each
 * view carries its page as tag, so the selected view maps back to a page. Moving focus left or
 * right changes currentSelected, whose setter reports the page to the listener. A page that is
 * selected by click is reported only when its view is clicked.
 */
package com.zenrorio.feature.router

import com.zenrorio.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.FlowLayoutBinding
import org.koin.core.component.KoinComponent

class TabLayoutImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PageTabLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Unlike the base setter, assigning the same view again does nothing, so the listener is not
     * told twice.
     */
    override var currentSelected: View? = null
        protected set(value) {
            if (field != value) {
                field?.isSelected = false
                field = value.also {
                    it?.isSelected = true
                }
                if (value != null) {
                    (getCurrentSelectedPage())?.let {
                        (it.takeIf { !it.isSelectedByClick })?.let {
                            onPageSelectedListener?.onPageSelected(it)
                        }
                    }
                }
            }
        }

    private val binding: FlowLayoutBinding =
        FlowLayoutBinding.inflate(LayoutInflater.from(context), this)

    private fun addTabView(view: View) {
        // Adding through addView also registers the view in the base focus order; the Flow only
        // references the view for layout.
        addView(view)
        binding.flow.addView(view)
    }

    private fun createIconView(resId: Int): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.flow_icon_view,
            this,
            false,
        )
        (view as? ImageView)?.setImageResource(resId)
        return view
    }

    private fun createTextView(resId: Int?): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.flow_text_view,
            this,
            false,
        )
        resId?.let { (view as? TextView)?.setText(it) }
        return view
    }

    private fun addPagesViews(pages: Array<out Pages>): List<View> {
        return pages.filter { it.isEnabled }
            .sortedWith(PageOrderComparator())
            .map { pageToViewItem(it) }
            .onEach { addTabView(it) }
    }

    private fun pageToViewItem(page: Pages): View {
        val view = when (page) {
            is Pages.IconProvider -> createIconView(page.iconRes)
            else -> createTextView(page.name)
        }
        // The id lets the Flow reference the view, and pointing nextFocusUp at the view itself
        // keeps upward moves on the tab.
        view.id = page.viewId
        view.tag = page
        view.nextFocusUpId = view.id
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        if (page.isSelectedByClick) {
            view.setOnClickListener {
                onPageSelectedListener?.onPageSelected(page)
            }
        }
        StringBuilder().append("pageToViewItem ")
            .append("page: ").append(view.getTag())
            .append(" view: ").append(view::class.java.simpleName)
        return view
    }

    fun setPages(vararg pages: Pages) {
        pages.groupBy { it.ordinal }.run {
            // Pages are compared by ordinal, so two entries of one page, for example Search given
            // twice, fail with an IllegalArgumentException before any view is added.
            require(isEmpty() || all { it.value.size == 1 }) { "all pages must be unique" }
        }
        addPagesViews(pages)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        StringBuilder().append("focusSearch ")
            .append(" [direction: ").append(focused).append(", ")
            .append("direction: ").append(direction).append(" currentSelected: ").append(currentSelected).append(']')
        // Up stays on the focused view. Down searches from the selected tab rather than the
        // focused one, returning null when nothing is selected. Left, right and other directions
        // land on a focusable child, falling back to the first one, and select it.
        return when (direction) {
            View.FOCUS_UP -> focused

            View.FOCUS_DOWN -> {
                currentSelected?.let {
                    super.focusSearch(it, direction)
                }
            }

            else -> findNextFocusable(super.focusSearch(focused, direction) ?: focused)
                .also {
                    currentSelected = it
                }
        }
    }

    // Always reports edit mode, whatever the actual state
    override fun isInEditMode(): Boolean {
        return true
    }

    override fun getCurrentSelectedPage(): Pages? {
        return currentSelected?.also {
            StringBuilder().append("currentSelected ")
                .append("page: ").append(it.getTag())
                .append(" view: ").append(it::class.java.simpleName)
        }?.let {
            it.tag as? Pages
        }
    }

    class PageOrderComparator : Comparator<Pages> {
        override fun compare(o1: Pages, o2: Pages): Int = compareValues(o1.ordinal, o2.ordinal)
    }

    companion object {
        private val TAG: String = TabLayoutImpl::class.java.simpleName
    }
}
