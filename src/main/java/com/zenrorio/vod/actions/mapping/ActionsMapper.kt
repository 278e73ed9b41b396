/*
 * Declares the result and error types produced when mapping CommonActions. Results split into
 * plain text, success variants and error codes. Errors are Throwables carrying an optional message
 * and code. The companion holds the numeric codes.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionsMapper : Mapper<CommonActions, ActionsMapper.ActionsResult> {
    sealed class ActionsResult {
        open val action: CommonActions? = null

        open class Text(val text: String, override val action: CommonActions) : ActionsResult()

        sealed class Success : ActionsResult() {

            /**
             * True when the action's list contains AVOD. A null action or null list gives false.
             */
            fun isAvodAction() = action?.actions?.contains(TvodAction.AVOD) == true

            /**
             * A list holding both BUY and AVOD is treated as AVOD, not as a buy.
             */
            fun isBuyAction() = action?.actions?.contains(TvodAction.BUY) == true && !isAvodAction()

            /**
             * The same as Action, except needAuth is forced to true and the error code is kept.
             */
            class ActionNotAuthorized(action: CommonActions, val errorCode: Int) : Action(action) {
                override val needAuth = true
            }

            open class Action(override val action: CommonActions) : Success() {
                open val needAuth = false
            }

            class ActionNone(override val action: CommonActions, val text: String?) : Success()
        }

        /**
         * A Text result whose code comes from ErrorWithCode.
         */
        class ErrorCode(override val code: Int, text: String, action: CommonActions) : Text(text, action), ErrorWithCode
    }

    /**
     * The message is also passed to Throwable, so it becomes the exception message.
     */
    sealed class ActionError(val error: String? = null, val code: Int? = null) : Throwable(error) {
        /**
         * Carries the buy result instead of a message or code.
         */
        class BuyActionReceivedError(val channelActionResult: ActionsResult.Success.Action) : ActionError()
        class NoneActionReceivedError(errorMessage: String?, code: Int?) : ActionError(errorMessage, code)
        class DevicesLimitExceedError(errorMessage: String?, code: Int?) : ActionError(errorMessage, code)
        class DevicesChangeLimitExceedError(errorMessage: String?, code: Int?) : ActionError(errorMessage, code)
        class AuthorizationRequiredError(errorMessage: String?, code: Int?) : ActionError(errorMessage, code)
        class UndefinedError(errorMessage: String?, code: Int?) : ActionError(errorMessage, code)
    }

    /**
     * UNKNOWN is -1 and the known codes start at 1001.
     */
    companion object {
        const val UNKNOWN = -1
        const val NOT_AUTHORIZED = 1001
        const val TOO_MUCH_DEVICES = 1002
        const val DEVICE_CHANGE_LIMIT = 1003
    }
}
