/*
 * A sealed set of card models for the support list, each with an image resource id and a title.
 * Every subclass overrides both abstract properties and passes the same values to the base
 * constructor. Each subclass adds its own contact or info fields, and only the about card is
 * Parcelable.
 */
package com.zenrorio.feature.profile.pages.support.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SupportCardItem(
    private val imageId: Int,
    private val cardTitle: String,
) {
    abstract val imageResourceId: Int
    abstract val title: String

    /**
     * Nullable version and device let the card be built when either value is unknown.
     */
    @Parcelize
    data class AboutSupportCardItem(
        override val imageResourceId: Int,
        override val title: String,
        val version: String?,
        val device: String?,
    ) : SupportCardItem(imageResourceId, title), Parcelable

    data class PhoneSupportCardItem(
        override val imageResourceId: Int,
        override val title: String,
        val phone: String,
    ) : SupportCardItem(imageResourceId, title)

    data class TricolorIdSupportCardItem(
        override val imageResourceId: Int,
        override val title: String,
        val tricolorId: String?,
    ) : SupportCardItem(imageResourceId, title)

    data class ChatSupportCardItem(
        override val imageResourceId: Int,
        override val title: String,
        val whatsUp: String,
        val viber: String,
    ) : SupportCardItem(imageResourceId, title)
}
