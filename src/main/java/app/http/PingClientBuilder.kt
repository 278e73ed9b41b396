package app.http

/**
 * The builder of the connection check's client: the base configuration, each setting changing this
 * same builder.
 */
class PingClientBuilder : ClientBuilder() {

    override fun copy(): ClientBuilder = this
}
