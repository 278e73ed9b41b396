package app.config

/** The server addresses that the APIs, the ads loader and the payment socket are built on. */
interface ClientConfig {
    fun getUrl(type: ClientUrlType): String

    /** True when the config manager gave an MDS address other than the built-in one. */
    fun isCustomBaseUrl(): Boolean

    fun isBaseUrlValid(): Boolean

    fun getSocketUrl(): String
}
