/*
 * Contract for loading app settings as a coroutine success-or-failure result.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.settings.model.Settings

interface ConfigInteractor {
    suspend fun loadConfiguration(): CoroutineResult<Settings>
}
