package http

import app.http.ClientBuilder

/**
 * The plain OkHttp client builder: the base builder's timeouts, error, retry-after and logging
 * interceptors, and those added to it. Like network.client.ClientBuilder, each call changes and
 * returns this same builder.
 */
class DefaultClientBuilder : ClientBuilder() {

    override fun copy(): ClientBuilder = this
}
