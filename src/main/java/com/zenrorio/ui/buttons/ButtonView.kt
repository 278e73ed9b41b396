/*
 * Describes a button as one of four variants: a string title, a string-resource title, an icon
 * with a title, or a supplied view group. Each variant also carries an optional background
 * drawable, click listener and tag. A mutable builder, started from the companion title or
 * viewGroup factories, collects these values through chained calls, and build picks a variant by a
 * fixed priority. Both the variants and the builder are providers, so a caller can accept either
 * one and call it to get a finished ButtonView.
 */
package com.zenrorio.ui.buttons

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The private constructor means only the nested classes can extend this type, so the four variants
 * below are the full set.
 */
abstract class ButtonView private constructor(
    internal val backgroundRes: Int?,
    internal val onClickListener: View.OnClickListener?,
    internal val tag: String?,
) : ButtonViewProvider {

    class Title(
        internal val title: String,
        backgroundRes: Int?,
        onClickListener: View.OnClickListener?,
        tag: String?) : ButtonView(backgroundRes, onClickListener, tag)

    class TitleRes(
        internal val titleRes: Int,
        backgroundRes: Int?,
        onClickListener: View.OnClickListener?,
        tag: String?) : ButtonView(backgroundRes, onClickListener, tag)

    /**
     * The primary constructor is private, so callers must use one of the two secondary
     * constructors. As a result, exactly one of titleRes and title is non-null.
     */
    class IconStartRes private constructor(
        internal val iconRes: Int,
        internal val titleRes: Int?,
        internal val title: String?,
        backgroundRes: Int?,
        onClickListener: View.OnClickListener?,
        tag: String?) : ButtonView(backgroundRes, onClickListener, tag) {
        constructor(
            iconRes: Int,
            titleRes: Int,
            backgroundRes: Int?,
            onClickListener: View.OnClickListener?,
            tag: String?
        ) : this(
            iconRes,
            titleRes,
            null,
            backgroundRes,
            onClickListener,
            tag
        )

        constructor(
            iconRes: Int,
            title: String,
            backgroundRes: Int?,
            onClickListener: View.OnClickListener?,
            tag: String?
        ) : this(
            iconRes,
            null,
            title,
            backgroundRes,
            onClickListener,
            tag
        )
    }

    class ViewGroupLayout(
        internal val viewGroup: ViewGroup,
        backgroundRes: Int?,
        onClickListener: View.OnClickListener?,
        tag: String?) : ButtonView(backgroundRes, onClickListener, tag)

    /**
     * A finished button acts as its own provider and returns the same instance each time it is
     * called.
     */
    override fun invoke() = this

    /**
     * Every setter changes this same instance and returns it. Values set earlier therefore carry
     * over if a builder is reused or built again.
     */
    class ButtonViewBuilder : ButtonViewProvider {
        private var title: String? = null
        private var titleRes: Int? = null
        private var iconRes: Int? = null
        private var backgroundRes: Int? = null
        private var onClickListener: View.OnClickListener? = null
        private var tag: String? = null
        private var viewGroup: ViewGroup? = null

        companion object {
            fun title(@StringRes titleRes: Int) = ButtonViewBuilder()
                .apply { this.titleRes = titleRes }

            fun title(title: String) = ButtonViewBuilder()
                .apply { this.title = title }

            fun viewGroup(viewGroup: ViewGroup) = ButtonViewBuilder()
                .apply { this.viewGroup = viewGroup }
        }

        /**
         * Passing null clears an icon that was set earlier.
         */
        fun iconStart(@DrawableRes iconRes: Int?) = this.apply { this.iconRes = iconRes }

        fun background(@DrawableRes backgroundRes: Int?) = this.apply { this.backgroundRes = backgroundRes }

        fun onClickListener(onClickListener: View.OnClickListener?) = this.apply { this.onClickListener = onClickListener }

        fun tag(tag: String) = this.apply { this.tag = tag }

        /**
         * Priority order: an icon with titleRes, then an icon with title, then titleRes alone,
         * then title alone, then viewGroup. If an icon is set but no title is, the icon branch
         * yields null and falls through. For example, viewGroup(g).iconStart(r) builds a
         * ViewGroupLayout and drops the icon. If nothing usable is set, build throws.
         */
        fun build(): ButtonView {
            return iconRes?.let {
                titleRes?.let { titleRes ->
                    ButtonView.IconStartRes(
                        iconRes = iconRes!!,
                        titleRes = titleRes,
                        backgroundRes = backgroundRes,
                        onClickListener = onClickListener,
                        tag = tag
                    )
                } ?: title?.let {
                    ButtonView.IconStartRes(
                        iconRes = iconRes!!,
                        title = title!!,
                        backgroundRes = backgroundRes,
                        onClickListener = onClickListener,
                        tag = tag
                    )
                }
            } ?: titleRes?.let {
                ButtonView.TitleRes(
                    titleRes = titleRes!!,
                    backgroundRes = backgroundRes,
                    onClickListener = onClickListener,
                    tag = tag
                )
            } ?: title?.let {
                ButtonView.Title(
                    title = title!!,
                    backgroundRes = backgroundRes,
                    onClickListener = onClickListener,
                    tag = tag
                )
            } ?: viewGroup?.let {
                ButtonView.ViewGroupLayout(
                    viewGroup = viewGroup!!,
                    backgroundRes = backgroundRes,
                    onClickListener = onClickListener,
                    tag = tag
                )
            } ?: throw RuntimeException("Can't build")
        }

        /**
         * Each call builds a new ButtonView from the current builder state.
         */
        override fun invoke() = build()
    }

    /**
     * These shortcuts return a builder rather than a ButtonView, so callers still chain setters
     * and then build or invoke.
     */
    companion object {
        fun title(@StringRes titleRes: Int) = ButtonViewBuilder.title(titleRes)
        fun title(title: String) = ButtonViewBuilder.title(title)
    }
}
