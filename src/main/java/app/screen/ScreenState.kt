/*
 * Closed set of screen states used as OfferRequester parameters. Each carries optional pagination,
 * and Home and Kids also record whether the user is authorized, so a when over ScreenState can
 * cover all five cases.
 */
package app.screen

import com.zenrorio.vod.model.Pagination
import app.time.OfferRequester

sealed class ScreenState : OfferRequester.Params {
    abstract val pagination: Pagination?

    data class Home(
        override val pagination: Pagination?,
        val isAuthorized: Boolean,
    ) : ScreenState()

    data class Kids(
        override val pagination: Pagination?,
        val isAuthorized: Boolean,
    ) : ScreenState()

    data class Collections(
        override val pagination: Pagination?,
    ) : ScreenState()

    data class Vod(
        override val pagination: Pagination?,
    ) : ScreenState()

    data class Serial(
        override val pagination: Pagination?,
    ) : ScreenState()
}
