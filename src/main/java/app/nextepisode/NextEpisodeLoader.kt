/*
 * Fetches the episode with id params.id from the serials gateway, then asks the serials use case
 * for its actions and keeps it only if a supported action is present. A successful lookup is
 * wrapped in Result.Success; every failure is thrown as an exception instead of being returned as
 * Result.Failure.
 */
package app.nextepisode

import app.catalog.SerialsGateway
import app.error.ErrorInfo
import app.result.Result
import app.serials.SerialsUseCase
import app.time.OfferRequester
import app.tornetro.pricing.ChannelActionMapper
import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.serials.seamles.EpisodeMissingException
import com.zenrorio.serials.seamles.LoadNextEpisodeException
import com.zenrorio.serials.seamles.NotSupportTargetActionException
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import tvod.TvodItem

class NextEpisodeLoader(
    private val serialsGateWay: SerialsGateway,
    private val getActionUseCase: SerialsUseCase
) : AdTracker {

    /**
     * A params object that is not an AdTracker.Params fails here with ClassCastException.
     */
    override suspend fun request(params: OfferRequester.Params): Result<NextEpisode> {
        return resolveNextEpisode(params as AdTracker.Params)
    }

    private suspend fun resolveNextEpisode(
        params: AdTracker.Params
    ): Result<NextEpisode> {
        // A Failure, or a Success holding null, ends in EpisodeMissingException; requireEpisode
        // handles the null case.
        val currentEpisodeResult = serialsGateWay.getEpisode(params.id)

        // Failures surface as exceptions, so request only ever returns Result.Success.
        val currentEpisode = when (currentEpisodeResult) {
            is Result.Failure -> throw EpisodeMissingException()
            is Result.Success -> currentEpisodeResult.value
        }

        return Result.Success(requireEpisode(currentEpisode, params))
    }

    private suspend fun loadNextEpisode(episode: TvodItem, params: AdTracker.Params): NextEpisode {
        // The device name becomes dreId and the enabled services become acceptable actions; the
        // result is cast unchecked to a nullable VodItem result.
        @Suppress("UNCHECKED_CAST")
        val result = getActionUseCase.request(
            SerialsUseCase.Param(
                dreId = params.deviceName,
                metadataId = episode.id,
                acceptableActions = params.enabledServices
            )
        ) as Result<VodItem?>

        // A failed action request rethrows its own exception unchanged.
        val actionsResult = when (result) {
            is Result.Failure -> throw result.exception
            is Result.Success -> result.value
        }

        // A null actions value leaves nothing to map, so LoadNextEpisodeException is thrown.
        return actionsResult?.let { it.toNextEpisode(episode) } ?: throw LoadNextEpisodeException()
    }

    private fun VodItem.toNextEpisode(
        episode: TvodItem
    ): NextEpisode {
        // An error on the actions wins over the action list; mapErrorToException always throws, so
        // it never yields a NextEpisode.
        return error?.let {
            mapErrorToException(it)
        } ?: run {
            // Only a watch action or an AVOD-only action list is accepted
            val hasSupportedAction = actions?.hasWatchAction() == true ||
                actions?.isAvodOnly() == true

            if (!hasSupportedAction) {
                throw NotSupportTargetActionException()
            }

            NextEpisode(episode, this)
        }
    }

    private suspend fun requireEpisode(
        episode: TvodItem?,
        params: AdTracker.Params
    ): NextEpisode {
        return episode?.let {
            loadNextEpisode(it, params)
        } ?: throw EpisodeMissingException()
    }

    /**
     * True only for a one-element list holding AVOD; [AVOD, WATCH] fails here but passes
     * hasWatchAction.
     */
    private fun List<TvodAction>.isAvodOnly(): Boolean = size == 1 && contains(TvodAction.AVOD)

    private fun List<TvodAction>.hasWatchAction(): Boolean = contains(TvodAction.WATCH)

    /**
     * Codes 1001, 1002 and 1003 each map to their own ChannelActionException subtype; any other
     * code, such as 500, becomes ChannelActionCancelled.
     */
    private fun mapErrorToException(error: ErrorInfo): NextEpisode {
        return when (error.code) {
            1001 -> throw ChannelActionMapper.ChannelActionException.ChannelActionFailure(error.title, error.code)
            1003 -> throw ChannelActionMapper.ChannelActionException.ChannelActionRejected(error.title, error.code)
            1002 -> throw ChannelActionMapper.ChannelActionException.ChannelActionTimeout(error.title, error.code)
            else -> throw ChannelActionMapper.ChannelActionException.ChannelActionCancelled(error.title, error.code)
        }
    }

}
