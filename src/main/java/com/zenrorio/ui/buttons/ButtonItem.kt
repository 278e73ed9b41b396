/*
 * Models the content of one button as a sealed set of variants (plain text, string resource, icon
 * with a title, or a whole view), each with an optional click listener, tag and badge. A Builder
 * collects the content through factory functions and chained setters, and build() picks the
 * variant from which fields are set. The builder and every built item both implement
 * ButtonItemProvider, so either can be passed wherever a provider is accepted. Invoking a builder
 * builds a new item; invoking an item returns itself.
 */
package com.zenrorio.ui.buttons

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ButtonItem(
    private val badge: Int?,
    val clickListener: View.OnClickListener?,
    val tag: String?
) : ButtonItemProvider {
    class Builder : ButtonItemProvider {
        private var titleRes: Int? = null
        private var title: String? = null
        private var iconRes: Int? = null
        private var viewGroup: ViewGroup? = null
        private var badge: Int? = null
        private var clickListener: View.OnClickListener? = null
        private var tag: String? = null

        fun withOnClickListener(clickListener: View.OnClickListener?) = apply {
            this.clickListener = clickListener
        }

        fun withTag(tag: String) = apply {
            this.tag = tag
        }

        fun withIconRes(@DrawableRes iconRes: Int?) = apply {
            this.iconRes = iconRes
        }

        /**
         * Fields are checked in a fixed order, so an icon counts only when it is paired with a
         * title, titleRes wins over title, and any title wins over viewGroup. Example:
         * ofTitle("Ok").withIconRes(r).build() gives an IconButtonItem holding "Ok", while
         * ofViewGroup(v).withIconRes(r) drops the icon and gives a ViewItem. With none of
         * titleRes, title or viewGroup set, it throws RuntimeException. The !! are needed because
         * smart casts do not apply to mutable properties; the null checks in each condition make
         * them succeed.
         */
        fun build(): ButtonItem = when {
            iconRes != null && titleRes != null ->
                IconButtonItem(iconRes!!, titleRes!!, badge, clickListener, tag)
            iconRes != null && title != null ->
                IconButtonItem(iconRes!!, title!!, badge, clickListener, tag)
            titleRes != null ->
                StringResItem(titleRes!!, badge, clickListener, tag)
            title != null ->
                TextItem(title!!, badge, clickListener, tag)
            viewGroup != null ->
                ViewItem(viewGroup!!, badge, clickListener, tag)
            else -> throw RuntimeException("Can't build")
        }

        /**
         * Lets a builder stand in as a provider and defers build() until the consumer invokes it;
         * each call builds a new item.
         */
        override fun invoke(): ButtonItem = build()

        /**
         * Each factory starts a fresh Builder with exactly one content field set, and that field
         * decides the variant unless an icon is added to a title.
         */
        companion object BuilderFactory {
            fun ofTitleRes(@StringRes titleRes: Int): Builder {
                val bld = Builder()
                bld.titleRes = titleRes
                return bld
            }

            fun ofTitle(title: String): Builder {
                val bld = Builder()
                bld.title = title
                return bld
            }

            fun ofViewGroup(viewGroup: ViewGroup): Builder {
                val bld = Builder()
                bld.viewGroup = viewGroup
                return bld
            }
        }
    }

    /**
     * Shortcut so callers can write ButtonItem.ofTitleRes(...) without going through Builder.
     */
    companion object {
        fun ofTitleRes(@StringRes titleRes: Int) = Builder.ofTitleRes(titleRes)
    }

    /**
     * An item that is already built acts as its own provider.
     */
    override fun invoke(): ButtonItem {
        return this
    }

    class TextItem(
        val title: String,
        badge: Int?,
        clickListener: View.OnClickListener?,
        tag: String?
    ) : ButtonItem(badge, clickListener, tag)

    class StringResItem(
        @StringRes val titleRes: Int,
        badge: Int?,
        clickListener: View.OnClickListener?, tag: String?
    ) : ButtonItem(badge, clickListener, tag)

    /**
     * The private constructor takes both titleRes and title. Each public constructor fills exactly
     * one of them and leaves the other null, so a consumer reads titleRes first and falls back to
     * title.
     */
    class IconButtonItem private constructor(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int?,
        val title: String?,
        badge: Int?,
        clickListener: View.OnClickListener?,
        tag: String?
    ) : ButtonItem(badge, clickListener, tag) {
        constructor(
            @DrawableRes iconRes: Int,
            @StringRes titleRes: Int,
            badge: Int?,
            clickListener: View.OnClickListener?,
            tag: String?
        ) : this(iconRes, titleRes, null, badge, clickListener, tag)

        constructor(
            @DrawableRes iconRes: Int,
            title: String,
            badge: Int?,
            clickListener: View.OnClickListener?,
            tag: String?
        ) : this(iconRes, null, title, badge, clickListener, tag)
    }

    class ViewItem(
        val viewGroup: ViewGroup,
        badge: Int?,
        clickListener: View.OnClickListener?, tag: String?
    ) : ButtonItem(badge, clickListener, tag)
}
