/*
 * Contract for hiding, fully showing or partially showing playback controls.
 */
package com.zenrorio.feature.player

interface ManageVisibility {
    fun hideManage(): Boolean
    fun showManage()
    fun showPartial()
}
