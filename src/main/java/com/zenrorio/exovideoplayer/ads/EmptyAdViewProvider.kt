/*
 * Gives ExoPlayer's ad view lookup a new, unattached FrameLayout on every call and an empty
 * overlay list.
 */
package com.zenrorio.exovideoplayer.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider

internal class EmptyAdViewProvider(private val context: Context) : AdViewProvider {
    override fun getAdOverlayInfos(): List<AdOverlayInfo> = mutableListOf<AdOverlayInfo>()
    override fun getAdViewGroup(): ViewGroup = FrameLayout(context)
}
