/*
 * Declares the contract for building a TVOD action button label from an optional price,
 * server-provided name and action.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface ActionButtonNameMerger : Mapper<ActionButtonNameMerger.Param, String> {
    data class Param(val minPrice: Double?, val btnServerName: String?, val btnAction: TvodAction,
                     val forcePrice: Boolean = false, val isMelneNia: Boolean = false)
}
