/*
 * Fetches the remote configuration on a dispatcher, which is IO by default, and converts it to
 * Settings. A successful result is stored in SettingsRepository before it is returned, while a
 * failure is only logged.
 */
package com.zenrorio.feature.config.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.tools.extensions.logd

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigInteractorImpl(
    private val configApi: ConfigApi,
    private val settingsRepository: SettingsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConfigInteractor {

    override suspend fun loadConfiguration(): CoroutineResult<Settings> {
        return withContext(dispatcher) {
            logd("loadConfiguration started", ConfigInteractorImpl::class.java.simpleName)

            // Cancellation is rethrown; any other failure is wrapped into the result
            val result: CoroutineResult<Settings> = try {
                // If toSettings yields null, the !! throws a NullPointerException, and the
                // Throwable catch turns that into a Failure, so a null conversion never reaches
                // the repository.
                CoroutineResult.Success(configApi.getConfig().toSettings()!!)
            } catch (e: CancellationException) {
                // Without this rethrow, the broader Throwable catch would swallow coroutine
                // cancellation and report it as an ordinary Failure.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            if (result is CoroutineResult.Success) {
                val value = result.value
                // The repository is written only on success, so a failed load leaves the
                // previously stored configuration in place.
                settingsRepository.inAppConfiguration = value
                logd("loadConfiguration success $value", ConfigInteractorImpl::class.java.simpleName)
            }
            result.exceptionOrNull()?.let {
                logd("loadConfiguration failed $it", ConfigInteractorImpl::class.java.simpleName)
            }
            result
        }
    }
}
