/*
 * Describes the purchase and playback data of a VOD item, such as price, currency, actions and
 * error. containsAction returns false when the action list is null, not only when the action is
 * absent.
 */
package app.vod.actions

import actions.labels.ActionLabels
import app.error.ErrorInfo
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionsInfo {
    val duration: Double?
    val title: String?
    val description: String?
    val actions: List<TvodAction>?
    val price: Double?
    val playerInfo: ActionLabels?
    val currency: String?
    val error: ErrorInfo?
    val options: List<Any>?
    val isFree: Boolean?
    val secondaryId: String
    val message: String?

    fun containsAction(action: TvodAction): Boolean = actions?.contains(action) == true
}
