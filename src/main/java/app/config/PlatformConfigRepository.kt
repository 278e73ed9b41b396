package app.config

import app.api.ApiProvider

/**
 * The constructor is private, so only this class and its companion can create instances.
 */
class PlatformConfigRepository private constructor(
    private val configApi: ApiProvider,
    private val platformId: String
) : ConfigRepository {

    companion object
}
