/*
 * Declares a mapper from ActionsInfo to a ChannelAction, together with the result types and
 * exceptions for channel actions. Every concrete result exposes the ActionsInfo it was built from
 * as errorCode. The ChannelActionBase branch derives isAvod and isBuyable from that info's action
 * list. ChannelActionWithFlag adds an isEnabled flag, which the forced variant fixes to true.
 * Exceptions carry an optional message and numeric code, except ChannelActionResultFailure, which
 * wraps a flagged result instead.
 */
package app.tornetro.pricing

import com.zenrorio.common.Mapper
import app.vod.actions.ActionsInfo
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ChannelActionMapper :
    Mapper<ActionsInfo, ChannelActionMapper.ChannelAction> {
    sealed class ChannelAction {
        abstract val errorCode: ActionsInfo?

        open class ChannelActionLabel(
            val text: String,
            private val action: ActionsInfo
        ) : ChannelAction() {
            override val errorCode: ActionsInfo
                get() = action
        }

        class NumberedChannelAction(
            val number: Int,
            text: String,
            action: ActionsInfo
        ) : ChannelActionLabel(text, action)

        sealed class ChannelActionBase : ChannelAction() {
            /**
             * A null errorCode or a null action list makes both flags false. AVOD wins over BUY: a
             * list holding both gives isAvod true and isBuyable false.
             */
            val isAvod: Boolean get() = errorCode?.actions?.contains(TvodAction.AVOD) == true
            val isBuyable: Boolean
                get() =
                    errorCode?.actions?.contains(TvodAction.BUY) == true && !isAvod

            open class ChannelActionWithFlag(
                private val action: ActionsInfo
            ) : ChannelActionBase() {
                override val errorCode: ActionsInfo
                    get() = action
                /**
                 * Defaults to false. ChannelActionForced overrides it with true, so every forced
                 * action reads as enabled.
                 */
                open val isEnabled: Boolean = false
            }

            class ChannelActionForced(action: ActionsInfo, val number: Int) :
                ChannelActionWithFlag(action){
                override val isEnabled: Boolean = true
            }

            class ChannelActionWithPayload(
                private val action: ActionsInfo,
                val payload: String?
            ) : ChannelActionBase() {
                override val errorCode: ActionsInfo
                    get() = action
            }
        }
    }

    sealed class ChannelActionException(
        private val errorMessage: String? = null,
        val errorCode: Int? = null
    ) : Throwable(errorMessage) {
        class ChannelActionUnavailable(message: String?, errorCode: Int?) : ChannelActionException(message, errorCode)
        class ChannelActionTimeout(message: String?, errorCode: Int?) : ChannelActionException(message, errorCode)
        class ChannelActionFailure(message: String?, errorCode: Int?) : ChannelActionException(message, errorCode)
        class ChannelActionResultFailure(
            val channelActionResult: ChannelAction.ChannelActionBase.ChannelActionWithFlag
        ) : ChannelActionException()

        class ChannelActionRejected(message: String?, errorCode: Int?) : ChannelActionException(message, errorCode)
        class ChannelActionCancelled(message: String?, errorCode: Int?) : ChannelActionException(message, errorCode)
    }
}
