package com.zenrorio.phoenix.core.model.ui.player.streaming

import com.zenrorio.videoplayer.core.SubtitleTrack

data class SubtitleSettings(
    val subtitles: List<SubtitleTrack> = emptyList(),
    val selectedSubtitle: SubtitleTrack? = null,
)
