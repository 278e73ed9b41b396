/*
 * This Koin module registers the player's mappers, stores, DRM key source and data source wiring.
 * A single entry makes one shared instance per container, and a factory entry builds a new
 * instance on each request. The parameterised factory builds a data source factory from the shared
 * VideoPlayerFactory and registers ad breaks and preference listeners on it before returning it.
 */
package app.di11

import android.content.Context
import app.drm.keys.KeySource
import player.config.ConfigMapper
import player.config.ConfigMapperImpl
import app.player.launch.PlaybackTimeTracker
import app.player.launch.PlayerStreamConfigFactory
import app.player.state.PlayerStateStore
import app.player.state.PlayerStateStoreImpl
import app.player.vod.TimeLabelFormatter
import app.player.vod.TimeLabelMapper
import app.player.vod.VodStreamMapper
import app.player.vod.VodStreamMapperImpl
import app.prefs.LanguagePreference
import app.prefs.LanguagePreferenceImpl
import app.playback.control2.PlaybackControl
import app.prefs.QualityPreference
import app.prefs.QualityPreferenceImpl
import app.prefs.TextPreference
import app.prefs.TextPreferenceImpl
import org.koin.dsl.module
import player.ui.DrmDecryptor
import player.ui.VideoPlayerFactory

val playerModule = module {
    single<VodStreamMapper> { VodStreamMapperImpl() }
    single<TimeLabelMapper> { TimeLabelFormatter() }
    single<PlayerStateStore> { PlayerStateStoreImpl() }
    single<ConfigMapper> { ConfigMapperImpl() }
    single<PlaybackTimeTracker> { PlayerStreamConfigFactory() }
    // get() resolves the DrmDecryptor constructor argument from this container by its type.
    single<KeySource> { DrmDecryptor(get()) }
    single { VideoPlayerFactory(get()) }
    // These are factories, so each data source factory built below gets its own fresh listener
    // instances.
    factory<QualityPreference> { QualityPreferenceImpl() }
    factory<TextPreference> { TextPreferenceImpl() }
    factory<LanguagePreference> { LanguagePreferenceImpl() }
    // Callers must pass PlaybackControl.Params as a parameter. apply returns the data source
    // factory itself once the ad breaks and listeners are attached.
    factory { (control: PlaybackControl.Params) ->
        get<VideoPlayerFactory>().createDataSourceFactory(
            get<Context>(),
            "sampletv/2.7.1.1352/androidtv"
        ).apply {
            pendingAdBreaks(control)
            addQualityListener(get<QualityPreference>())
            addSubtitleListener(get<TextPreference>())
            addAudioListener(get<LanguagePreference>())
        }
    }
}
