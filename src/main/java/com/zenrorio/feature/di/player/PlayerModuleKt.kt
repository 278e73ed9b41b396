/*
 * Koin module that wires the video player and its helpers. The mappers, streaming config builder,
 * DRM decryptor and VideoPlayerFactory are singletons shared by all consumers. Each ExoVideoPlayer
 * request builds a new player through the shared factory, then attaches the caller's statistics
 * listener and new preference providers before returning it.
 */
package com.zenrorio.feature.di.player

import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfigImpl
import com.zenrorio.feature.player.GsDrmDecryptorImpl
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapperImpl
import com.zenrorio.videoplayer.core.PreferredAudioTrackProvider
import com.zenrorio.videoplayer.core.PreferredQualityProvider
import com.zenrorio.videoplayer.core.PreferredSubtitleTrackProvider
import com.zenrorio.videoplayer.core.SimplePreferredAudioTrackProvider
import com.zenrorio.videoplayer.core.SimplePreferredQualityProvider
import com.zenrorio.videoplayer.core.SimplePreferredSubtitleTrackProvider
import com.zenrorio.videoplayer.core.VideoPlayer
import org.koin.dsl.module

val playerModule = module {
    single<PlayerConfigurationToVodStreamDataMapper> {
        PlayerConfigurationToVodStreamDataMapperImpl()
    }
    single<SerialEpisodeToPlayerUiConfig> {
        SerialEpisodeToPlayerUiConfigImpl(
            episodeToEpisodeNameMapper = get()
        )
    }
    single<StreamingConfigBuilder> { StreamingConfigBuilderImpl() }
    single<GsDrmDecryptor> { GsDrmDecryptorImpl(get()) }
    single { VideoPlayerFactory(get()) }
    // These are factory bindings, so each resolution creates a new provider and two players never
    // share quality, subtitle or audio preference objects.
    factory<PreferredQualityProvider> { SimplePreferredQualityProvider() }
    factory<PreferredSubtitleTrackProvider> { SimplePreferredSubtitleTrackProvider() }
    factory<PreferredAudioTrackProvider> { SimplePreferredAudioTrackProvider() }

    // Callers must pass the StatisticsListener as a Koin parameter, for example through
    // parametersOf, because the destructured lambda reads it from the supplied parameters.
    factory<ExoVideoPlayer>{ (statisticsListener: VideoPlayer.StatisticsListener) ->
        val player = get<VideoPlayerFactory>().create(get(), "sampletv/2.5.1011/androidtv")
        player.statisticsListener = statisticsListener
        // Each get() here resolves one of the factory bindings above, so this player receives its
        // own provider instances.
        player.preferredQualityProvider = get()
        player.preferredSubtitleTrackProvider = get()
        player.preferredAudioTrackProvider = get()
        player
    }
}
