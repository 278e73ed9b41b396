/*
 * A JSON:API resource of type "recommendations" whose Moshi-mapped fields hold feed data and
 * has-one links to an EPG event, channel and promotion. The three resolver methods turn each link
 * into an Observable by looking it up through app-wide singletons. When a link is absent or its
 * lookup fails, they emit a bare Any() instead, so callers must check the emitted type.
 */
package com.zenrorio.core.mds.models

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.logd
import com.squareup.moshi.Json

import io.reactivex.Observable

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "recommendations")
class RestRecomendation : Resource() {

    /**
     * The JSON key "type" lands here, separate from the resource type that getType() returns;
     * reading it before it is set throws.
     */
    @Json(name = "type")
    lateinit var feedType: String

    @Json(name = "show-name")
    var showName: String? = null

    var position: Int = 0

    var program: HasOne<RestEpgEvent>? = null

    private var related: String? = null

    var description: String? = null

    @Json(name = "poster-url")
    var posterUrl: String? = null

    private var caption: String? = null

    var channel: HasOne<RestChannel>? = null

    var promotion: HasOne<RestPromotion>? = null

    // Falls back to a plain Any() when the channel cannot be resolved
    fun getResolvedChannel(): Observable<Any>? {
        // The channel link's id is first translated to an app-side service id, and only that id is
        // used to fetch the channel.
        return channel?.let { channelRelation ->
            App.instance.channelsProvider.getChannelServiceIdByMdsId(channelRelation.get().id)?.let { appId ->
                App.instance.channelsProvider.getChannel(appId)?.let { Observable.just<Any>(it) }
            }
                ?: Observable.just(Any())
        } ?: Observable.just(Any())
    }

    fun getResolvedEpgEvent(): Observable<Any> {
        return program?.let { epgEvent ->
            App.mdsInteractor.getEpgForId(epgEvent.get().id)
                .filter {
                    // Items missing a name or channel ID are dropped, since the next step
                    // force-unwraps both; a non-numeric channel ID throws in toInt() and ends as
                    // Any().
                    it.name.isNullOrEmpty().not() && it.channelID.isNullOrEmpty().not()
                }
                .flatMapSingle { item ->
                    App.appDatabase.getForChannelIdByTimeAndName(item.channelID!!.toInt(), item.name!!, item.startTime)
                }
                .map {
                    // The cast to Any lets the Any() error fallback share the stream's type.
                    it as Any
                }.onErrorResumeNext(Observable.just(Any()))
        }
            ?: Observable.just(Any())
    }

    fun getResolvedPromotion(): Observable<Any> =
        promotion?.let {
            App.instance.recomendationProvider.loadPromotion(it.get().id)
                .map {
                    it as Any
                }
                .doOnError {
                    // Errors without a message are not logged, but are still replaced by Any().
                    it.message?.let { message ->
                        message.logd("getResolvedPromotion")
                    }
                }
                .onErrorResumeNext(Observable.just(Any()))
        } ?: Observable.just(Any())

    /**
     * Relations are printed as their ids only, without being resolved.
     */
    override fun toString(): String {
        return "type is : ${this.getType()}, " +
                "poster: $posterUrl, " +
                "position: $position, " +
                "caption: $caption, " +
                "related: $related, " +
                "description: $description, " +
                "channel: ${channel?.let { it.get().id }}, " +
                "promotion: ${promotion?.let { it.get().id }}"
    }
}
