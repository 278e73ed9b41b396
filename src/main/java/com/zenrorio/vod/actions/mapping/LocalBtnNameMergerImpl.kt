/*
 * Looks up a fixed label per action, choosing the continue text when asked and one exists.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.vod.actions.model.actionsv2.Action

class LocalBtnNameMergerImpl(val texts: Map<Action, LocalActionButtonName>) : LocalBtnNameMerger {

    /**
     * An action with no configured entry yields an empty string.
     */
    private fun getBtnName(action: Action, isMelneNia: Boolean = false): String =
            texts[action]?.getText(isMelneNia) ?: ""

    override fun map(value: LocalBtnNameMerger.Param) = getBtnName(value.action, value.isMelneNia)

    data class LocalActionButtonName(val commonText: String, val continueText: String? = null) {
        // If the selected text is null, commonText is returned.
        fun getText(isContinue: Boolean): String = isContinue.then(continueText, commonText) ?: commonText
    }
}
