/*
 * Delegates every settings interactor call to an MdsSettingsInteractorImpl that is built once, at
 * construction, from configApi.get() and the platform id string.
 */
package app.config

import app.api.ApiProvider
import app.di2.PlatformId
import com.zenrorio.util.interactor.MdsSettingsInteractor as ConfigRepository
import com.zenrorio.util.interactor.MdsSettingsInteractorImpl
import com.zenrorio.util.network.api.ConfigurationSettingsApi as ConfigProvider

class PlatformConfigRepository private constructor(
    private val configApi: ApiProvider<ConfigProvider>,
    private val platformId: String
) : ConfigRepository by MdsSettingsInteractorImpl(configApi.get(), platformId) {

    companion object {
        /**
         * This is the only way to create the class, since its constructor is private, and it
         * passes along the string value of PlatformId.
         */
        operator fun invoke(configApi: ApiProvider<ConfigProvider>, platformId: PlatformId) =
            PlatformConfigRepository(configApi, platformId.value)
    }
}
