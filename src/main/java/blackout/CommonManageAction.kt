/*
 * Visibility follows isLiveEnabled and selectability follows isReplayEnabled, and both default to
 * true.
 */
package blackout

data class CommonManageActionImpl(
	private val isReplayEnabled: Boolean = true,
	private val isLiveEnabled: Boolean = true
) : VisibilityFlags {
	override fun isVisible(): Boolean = isLiveEnabled
	override fun isSelectable(): Boolean = isReplayEnabled
}
