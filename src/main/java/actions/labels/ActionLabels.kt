/*
 * Resolves a TvodAction's label from the implementer's map, giving null for unmapped actions.
 */
package actions.labels

import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionLabels {
    fun labelFor(action: TvodAction): String? = getLabels()[action]

    fun getLabels(): Map<TvodAction, String>

}
