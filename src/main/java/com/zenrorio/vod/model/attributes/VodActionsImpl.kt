/*
 * Holds the actions answer for one video-on-demand item as a kotlinx.serialization and Parcelize
 * data class, reading and writing the answer's kebab-case keys onto camel-case properties. The
 * same object serves two read-only views. VodActions is served by the constructor properties.
 * ActionsInfo is served by getters that map a few of those properties and return null for the
 * rest. Parcelize lets the decoded answer be passed in a Bundle or Intent, so every nested type
 * used here must also be Parcelable and Serializable.
 */
package com.zenrorio.vod.model.attributes

import android.os.Parcelable
import com.zenrorio.common.SerialError
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.vod.actions.model.ActionButtonNameImpl
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.vod.actions3.ActionButtonNameSerializer
import com.zenrorio.vod.actions.model.VodActions
import app.vod.actions.ActionsInfo

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional. An answer
 * that lacks a key decodes with that property null instead of failing.
 */
@Serializable
@Parcelize
data class VodActionsImpl(
    @SerialName("actions")
    override val actions: List<TvodAction>? = null,

    @SerialName("balance")
    override val balance: Double? = null,

    @SerialName("balance-message")
    override val balanceMessage: String? = null,

    @SerialName("text")
    override val text: String? = null,

    @SerialName("error")
    override val error: SerialError? = null,

    @SerialName("stream-url")
    override val streamUrl: String? = null,

    @SerialName("content-id")
    override val contentId: String? = null,

    @SerialName("resource-id")
    override val resourceId: String? = null,

    @SerialName("drm-type")
    override val drmType: String? = null,

    @SerialName("package-type")
    override val packageType: String? = null,

    @SerialName("expire-message")
    override val expireMessage: String? = null,

    @SerialName("min-price")
    override val minPrice: Double? = null,

    @SerialName("stream-timestamps")
    override val streamTimestamps: List<StreamTimestampRespImpl>? = null,

    @SerialName("offer-groups")
    override val offerGroups: List<OfferGroupImpl>? = null,

    @SerialName("playback-episode-id")
    override val playbackEpisodeId: String? = null,

    @SerialName("playback-season-id")
    override val playbackSeasonId: String? = null,

    @SerialName("continue-season-number")
    override val continueSeasonNumber: Int? = null,

    @SerialName("continue-episode-number")
    override val continueEpisodeNumber: Int? = null,

    @SerialName("continue-episode-part")
    override val continueEpisodePart: String? = null,

    @SerialName("start-watch-second")
    override val startWatchSecond: Int? = null,

    @SerialName("is-viewing-started")
    override val isViewingStarted: Boolean? = null,

    @SerialName("is-favorite")
    override val isFavorite: Boolean? = null,

    @SerialName("seasons")
    override val seasons: List<SeasonActionImpl>? = null,

    @SerialName("age-rating")
    override val ageRating: Int? = null,

    @SerialName("is-smoking")
    override val isSmoking: Boolean? = null,

    @Serializable(with = ActionButtonNameSerializer::class)
    @SerialName("action-buttons-text")
    override val actionButtonText: ActionButtonNameImpl? = null,

    @SerialName("rightholder-text")
    override val rightHolderText: String? = null
) : Parcelable, VodActions, ActionsInfo {
    // ActionsInfo, as the card's action use case reads an actions answer: its text is the message,
    // its lowest price the price; the answer holds no duration, title, description, player labels,
    // currency, options or free flag.
    override val message: String? get() = text
    override val price: Double? get() = minPrice
    // ActionsInfo declares this id non-null, so a missing content-id turns into an empty string
    // rather than null.
    override val secondaryId: String get() = contentId.orEmpty()
    // These getters have no backing field. Kotlinx.serialization skips them, and Parcelize only
    // writes primary-constructor properties, so none of the ActionsInfo values travel with the
    // object. They are worked out again on each read.
    override val duration: Double? get() = null
    override val title: String? get() = null
    override val description: String? get() = null
    override val playerInfo: actions.labels.ActionLabels? get() = null
    override val currency: String? get() = null
    override val options: List<Any>? get() = null
    override val isFree: Boolean? get() = null

    companion object {

        /**
         * Every property is null here, and data-class equality compares all properties, so any two
         * empty instances are equal. Each call still builds a new instance.
         */
        fun createEmpty(): VodActionsImpl {
            return VodActionsImpl()
        }
    }
}
