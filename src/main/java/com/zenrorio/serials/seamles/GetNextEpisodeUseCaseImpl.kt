/*
 * Finds the episode that follows a given one and checks that it can be played. invoke asks the
 * gateway for the next episode by currentEpisodeId. loadActions then fetches that episode's
 * actions through GetActionUseCase with dreId and acceptableActions, and onSuccessReceivedActions
 * decides the result. Failures are thrown rather than returned as CoroutineResult.Failure: a
 * gateway failure or a null episode raises EpisodeMissingException, an action lookup failure
 * rethrows its value, and an action error becomes an ActionsMapper.ActionError. On success the
 * episode and its actions are wrapped in NextEpisode.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.serials.api.SerialsGateWay
import com.zenrorio.serials.contentcard.GetActionUseCase
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

internal class GetNextEpisodeUseCaseImpl(private val serialsGateWay: SerialsGateWay, private val getActionUseCase: GetActionUseCase) : GetNextEpisodeUseCase {

    override suspend fun invoke(param: GetNextEpisodeUseCase.Param): CoroutineResult<NextEpisode> {
        return when (val received = serialsGateWay.loadNextEpisode(param.currentEpisodeId)) {
            is CoroutineResult.Success -> {
                // The gateway value is cast to a nullable EpisodeImpl, so a null result reaches
                // the null check below.
                val nextEpisode = onSuccessReceivedNextEpisode(received.value as SerialContentDataImpl.EpisodeImpl?, param)
                CoroutineResult.Success(nextEpisode)
            }
            is CoroutineResult.Failure -> {
                throw EpisodeMissingException()
            }
        }
    }

    /**
     * True only when the list holds exactly one entry, AVOD; [AVOD, WATCH] fails this check but
     * passes isWatch.
     */
    private fun List<TvodAction>.isAvodOnly() = size == 1 && contains(TvodAction.AVOD)

    private fun List<TvodAction>.isWatch() = contains(TvodAction.WATCH)

    private suspend fun loadActions(episode: Episode, param: GetNextEpisodeUseCase.Param): NextEpisode {
        return when (val actions = getActionUseCase.invoke(GetActionUseCase.Param(param.dreId, episode.id, param.acceptableActions))) {
            is CoroutineResult.Failure -> {
                throw actions.value
            }
            is CoroutineResult.Success -> {
                // A null actions value skips the mapping and ends in LoadNextEpisodeException.
                val nextEpisode = actions.value?.let { onSuccessReceivedActions(episode, it) }
                nextEpisode ?: throw LoadNextEpisodeException()
            }
        }
    }

    private fun onSuccessReceivedActions(episode: Episode, actions: VodActions): NextEpisode {
        val result = when {
            actions.error != null -> {
                throwActionsException(actions.error!!)
            }
            // Playable when WATCH is present or AVOD is the only action; a null list makes both
            // checks false and leads to NotSupportTargetActionException.
            actions.actions?.isWatch() == true || actions.actions?.isAvodOnly() == true -> {
                NextEpisode(episode, actions)
            }
            else -> {
                throw NotSupportTargetActionException()
            }
        }
        return result
    }

    private suspend fun onSuccessReceivedNextEpisode(episode: Episode?, param: GetNextEpisodeUseCase.Param): NextEpisode {
        return if (episode == null) {
            throw EpisodeMissingException()
        } else {
            loadActions(episode, param) ?: throw EpisodeMissingException()
        }
    }

    /**
     * Always throws, so its NextEpisode return type only lets it stand as a when branch; codes
     * 1001, 1003 and 1002 map to specific errors, and any other code maps to UndefinedError.
     */
    private fun throwActionsException(error: IError): NextEpisode {
        return if (error.code == 1001)
            throw ActionsMapper.ActionError.AuthorizationRequiredError(
                error.title,
                error.code
            ) else if (error.code == 1003)
            throw ActionsMapper.ActionError.DevicesLimitExceedError(
                error.title,
                error.code
            ) else if (error.code == 1002)
            throw ActionsMapper.ActionError.DevicesChangeLimitExceedError(
                error.title,
                error.code
            ) else throw ActionsMapper.ActionError.UndefinedError(
            error.title,
            error.code
        )
    }

}
