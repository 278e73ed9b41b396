/*
 * Turns a CommonActions response into an ActionsResult in a fixed order of checks. A NONE action
 * comes first, then any error, then a plain text, and otherwise the value is wrapped as an Action.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult.ErrorCode
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult.Success.Action
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult.Success.ActionNone
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult.Success.ActionNotAuthorized
import com.zenrorio.vod.actions.mapping.ActionsMapper.ActionsResult.Text
import com.zenrorio.vod.actions.model.CommonActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class ActionsMapperImpl(private val defaultErrorText: String) : ActionsMapper {

    /**
     * When an error is present, code 1001 with BUY among the actions gives ActionNotAuthorized,
     * and a null code gives Text with the title or defaultErrorText. Any other code, or 1001
     * without BUY, gives ErrorCode; for example, code 500 with no title becomes ErrorCode(500,
     * defaultErrorText, value).
     */
    private fun checkErrors(value: CommonActions) = value.error?.run {
        when (val errorCode = code) {
            1001 -> value.actions?.contains(TvodAction.BUY)
                ?.then(ActionNotAuthorized(value, errorCode))
            null -> Text(title ?: defaultErrorText, value)
            else -> null
        } ?: ErrorCode(code ?: -1, title ?: defaultErrorText, value)
    } ?: value.text?.let { Text(it, value) }
    ?: Action(value)

    /**
     * Maps actions to a result; a NONE action takes precedence over errors.
     * @see TvodAction
     */
    override fun map(value: CommonActions): ActionsMapper.ActionsResult =
        value.actions?.contains(TvodAction.NONE)?.let { isNoneAction ->
            if (isNoneAction) {
                ActionNone(value, value.text)
            } else {
                // Null here, like a null actions list, falls through to checkErrors.
                null
            }
        } ?: checkErrors(value)
}
