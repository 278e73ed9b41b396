/*
 * Concrete builder whose self() returns itself, so the inherited setters chain directly.
 */
package com.zenrorio.util.httpclient

open class HttpClientBuilder : AbstractHttpClientBuilder<HttpClientBuilder>() {
    override fun self(): HttpClientBuilder {
        return this
    }
}
