package app.api

import app.config.ClientConfig
import app.config.ClientUrlType
import retrofit2.Retrofit
import kotlin.reflect.KClass

/**
 * Gives a Retrofit service of [clazz] on the client configuration's address of [clientUrlType],
 * made with [builder]; the service is made again when that address changes.
 */
class ApiProvider<T : Any>(
    private val clientConfig: ClientConfig,
    private val clientUrlType: ClientUrlType,
    private val clazz: KClass<T>,
    private val builder: Retrofit.Builder,
) {
    private var baseUrl: String? = null
    private var api: T? = null

    @Synchronized
    fun get(): T {
        val url = baseUrlOf(clientConfig.getUrl(clientUrlType))
        val current = api
        if (current != null && url == baseUrl) return current
        return builder.baseUrl(url).build().create(clazz.java).also {
            api = it
            baseUrl = url
        }
    }

    /** Retrofit needs a scheme and a closing slash; the ESB address comes as a bare host name. */
    private fun baseUrlOf(url: String): String {
        val withScheme = if (url.contains("://")) url else "https://$url"
        return if (withScheme.endsWith("/")) withScheme else "$withScheme/"
    }
}
