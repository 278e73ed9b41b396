/*
 * Enabled or activated flags for the quality, ratio and seekbar controls.
 */
package com.zenrorio.blackout.tv.model

interface AdditionalManageAction {
    val isQualityButtonEnabled: Boolean
    val isRatioButtonEnabled: Boolean
    val isSeekbarEnabled: Boolean
    val isSeekbarActivated: Boolean
}
