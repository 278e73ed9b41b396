/*
 * Serializable record that is both SerialData and a VodActionsEntity, holding id, type and action
 * attributes.
 */
package com.zenrorio.vod.model

import actions.VodActionsEntity
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.VodActionsImpl
import kotlinx.serialization.Serializable

/**
 * The id may be missing from the input.
 */
@Serializable
data class DTOVodActions(
    override val id: String = "",
    override val type: String,
    val attributes: VodActionsImpl
) : SerialData(), VodActionsEntity
