/*
 * Turns an ActionsInfo into the ChannelAction variant the UI should show. map takes the payload
 * path when the actions include NONE; every other input goes to buildErrorState, which chooses by
 * whether an error exists and by its code, using defaultErrorText wherever a title is missing.
 */
package domain.parental

import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import app.tornetro.pricing.ChannelActionMapper
import app.tornetro.pricing.ChannelActionMapper.ChannelAction
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionBase.ChannelActionForced
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionBase.ChannelActionWithFlag
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionBase.ChannelActionWithPayload
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionLabel
import app.util2.whenOrNull
import app.vod.actions.ActionsInfo

class ActionResolver(
    private val defaultErrorText: String,
) : ChannelActionMapper {

    override fun map(value: ActionsInfo): ChannelAction {
        // A null actions list does not equal true, so it goes down the error path.
        return if (value.actions?.contains(TvodAction.NONE) == true) {
            ChannelActionWithPayload(value, value.message)
        } else {
            buildErrorState(value)
        }
    }

    private fun buildErrorState(info: ActionsInfo): ChannelAction {
        val error = info.error
        return if (error != null) {
            // Code 1001 with BUY among the actions gives a forced action, a null code gives a
            // label, and other codes fall through to the fallback below.
            val result = when (error.code) {
                1001 -> info.actions?.let { actions ->
                    whenOrNull(
                        actions.contains(TvodAction.BUY),
                        ChannelActionForced(
                            action = info,
                            number = error.code,
                        ),
                    )
                }

                null -> ChannelActionLabel(
                    text = error.title ?: defaultErrorText,
                    action = info,
                )
                else -> null
            }
            // For example, code 404 with no title becomes a numbered action carrying 404 and
            // defaultErrorText.
            result ?: ChannelActionMapper.ChannelAction.NumberedChannelAction(
                number = error.code ?: -1,
                text = error.title ?: defaultErrorText,
                action = info,
            )
        } else {
            // With no error, a present message becomes a label; otherwise the result is a flagged
            // action.
            info.message?.let { message -> ChannelActionLabel(text = message, action = info) }
                ?: ChannelActionWithFlag(action = info)
        }
    }
}
