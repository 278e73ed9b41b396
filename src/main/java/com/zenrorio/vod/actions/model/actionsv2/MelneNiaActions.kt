/*
 * Two nullable playback fields: a start second and a viewing-started flag.
 */
package com.zenrorio.vod.actions.model.actionsv2

interface MelneNiaActions {
    val startWatchSecond: Int?
    val isViewingStarted: Boolean?
}
