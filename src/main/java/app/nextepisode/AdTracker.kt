package app.nextepisode

import app.result.Result
import app.time.OfferRequester

/** Finds the episode after the one that plays, with its actions, for the player's switch to the next episode. */
interface AdTracker : OfferRequester {
    data class Params(val deviceName: String, val id: String, val enabledServices: String) : OfferRequester.Params

    override suspend fun request(params: OfferRequester.Params): Result<NextEpisode>
}
