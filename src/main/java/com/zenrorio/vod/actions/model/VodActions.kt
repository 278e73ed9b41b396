/*
 * Combines the serial, MelneNia and common action contracts into one VOD actions model with
 * playback fields.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.vod.actions.model.actionsv2.MelneNiaActions
import com.zenrorio.vod.actions.model.actionsv2.SerialAttrVodActions

interface VodActions : SerialAttrVodActions, MelneNiaActions, CommonActions {
    val ageRating: Int?
    val resourceId: String?
    val contentId: String?
    val streamUrl: String?
    val drmType: String?
    val packageType: String?
    val isSmoking: Boolean?
    val streamTimestamps: List<StreamTimestampResp?>?
}
