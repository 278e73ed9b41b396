/*
 * Provides a fluent base for assembling an OkHttpClient: setters record options in private fields,
 * and build turns them into a client through create. Each setter returns self(), so a subclass
 * keeps its own type through a call chain. create sets a single timeout for read, connect and
 * write, then adds interceptors in a fixed order: the non-IO wrapper, the RequestErrorInterceptor
 * looked up in Koin, retry, body logging, and last any custom ones. The order matters because
 * OkHttp runs application interceptors outermost-first.
 */
package com.zenrorio.util.httpclient

import com.zenrorio.util.HttpLoggerImpl
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * The self-referencing type parameter lets setters declared here return the concrete subclass,
 * e.g. HttpClientBuilder, without casts.
 */
abstract class AbstractHttpClientBuilder<T : AbstractHttpClientBuilder<T>> : KoinComponent {

    /**
     * Collected by addInterceptor and appended after all built-in interceptors, so these run
     * innermost, closest to the network.
     */
    private val interceptors = ArrayList<Interceptor>()
    private var cache: Cache? = null
    private var timeout = TIMEOUT_IN_SECONDS
    private var enableLogging: Boolean = true
    private var enableRetryOnServiceUnavailable: Boolean = true
    private var enableNonIOExceptionWorkaround: Boolean = true

    fun addInterceptor(interceptor: Interceptor): T {
        this.self().interceptors.add(interceptor)
        return self()

    }

    fun build(): OkHttpClient {
        return create().build()
    }

    /**
     * Each call makes a new OkHttpClient.Builder from the current settings, so calling build twice
     * gives two separate clients.
     */
    protected open fun create(): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            readTimeout(timeout, TimeUnit.SECONDS)
            connectTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)

            // Added first, so it is outermost and wraps failures thrown by every interceptor after
            // it.
            if (enableNonIOExceptionWorkaround) {
                addInterceptor(NonIOExceptionInterceptor())
            }

            // Koin resolves this on every create call, so a binding with this qualifier must exist
            // or building fails.
            addInterceptor(
                get<Interceptor>(named("RequestErrorInterceptor")),
            )

            if (enableRetryOnServiceUnavailable) {
                addInterceptor(RetryInterceptor())
            }

            // Sits inside the retry interceptor, so each retried attempt is logged separately,
            // with full bodies.
            if (enableLogging) {
                addInterceptor(HttpLoggingInterceptor(HttpLoggerImpl).setLevel(HttpLoggingInterceptor.Level.BODY))
            }

            cache?.let {
                cache(it)
            }

            if (interceptors.isNotEmpty()) {
                interceptors.forEach {
                    addInterceptor(it)
                }
            }
        }
    }

    fun enableCache(cache: Cache): T {
        this.self().cache = cache
        return self()
    }

    fun enableNonIOExceptionWorkaround(isEnabled: Boolean): T {
        this.self().enableNonIOExceptionWorkaround = isEnabled
        return self()
    }

    fun enableRetryOnServiceUnavailable(isEnabled: Boolean): T {
        this.self().enableRetryOnServiceUnavailable = isEnabled
        return self()
    }

    /**
     * Subclasses must return this; the setters write to and return whatever object this gives
     * back.
     */
    protected abstract fun self(): T

    fun setLoggingEnable(isEnabled: Boolean): T {
        this.self().enableLogging = isEnabled
        return self()
    }

    fun setTimeout(timeoutInSeconds: Long): T {
        this.self().timeout = timeoutInSeconds
        return self()
    }

    companion object {
        private const val TIMEOUT_IN_SECONDS = 30L
    }
}
