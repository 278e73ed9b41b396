/*
 * Builds an ExoVideoPlayer from a caller's context and user agent, wiring in the factory's shared
 * decryptor and a logger that wraps the Crashlytics instance and a lambda returning LoggerImpl.
 */
package com.zenrorio.feature.player

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.feature.player.helpers.LoggerWrapper

data class VideoPlayerFactory(private val gsDrmDecryptor: GsDrmDecryptor) {

    /**
     * Each call creates a new player and a new LoggerWrapper; only the decryptor instance is
     * shared between players.
     */
    fun create(context: Context, userAgent: String): ExoVideoPlayer {
        return ExoVideoPlayer(
            context = context,
            userAgent = userAgent,
            logger = LoggerWrapper(FirebaseCrashlytics.getInstance(), { LoggerImpl }),
            decryptor = gsDrmDecryptor
        )
    }
}
