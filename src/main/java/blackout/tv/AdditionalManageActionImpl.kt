/*
 * Bundles four player-control flags, all true unless given, and answers StateFlags from three of
 * them: quality as isReady, seekbar as isActive, and audio and subtitles as isEnabled.
 */
package blackout.tv

import blackout.StateFlags

data class AdditionalManageActionImpl(
    private val isQualityButtonEnabled: Boolean = true,
    private val isAudioAndSubtitlesButtonEnabled: Boolean = true,
    private val isSeekbarEnabled: Boolean = true,
    private val isSeekbarActivated: Boolean = true
): StateFlags {
    override fun isReady():Boolean  = isQualityButtonEnabled
    override fun isActive(): Boolean  = isSeekbarEnabled
    override fun isEnabled(): Boolean  = isAudioAndSubtitlesButtonEnabled
}
