package com.zenrorio.util.interactor

import com.zenrorio.util.config.settings.Settings
import com.zenrorio.util.config.settings.SettingsWrapper
import com.zenrorio.util.network.model.config.settings.Monetization

/**
 * Settings come from the last successful fetch. Until a fetch succeeds, cached settings are null,
 * monetization map is null and Pro DG counts as enabled.
 */
interface MdsSettingsInteractor {

    /**
     * Fetches configuration settings & caches them locally
     */
    suspend fun fetchSettings(): SettingsWrapper

    /**
     * Returns [Settings] previously cached
     */
    fun getCachedSettings(): Settings?

    /**
     * Returns map of monetization type to Pair of color code int and string text
     */
    fun getMonetizationMap(): Map<Monetization, kotlin.Pair<Int, String>>?

    /**
     * Returns false if Pro DG is listed among disabled services
     */
    fun isProDgEnabled(): Boolean
}
